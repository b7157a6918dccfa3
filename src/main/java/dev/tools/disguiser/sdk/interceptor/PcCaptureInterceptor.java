package dev.tools.disguiser.sdk.interceptor;

import android.content.Context;

import anetwork.channel.interceptor.Interceptor;

/**
 * The network-mock tool's interceptor for capture of traffic to the desktop tool. It is registered with the network layer's
 * interceptors; the network layer in this build hands no request to interceptors, so it only keeps its
 * context.
 */
public class PcCaptureInterceptor implements Interceptor {

    private final Context context;

    public PcCaptureInterceptor(Context context) {
        this.context = context;
    }
}
