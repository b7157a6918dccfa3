package com.global.seller.center.telvilix;

import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The file broker module as the app starts it: the first call to {@link #init} keeps the
 * application and the config the broker asks for its session and hosts.
 */
public class TelviLixSDK {

    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    public static volatile Application application;
    public static volatile ITelviLixConfig config;

    public static void init(Application application, ITelviLixConfig config) {
        if (application == null || config == null) {
            throw new IllegalArgumentException("telvilix application and config are required");
        }
        if (initialized.compareAndSet(false, true)) {
            TelviLixSDK.application = application;
            TelviLixSDK.config = config;
        }
    }
}
