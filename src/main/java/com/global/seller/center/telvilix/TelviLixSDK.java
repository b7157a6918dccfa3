package com.global.seller.center.telvilix;

import android.app.Application;

import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.middleware.net.FileUploadInfo;
import com.global.seller.center.middleware.net.NetFileResolver;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;

import java.io.File;
import java.util.List;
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
        // the file broker that the upload screens call gets the same application and config
        com.global.seller.center.filebroker.TelviLixSDK.initialize(application, config);
    }

    /** Told how the upload of one file ended; the file is named as it was given. */
    public interface Callback {
        void onSuccess(String file, TelviLixUploadResult result);

        void onTimeout(String file, Throwable error);

        void onFail(String file, Throwable error);
    }

    /** Uploads the file on a worker thread, through the app's file store. */
    public static void upload(Application application, final Callback callback, final String file) {
        Coordinator.executeParallel(new Runnable() {
            @Override
            public void run() {
                try {
                    List<FileUploadInfo> uploaded = NetFileResolver.upload(file, "telvilix-", true);
                    if (uploaded == null || uploaded.isEmpty()) {
                        callback.onFail(file, new IllegalStateException("upload failed"));
                        return;
                    }
                    TelviLixUploadResult result = new TelviLixUploadResult();
                    result.filename = new File(file).getName();
                    result.size = (int) new File(file).length();
                    result.url = uploaded.get(0).url;
                    callback.onSuccess(file, result);
                } catch (RuntimeException e) {
                    callback.onFail(file, e);
                }
            }
        });
    }
}
