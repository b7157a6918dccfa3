package com.global.seller.center.image.api;

/**
 * The answer of an image task (pick, crop, upload, print...): its result as JSON text, or a failure
 * code and message.
 */
public interface IImageCallBack {

    void success(String data);

    void fail(int code, String message);
}
