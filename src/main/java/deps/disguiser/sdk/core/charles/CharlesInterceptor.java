package deps.disguiser.sdk.core.charles;

import android.content.Context;

import anetwork.channel.interceptor.Interceptor;

/**
 * The network-mock tool's interceptor for the on-screen traffic console. It is registered with the network layer's
 * interceptors; the network layer in this build hands no request to interceptors, so it only keeps its
 * context.
 */
public class CharlesInterceptor implements Interceptor {

    private final Context context;

    public CharlesInterceptor(Context context) {
        this.context = context;
    }
}
