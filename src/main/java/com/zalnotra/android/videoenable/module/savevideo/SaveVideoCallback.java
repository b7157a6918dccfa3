/*
 * Receives overall save progress, the server's response model, or the error that ends a save.
 */
package com.zalnotra.android.videoenable.module.savevideo;

public interface SaveVideoCallback {
    void onFailure(Throwable throwable);

    void onProgress(int progress);

    void onSuccess(SaveVideoResponseModel model);
}
