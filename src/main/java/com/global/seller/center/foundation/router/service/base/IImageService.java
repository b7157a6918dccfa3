/*
 * Router provider for image compression and cropping; both calls take the host Activity, an
 * IServiceResultListener for the outcome and an untyped Object request.
 */
package com.global.seller.center.foundation.router.service.base;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.router.api.IServiceResultListener;

public interface IImageService extends IProvider {

    void compressImage(Activity activity, IServiceResultListener resultListener, Object reqData);//图片压缩

    void cropImage(Activity activity, IServiceResultListener resultListener, Object reqData);//图片裁剪
}
