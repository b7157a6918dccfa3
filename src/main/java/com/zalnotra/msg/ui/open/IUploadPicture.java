package com.zalnotra.msg.ui.open;

/**
 * Uploads a picture for the message screens and hands back its URL.
 */
public interface IUploadPicture extends IMessageCustomer {

    void uploadImage(String filePath, String accountType, UploadPictureListener listener);

    interface UploadPictureListener {
        void onSuccess(String url);

        void onError(String errorCode, String errorMsg);
    }
}
