/*
 * Holds process-wide mini-app environment settings read from a launch URI and builds a debug
 * websocket URL from them. The single instance is created lazily with double-checked locking on a
 * volatile field.
 */
package app.miniapp;

import android.net.Uri;

import com.alibaba.triver.utils.CommonUtils;

public class MiniAppConfig {
    public static volatile MiniAppConfig instance;

    public boolean isTestHost = false;

    public String env = "prod";

    public static MiniAppConfig getInstance() {
        if (instance == null) {
            synchronized (MiniAppConfig.class) {
                if (instance == null) {
                    instance = new MiniAppConfig();
                }
            }
        }
        return instance;
    }

    public void setEnvFromUri(String uri) {
        if (uri == null) {
            return;
        }
        Uri schemeUri = Uri.parse(uri);
        // isTestHost is updated only when CommonUtils.l0() returns true; otherwise it keeps its
        // earlier value.
        if (CommonUtils.l0()) {
            isTestHost = "m.duanqu.com".equals(schemeUri.getHost());
        }
        //get env info
        String envUri = schemeUri.getQueryParameter("env");
        // env changes only when the URI has an "env" query parameter, so a URI without one keeps
        // the earlier value, which defaults to "prod".
        if (envUri != null) {
            this.env = envUri;
        }
    }

    public boolean isTestHost() {
        return isTestHost;
    }

    public String buildWebSocketUrl(String buyerId, String connectId) {
        // Callers get null on a test host and must handle the lack of a URL.
        if (this.isTestHost) {
            return null;
        }
        // Matching ignores case. For example, "DEV" selects the first URL, "prod" selects the
        // secure wss URL, and any other value such as "pre" falls through to the last one. In each
        // URL, connectId fills the path and buyerId fills roleId.
        if (this.env.equalsIgnoreCase("dev")) {
            return String.format("ws://imobilegmp-stable.dl.alipaydev.com/group/connect/%s" +
                    "?scene=velreRiaDebug&roleType=VELRERIA&roleId=%s", connectId, buyerId);
        } else if (this.env.equalsIgnoreCase("prod")) {
            return String.format("wss://miniprogram.alipay.com/group/connect/%s" +
                    "?scene=velreRiaDebug&roleType=VELRERIA&roleId=%s", connectId, buyerId);
        } else {
            return String.format("ws://imobilegmp-eu95-20.sggz00b.dev.alipay.net/group/connect/%s" +
                    "?scene=velreRiaDebug&roleType=VELRERIA&roleId=%s", connectId, buyerId);
        }
    }
}
