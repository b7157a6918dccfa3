/*
 * Declares image loading by url, by ossKey with a remote url or a local path, and by resource or
 * drawable. It adds placeholder and error images and flags for keeping, releasing and auto-sizing
 * the image.
 */
package com.zalnotra.msg.ui.view.viewwraper.viewinterface;

import android.graphics.drawable.Drawable;

import com.taobao.message.common.inter.service.listener.GetResultListener;

/**
 * An image view that loads remote and local images, made by the registered ICommonUICustomer.
 */
public interface IUrlImageView {

    void setImageUrl(String url);

    /**
     * The full form takes placeholder and error drawables and a GetResultListener alongside the
     * ossKey and url.
     */
    void setImageUrl(String ossKey, String url, Drawable placeholder, Drawable error, GetResultListener listener);

    void setLocalImageUrl(String ossKey, String localPath, Drawable placeholder, Drawable error);

    void asyncSetImageUrl(String url);

    void setErrorImageResId(int errorImageResId);

    void setPlaceHoldImageResId(int placeHoldImageResId);

    void setPlaceHoldForeground(Drawable placeHoldForeground);

    void setImageResource(int resId);

    void setImageDrawable(Drawable drawable);

    void keepImageIfShownInLastScreen(boolean keep);

    void setAutoRelease(boolean autoRelease);

    void setSkipAutoSize(boolean skipAutoSize);
}
