// Stand-in for the QAP mini-app SDK (outside code that no registry serves): IQAPImgLoaderAdapter, with only what the app calls.
package com.taobao.qianniu.qap.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

public interface IQAPImgLoaderAdapter {
    public interface ImageListener {
        void onImageFinish(String s, Drawable drawable);
    }

    void loadIconFont(String iconFont, Object imageListener);
    default void loadImage(String imageUrl, Object listener) { }
    void setImage(String image, ImageView imageView, WXImageQuality quality, WXImageStrategy strategy);
}
