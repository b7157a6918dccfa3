package com.zalnotra.msg.ui.open;

import androidx.annotation.NonNull;

/**
 * Uploads a local file and reports the stored object's key and URL.
 */
public interface IAusManager extends IMessageCustomer {

    void uploadFile(@NonNull String filePath, @NonNull AusListener listener);

    interface AusListener {
        void onSuccess(String ossKey, String url, Object extra);

        void onError(String errorCode, String errorMsg, Object extra);
    }
}
