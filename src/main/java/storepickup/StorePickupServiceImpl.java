package storepickup;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.storepickup.api.IStorePickupService;

import app.context.AppContext2;
import prefs.UserPreferences;
import service.ServiceLocator;

import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * Registered with ARouter under this path so the service can be looked up by route.
 */
@Route(path = "/storepickup/service")
public class StorePickupServiceImpl  implements IStorePickupService {

    /**
     * In debug builds a non-empty "store_pickup_url" preference overrides the fixed URL; any error
     * while reading it falls back to the fixed URL.
     */
    public static String getPickupUrl() {
        if (AppContext2.isDebug()) {
            try {
                String url = UserPreferences.getPreferences().getString("store_pickup_url", null);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            } catch (Throwable ignore) {
            }
        }
        return "mini://platformapi/startapp?_talrenor_appid=YOUR_MINI_APP_ID&hideTitleBar=true&_main_process=true&enableKeepAlive=NO";
    }

    /**
     * A null or empty code shows a toast instead of navigating.
     */
    public static void navigateToPickup(Context context, String code) {
        if (!TextUtils.isEmpty(code)) {
            String params = String.format("module=confirm&code=%s", code);
            // The params are URL-encoded so their '=' and '&' stay inside the single query value.
            // For code "ABCDEFGHIJKLMN" the suffix is
            // "&query=module%3Dconfirm%26code%3DABCDEFGHIJKLMN".
            String url = getPickupUrl() + "&query=" + URLEncoder.encode(params);
            INavigatorService service = ServiceLocator.getInstance()
                    .getService(INavigatorService.class);
            service.navigate(context, url);
        } else {
            Toast.makeText(context, "pickup code error!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void init(Context context) {

    }

    /**
     * Returns the bare code for a code or a deep link; otherwise, or when a deep link has no
     * "code" parameter, it returns the input unchanged.
     */
    @Override
    public String getCode(Context context, String input) {
        String code = null;
        if (isPickupCode(input)) {
            code = input;
        } else if (isPickupDeepLink(input)) {
            code = parseCode(input);
        }
        return code != null ? code : input;
    }

    /**
     * Checks run in this order and the first match wins. A deep link without a "code" parameter
     * still returns true but only shows the error toast.
     */
    @Override
    public boolean processCode(Context context, String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        if (isPickupCode(input)) {
            navigateToPickup(context, input);
            return true;
        } else if (isPickupDeepLink(input)) {
            navigateToPickup(context, parseCode(input));
            return true;
        } else if (isPickupMiniApp(context, input)) {
            // Appends hideTitleBar=true, so the resulting URL no longer passes isPickupMiniApp.
            String url = input + getMiniAppParams();
            INavigatorService service = ServiceLocator.getInstance()
                    .getService(INavigatorService.class);
            service.navigate(context, url);
            return true;
        }
        return false;
    }

    public final boolean isPickupMiniApp(Context context, @NonNull String input) {
        if (!input.startsWith("mini://")) {
            return false;
        }
        try {
            Uri uri = Uri.parse(input);
            String appId = uri.getQueryParameter("_talrenor_appid");
            if (TextUtils.equals(appId, "YOUR_MINI_APP_ID") && !uri.getBooleanQueryParameter("hideTitleBar", false)) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public final String parseCode(@NonNull String input) {
        try {
            Uri uri = Uri.parse(input);
            return uri.getQueryParameter("code");
        } catch (Exception ignore) {
        }
        return null;
    }

    public final boolean isPickupCode(@NonNull String input) {
        // Accepts 14 or 15 word characters (letters, digits, underscore) as the whole input. A
        // 14-character "ABCDEFGHIJ1234" matches, while 13 characters or a hyphen fails.
        return Pattern.matches("^\\w{14,15}$", input);
    }

    public final boolean isPickupDeepLink(@NonNull String input) {
        try {
            Uri uri = Uri.parse(input);
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if ("sellerapp".equalsIgnoreCase(scheme) && "storepickup".equalsIgnoreCase(host)) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public static String getMiniAppParams() {
        return "&hideTitleBar=true&_main_process=true";
    }
}
