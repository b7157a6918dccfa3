package app.util5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.global.seller.center.middleware.ui.utils.statusbar.StatusBarUtils;
import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.external.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The image picker's screen helpers and the result it hands back to its opener: the chosen images
 * (or the one saved path), kept until the opener reads them.
 */
public final class DensityUtil {

    private static List<Image> resultImages = Collections.emptyList();
    private static String resultPath;

    private DensityUtil() {
    }

    /** The id of the app's animation with this name, 0 when there is none. */
    public static int getAnimId(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /** Lets the gallery index a picture just written. */
    public static void notifyImageSaved(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }

    public static synchronized void setResultImages(Context context, List<Image> images) {
        resultImages = images == null ? Collections.<Image>emptyList() : new ArrayList<>(images);
        resultPath = null;
    }

    public static synchronized void setResultPath(Context context, String path) {
        resultPath = path;
        resultImages = Collections.emptyList();
    }

    public static void saveImagePath(Activity activity, String path) {
        setResultPath(activity, path);
    }

    /** Dark status bar icons when enabled (API 23 on), light ones otherwise. */
    public static void setStatusBarLightMode(Window window, boolean enable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(enable ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Shows or hides the status bar over the window. */
    public static void setStatusBarVisible(Window window, boolean visible) {
        if (visible) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Reports that the user left the picker without a picture. */
    public static void trackCancel(Activity activity) {
        ImageLoader.getInstance().getStatistic().buttonClicked("Page_TaoAlbum", "Cancel",
                "bizid=" + ImageLoader.getInstance().getConfig().getBizId());
    }

    public static synchronized List<Image> getResultImages() {
        return resultImages;
    }

    public static synchronized String getResultPath() {
        return resultPath;
    }
}
