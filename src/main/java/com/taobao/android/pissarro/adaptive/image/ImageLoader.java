/*
 * Declares two ways to load an image URL with options: straight into an ImageView, or with the
 * result reported to a listener.
 */
package com.taobao.android.pissarro.adaptive.image;

import android.widget.ImageView;

import image.ImageOptions;

public interface ImageLoader {

    /**
     * 显示url的图片到指定的view上
     */
    void display(String url, ImageOptions imageOptions, ImageView imageView);
    /**
     * 加载图片并通过回调返回结果
     */
    void display(String url, ImageOptions imageOptions, ImageLoaderListener imageLoaderListener);
}
