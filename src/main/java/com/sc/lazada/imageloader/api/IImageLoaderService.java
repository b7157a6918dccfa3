package com.sc.lazada.imageloader.api;

import android.app.Application;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.mobileim.fundamental.widget.image.load.IImageLoader;
import com.taobao.phenix.bitmap.BitmapProcessor;

/**
 * ARouter provider interface for image loading; callers look it up by this interface through the
 * router.
 */
public interface IImageLoaderService extends IProvider {

    void init(Application application);

    /**
     * Loads url and reports the result through the callback instead of binding it to a view.
     */
    void load(final String url, final IImageLoader.a_2 loadImageCallback);

    /**
     * @param maxWidth        max result width
     * @param maxHeight       max result height
     * @param radius          round corner
     */
    void displayImage(ImageView view, String url, int maxWidth, int maxHeight, float radius, BitmapProcessor bitmapProcessor);
    /**
     * Returns a processor that can be passed as the bitmapProcessor argument of the displayImage
     * overloads.
     */
    BitmapProcessor getExifBitmapProcessor();
    /**
     * @param maxWidth  max result width
     * @param maxHeight max result height
     * @param radius    round corner
     */

    void displayImage(ImageView view, String url, int maxWidth, int maxHeight, float radius);

    /**
     * Overload with no size limits; radius rounds the corners as in the sized variants.
     */
    void displayImage(ImageView view, String url, float radius, BitmapProcessor bitmapProcessor);

    /**
     * @param maxWidth  max result width
     * @param maxHeight max result height
     */
    void displayImage(ImageView view, String url, int maxWidth, int maxHeight);

    void displayImage(ImageView view, String url);

    /**
     * @param destWidth                 最后呈现的大小的宽 单位pixel
     * @param destHeight                最后呈现的大小的高 单位pixel
     * @param loadingImageSourceOfLocal 显示等待图片的资源ID
     * @param failedImageSourceOfLocal  显示下载失败图片的资源ID
     */
    void displayImageWidthSize(ImageView view, String url, int destWidth, int destHeight, int loadingImageSourceOfLocal, int failedImageSourceOfLocal);

    /**
     * @param destWidth  最后呈现的大小的宽 单位pixel
     * @param destHeight 最后呈现的大小的高 单位pixel
     */
    void displayImageWidthSize(ImageView view, String url, int destWidth, int destHeight);

}
