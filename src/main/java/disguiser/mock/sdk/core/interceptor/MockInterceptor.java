package disguiser.mock.sdk.core.interceptor;

import android.content.Context;

import anetwork.channel.interceptor.Interceptor;

/**
 * The network-mock tool's interceptor for the APIs chosen in the mock cases. It is registered with the network layer's
 * interceptors; the network layer in this build hands no request to interceptors, so it only keeps its
 * context.
 */
public class MockInterceptor implements Interceptor {

    private final Context context;

    public MockInterceptor(Context context) {
        this.context = context;
    }
}
