package app.feature.message.ui.support;

import android.text.TextUtils;

import com.global.seller.center.middleware.track.TrackUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The message screens' event tracking: the page's event with its parameters, and the spm when one
 * is given.
 */
public final class TrackUtils {

    private TrackUtils() {
    }

    public static void trackEvent(String pageName, String event, Map<String, String> params, String spm) {
        Map<String, String> all = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        if (!TextUtils.isEmpty(spm)) {
            all.put("spm", spm);
        }
        TrackUtil.trackEvent(pageName, event, all);
    }
}
