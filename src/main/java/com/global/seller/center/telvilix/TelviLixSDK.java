package com.global.seller.center.telvilix;

import android.app.Application;

import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.middleware.net.FileUploadInfo;
import com.global.seller.center.middleware.net.NetFileResolver;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;

import java.io.File;
import java.util.List;

/**
 * The file broker's one-file upload that the message screens call; the broker itself (its start,
 * config and uploads by biz code) is {@link com.global.seller.center.filebroker.TelviLixSDK}.
 */
public class TelviLixSDK {

    /** Told how the upload of one file ended; the file is named as it was given. */
    public interface Callback extends com.global.seller.center.filebroker.TelviLixSDK.Callback {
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
