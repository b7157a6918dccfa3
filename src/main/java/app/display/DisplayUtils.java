/*
 * Converts between dp and px using the context's display density, and reads system bar heights
 * from platform dimension resources. The navigation bar height is read only when hasNavigationBar
 * reports a bar, using the portrait or landscape resource name.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;

public class DisplayUtils {

    /**
     * Adding 0.5 before truncating rounds non-negative values to the nearest pixel: at density
     * 2.625, 10 dp gives 26.25 + 0.5, which truncates to 26, while dpToPxCeil gives 27.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPxCeil(Context context, float dp) {
        return (int) Math.ceil(dp * context.getResources().getDisplayMetrics().density);
    }


    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDpCeil(Context context, float px) {
        return (int) Math.ceil(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getDimenByName(Context context, String name)
    {
        int result = 0;

        try {
            int id = context.getResources().getIdentifier(name, "dimen", "android");
            // An unknown name yields id 0, so the method returns 0.
            if(id > 0) {
                result = context.getResources()
                        .getDimensionPixelSize(id);
                // Rescales from the context's density to the system density: 72 px with a system
                // density of 3.0 and a context density of 2.0 becomes round(72 * 3.0 / 2.0) = 108,
                // and equal densities leave the value unchanged.
                result = Math.round(result * ((float) Resources.getSystem().getDisplayMetrics().density) / context.getResources().getDisplayMetrics().density);
            }
        } catch(Resources.NotFoundException ignored) {}

        return result;
    }

    /**
     * 获取底部虚拟按键高度
     */
    public static int getNavigationBarHeight(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        int result = 0;
        boolean isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT;

        // The context has to be an Activity, otherwise the cast throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && hasNavigationBar((Activity) context)) {
            String key;
            if (isPortrait) {
                key = "navigation_bar_height";
            } else {
                key = "navigation_bar_height_landscape";
            }
            result = getDimenByName(context,key);
        }

        return result;
    }

    public static int getStatusBarHeight(Context context){
        String key = "status_bar_height";
        return getDimenByName(context,key);
    }

    public static boolean hasNavigationBar(Activity activity) {
        // A non-zero force_fsg_nav_bar global setting means no navigation bar is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0) {
            return false;
        } else {
            Display d = activity.getWindowManager().getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                d.getRealMetrics(realDisplayMetrics);
            }

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();

            d.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            // Any gap between the real size and the usable size counts as a bar. Below API 17 the
            // real metrics stay 0, so the result is false. Example: a real size of 1080x2400 and a
            // usable size of 1080x2280 give true.
            boolean result = realWidth - displayWidth > 0 || realHeight - displayHeight > 0;

            return result;
        }
    }
}
