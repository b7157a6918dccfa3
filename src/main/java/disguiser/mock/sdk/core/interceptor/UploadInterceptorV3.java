package disguiser.mock.sdk.core.interceptor;

import android.content.Context;

import anetwork.channel.interceptor.Interceptor;

/**
 * The network-mock tool's interceptor for uploads of recorded traffic (third protocol). It is registered with the network layer's
 * interceptors; the network layer in this build hands no request to interceptors, so it only keeps its
 * context.
 */
public class UploadInterceptorV3 implements Interceptor {

    private final Context context;

    public UploadInterceptorV3(Context context) {
        this.context = context;
    }
}
