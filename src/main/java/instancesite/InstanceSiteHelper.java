package instancesite;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.kernel.common.RVProxy;

/**
 * Maps a mini-app's account site to the id of the Mtop instance that serves it. The app sets up one
 * instance, "INNER"; a site the app's Mtop proxy does not support has no instance (empty id).
 */
public final class InstanceSiteHelper {

    private InstanceSiteHelper() {
    }

    public static String getInstanceId(String instanceSite) {
        if (TextUtils.isEmpty(instanceSite)) {
            return "";
        }
        IMtopProxy proxy = RVProxy.get(IMtopProxy.class);
        return proxy != null && proxy.isSupportAccountSite(instanceSite) ? "INNER" : "";
    }
}
