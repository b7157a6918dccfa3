/*
 * Static helpers that connect feed-generator code to its host. Country, language, user and
 * tracking values come from FeedGeneratorSDKRuntime's provider, and the application comes from the
 * runtime itself. Other helpers parse aspect ratios, convert dp, style image corners and borders,
 * and show snackbars. They also wrap encoding calls so that failures return the input, commit
 * preferences, and forward log calls to an optional net log handler.
 */
package com.zalnotra.android.feedgenerator.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;
import com.zalnotra.android.feedgenerator.base.FeedGeneratorSDKRuntime;
import com.zalnotra.android.feedgenerator.base.navigator.NavUtils;
import com.zalnotra.android.feedgenerator.base.utils.SPUtils;
import com.zalnotra.android.uikit.features.ImageShapeFeature;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

public class CommonUtils {

    /**
     * 获取国家
     */
    public static String getCountryCode() {
        return FeedGeneratorSDKRuntime.getInstance().getIFeedGeneratorSDKRuntimeProvider().getCountryCode();
    }

    /**
     * 获取语言
     */
    public static String getLanguageCode() {
        return FeedGeneratorSDKRuntime.getInstance().getIFeedGeneratorSDKRuntimeProvider().getLanguageCode();
    }

    /**
     * Parses "W:H" into {W, H}, starting from {1, 1}; "3:4" gives {3, 4}. A failure inside the try
     * keeps any slot already written: "3:x" gives {3, 1}, and "16" gives {16, 1} once ratios[1]
     * throws.
     */
    public static int[] getAspectRatio(String aspectRatio) {
        int[] aspectRatios = new int[]{1, 1};
        if (!TextUtils.isEmpty(aspectRatio)) {
            String[] ratios = aspectRatio.split(":");
            try {
                aspectRatios[0] = Integer.valueOf(ratios[0]);
                aspectRatios[1] = Integer.valueOf(ratios[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return aspectRatios;
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        return LazFeedDeviceUtil.dp2px(context, dp);
    }

    /**
     * When both radius and border are zero or less, any shape feature is removed and nothing else
     * happens. Otherwise both values are converted from dp to px and a round-cornered shape is
     * applied. A radius of 0 with a positive border still proceeds and draws a stroke with square
     * corners.
     */
    public static void setImageShapeFeatureInFloat(TUrlImageView imgView, int radius, int color, float borderWidth) {
        if (radius <= 0 && borderWidth <= 0) {
            ImageShapeFeature shape = (ImageShapeFeature) imgView.findFeature(ImageShapeFeature.class);
            if (shape != null) {
                imgView.removeFeature(ImageShapeFeature.class);
            }
            return;
        }

        int pieces = dp2px(imgView.getContext(), radius);
        int borderPx = dp2px(imgView.getContext(), borderWidth);

        // Reuses the view's existing feature so repeated calls do not stack features. When
        // borderPx is 0, a stroke set by an earlier call is switched off.
        ImageShapeFeature shape = (ImageShapeFeature) imgView.findFeature(ImageShapeFeature.class);
        if (shape == null) {
            shape = new ImageShapeFeature();
            imgView.addFeature(shape);
        }
        shape.setShape(1);
        shape.setCornerRadius(pieces, pieces, pieces, pieces);
        if (borderPx > 0) {
            shape.setStrokeEnable(true);
            shape.setStrokeWidth(borderPx);
            shape.setStrokeColor(color);
        } else {
            shape.setStrokeEnable(false);
        }
    }

    /**
     * 获取Application
     */
    public static Application getGlobalApplication() {
        return FeedGeneratorSDKRuntime.getInstance().getApplication();
    }

    /**
     * Reads from the global application so callers need no Context; the overload applies
     * formatArgs with String.format rules.
     */
    public static String getString(@StringRes int resId) {
        Application app = getGlobalApplication();
        return app.getString(resId);
    }

    public static String getString(@StringRes int resId, Object... formatArgs) {
        Application app = getGlobalApplication();
        return app.getString(resId, formatArgs);
    }

    /**
     * Despite the name, this shows a short Snackbar; Snackbar.make throws IllegalArgumentException
     * if it finds no suitable parent above view.
     */
    public static void showToast(final View view, @StringRes int resId) {
        Snackbar.make(view, resId, Snackbar.LENGTH_SHORT).show();
    }

    public static void showToast(View view, String content) {
        Snackbar.make(view, content, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Any exception from decoding is swallowed and the input comes back unchanged, so callers can
     * chain this without a try block.
     */
    public static String utf8Decode(String string) {
        try {
            string = NavUtils.utf8Decode(string);
        } catch (Exception e) {
        }
        return string;
    }

    public static String utf8Encode(String string) {
        try {
            string = NavUtils.utf8Encode(string);
        } catch (Exception e) {
        }
        return string;
    }

    /**
     * Whether the write is synchronous is decided by SPUtils.commit.
     */
    public static void shpCommit(SharedPreferences.Editor editor) {
        SPUtils.commit(editor);
    }

    /**
     * Logs only when the host supplied a net log handler; with none, the message is dropped. The
     * handler is fetched again for the call itself, after the null check.
     */
    public static void e(String tag, String msg) {
        if (FeedGeneratorSDKRuntime.getInstance().getIFeedGeneratorSDKRuntimeProvider().getNetLogHandler() != null) {
            FeedGeneratorSDKRuntime.getInstance().getIFeedGeneratorSDKRuntimeProvider().getNetLogHandler().e(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (FeedGeneratorSDKRuntime.getInstance().getIFeedGeneratorSDKRuntimeProvider().getNetLogHandler() != null) {
            FeedGeneratorSDKRuntime.getInstance().getIFeedGeneratorSDKRuntimeProvider().getNetLogHandler().d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (FeedGeneratorSDKRuntime.getInstance().getIFeedGeneratorSDKRuntimeProvider().getNetLogHandler() != null) {
            FeedGeneratorSDKRuntime.getInstance().getIFeedGeneratorSDKRuntimeProvider().getNetLogHandler().i(tag, msg);
        }
    }

    public static String getUserId() {
        return FeedGeneratorSDKRuntime.getInstance().getIFeedGeneratorSDKRuntimeProvider().getUserId();
    }

    public static String getSpmA() {
        return FeedGeneratorSDKRuntime.getInstance().getIFeedGeneratorSDKRuntimeProvider().getSpmA();
    }

}
