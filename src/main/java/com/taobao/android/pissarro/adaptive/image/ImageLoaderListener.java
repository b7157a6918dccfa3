package com.taobao.android.pissarro.adaptive.image;

import com.taobao.android.pissarro.image.model.ImageResult;

/**
 * Callback for the listener overload of ImageLoader.display. onFailure carries no cause.
 */
public interface ImageLoaderListener {
    /**
     * 成功
     *
     * @param imageResult ImageResult，包含 Drawable 资源
     */
    void onSuccess(ImageResult imageResult);
    /**
     * 失败
     */
    void onFailure();
}
