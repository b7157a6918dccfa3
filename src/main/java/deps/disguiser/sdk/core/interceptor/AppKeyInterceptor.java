package deps.disguiser.sdk.core.interceptor;

import android.app.Application;

import anetwork.channel.interceptor.Interceptor;

/**
 * The network-mock tool's interceptor that tags requests with the app key. It is registered with the
 * network layer's interceptors; the network layer in this build hands no request to interceptors, so it
 * only keeps the application and key.
 */
public class AppKeyInterceptor implements Interceptor {

    private final Application application;
    private final String appKey;

    public AppKeyInterceptor(Application application, String appKey) {
        this.application = application;
        this.appKey = appKey;
    }
}
