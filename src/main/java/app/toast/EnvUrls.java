package app.toast;

import com.global.seller.center.middleware.kit.env.EnvConfig;

/**
 * Web addresses of the environment the app talks to.
 */
public class EnvUrls {

    /** The seller centre's web pages. */
    public static String getBaseUrl() {
        return EnvConfig.getEnvProperties().getLazadaDomain();
    }
}
