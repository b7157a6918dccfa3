package deps.disguiser.sdk.core.interceptor;

import android.content.Context;

import anetwork.channel.interceptor.Interceptor;

/**
 * The network-mock tool's interceptor for replays of recorded responses. It is registered with the network layer's
 * interceptors; the network layer in this build hands no request to interceptors, so it only keeps its
 * context.
 */
public class ReplayInterceptor implements Interceptor {

    private final Context context;

    public ReplayInterceptor(Context context) {
        this.context = context;
    }
}
