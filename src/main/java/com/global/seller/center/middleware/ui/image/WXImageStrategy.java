/*
 * Carries per-request options and one ImageListener; PhenixImageLoader reads sharpen, secondaryUrl
 * and displayMode and reports each finished load, success or failure, through the listener.
 */
package com.global.seller.center.middleware.ui.image;

import android.widget.ImageView;

import java.util.Map;

public class WXImageStrategy {
    public String cacheKey;

  /**
   * 如果不为空，会先从此地址加载一张图片，并作为次要地址用于图片请求
   */
  public String secondaryUrl = null;

  @Deprecated
  public boolean legacyFlag;

  /**
   * 是否进行锐化
   */
  public boolean sharpen;

  /**
   * 大于0时加载成功后不自动设置到ImageView上
   */
  public int displayMode;

  /**
   * When null, the Phenix listeners skip the finish callback.
   */
  public ImageListener imageListener;

  public ImageListener getImageListener() {
        return imageListener;
    }

  /**
   * 设置图片加载过程监听器
   */
  public void setImageListener(ImageListener imageListener) {
        this.imageListener = imageListener;
    }

  /**
   * 核心接口，监听图片加载过程
   */
  public interface ImageListener {
        /**
         * 单次图片加载结束后回调
         */
        public void onImageFinish(String url, ImageView view, boolean isSuccess, Map extra);

  }
}
