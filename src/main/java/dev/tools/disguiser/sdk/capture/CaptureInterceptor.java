package dev.tools.disguiser.sdk.capture;

import android.content.Context;

import com.tmall.wireless.disguiser.charles.console.IEventConsole;

import anetwork.channel.interceptor.Interceptor;

/**
 * The network-mock tool's traffic capture, shown on a console when one is given. It is registered with
 * the network layer's interceptors; the network layer in this build hands no request to interceptors,
 * so nothing reaches the console.
 */
public class CaptureInterceptor implements Interceptor {

    private final Context context;
    private final IEventConsole console;

    public CaptureInterceptor(Context context) {
        this(context, null);
    }

    public CaptureInterceptor(Context context, IEventConsole console) {
        this.context = context;
        this.console = console;
    }
}
