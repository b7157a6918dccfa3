/*
 * Adapts IAusManager to AusManager.uploadFile. The file is always sent with type jpg, a success is
 * reported with the fixed key osskey plus the returned data, and errors pass through unchanged.
 */
package com.zalnotra.msg.ui.open;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.opensdk.aus.AusManager;

public class AusManagerImpl implements IAusManager {
    @Override
    public void uploadFile(@NonNull String filePath, @NonNull final AusListener listener) {
        AusManager.uploadFile(filePath, "jpg",new GetResultListener<String, Object>() {
            @Override
            public void onSuccess(String data, Object extra) {
                listener.onSuccess("osskey", data, extra);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object extra) {
                listener.onError(errorCode, errorMsg, extra);
            }
        });
    }
}
