/*
 * Keeps one pending deep-link target for the app: captureDeeplink extracts it from a Uri's query
 * into the shared url field, and navigatePending later opens it through the navigator service and
 * clears it. Each step logs an analytics event with the target.
 */
package app.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.global.seller.center.router.api.INavigatorService;

import java.util.HashMap;
import java.util.Map;

import app.context.AppContext2;
import service.ServiceLocator;
import tracking.AnalyticsTracker;

public class DeeplinkManager {
    public String url;

    public static DeeplinkManager getInstance() {
        return DeeplinkManager.InstanceHolder.INSTANCE;
    }

    /**
     * Returns true only when a target was pending; clearing url afterwards makes a repeat call
     * return false until another capture.
     */
    public boolean navigatePending(){
        if (!TextUtils.isEmpty(url)) {
            ServiceLocator.getInstance().getService(INavigatorService.class)
                    .navigateThoughSecurityCheck(AppContext2.getContext(), url, null);
            Map<String, String> params = new HashMap<>();
            params.put("target_url", url);
            AnalyticsTracker.sendErrorEventWithProperties("Page_deeplink", "Page_deeplink_open", params);
            url = null;
            return true;
        }
        return false;
    }

    public void captureDeeplink(Uri uri) {
        if(uri == null){
            return;
        }
        String queryString = uri.getQuery();
        if(TextUtils.isEmpty(queryString)){
            return;
        }
        if(queryString.startsWith("url=")){
            url = queryString.substring(4);
        } else {
            String[] split = queryString.split("url=");
            if(split.length == 2){
                url = split[1];
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("source_url", uri.toString());
        params.put("target_url", url);
        AnalyticsTracker.sendErrorEventWithProperties("Page_deeplink", "Page_deeplink_set", params);
    }

    public static final class InstanceHolder {
        public static final DeeplinkManager INSTANCE = new DeeplinkManager();
    }

}
