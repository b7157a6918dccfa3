/*
 * Converts dp to pixels, reads the status bar height from the platform's resources, and sizes and
 * loads avatar images.
 */
package com.zalnotra.msg.ui.util;

import android.content.Context;
import android.view.ViewGroup;

import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.taobao.message.kit.util.Env;

public class DimensionUtil {

    private static final float AVATAR_SIZE_DP = 36f;

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
        // 0.5 is 5.0, which casts to 5 rather than 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's own dimen resource and returns 0 when that resource is missing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The avatar size in pixels, the same for every account type. */
    public static int getAvatarSize(int accountType) {
        return dp2px(Env.getApplication(), AVATAR_SIZE_DP);
    }

    public static void loadAvatar(MessageUrlImageView view, String url, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Without layout params the size step is skipped and only the URL is set.
        if (params != null) {
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
        view.setImageUrl(url);
    }
}
