/*
 * Checks that a scanned text parses as a URI with a scheme, then hands the trimmed text to the
 * navigator service and reports whether a page was opened.
 */
package app.init2;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.router.api.INavigatorService;

import service.ServiceLocator;

/**
 * Opens what a scanned code names: a code holding a URL opens that page.
 */
public class ScanCodeRouter {

    public static boolean handleScanResult(Activity activity, String result) {
        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(Uri.parse(result.trim()).getScheme())) {
            LogHelper.info("ScanCodeRouter", "scanned code is no link: " + result);
            return false;
        }
        INavigatorService navigator = ServiceLocator.getInstance().getService(INavigatorService.class);
        return navigator != null && navigator.navigate(activity, result.trim());
    }
}
