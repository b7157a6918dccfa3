/*
 * Uploads a picture through whichever IAusManager the CustomerRegistry returns and reports only
 * the URL. A success with a null or empty URL becomes an error with code UNKNOWN and an empty
 * message, and upload errors are passed on without their extra object.
 */
package com.zalnotra.msg.ui.open;

import android.text.TextUtils;

import app.chat.service.CustomerRegistry;

public class AusPictureUploader implements IUploadPicture {
    @Override
    public void uploadImage(String filePath, String accountType, final UploadPictureListener listener) {

        CustomerRegistry.getInstance().getCustomer(IAusManager.class).uploadFile(
            filePath, new IAusManager.AusListener() {
                @Override
                public void onError(String error, String msg, Object extra) {
                    listener.onError(error, msg);
                }

                @Override
                public void onSuccess(String ossKey, String url, Object extra) {
                    if (!TextUtils.isEmpty(url)) {
                        listener.onSuccess(url);
                    } else {
                        listener.onError("UNKNOWN", "");
                    }
                }
            });
    }
}
