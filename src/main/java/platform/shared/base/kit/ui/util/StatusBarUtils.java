package platform.shared.base.kit.ui.util;

import android.app.Activity;

import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.shop.sellercenter.R;

/**
 * The listing pages' status bar: light, in their background colour.
 */
public class StatusBarUtils {
    public static void applyStatusBarStyle(Activity activity) {
        StatusBarUtils2.setStatusBarColor(activity, activity.getResources().getColor(R.color.color_eef0f4));
    }
}
