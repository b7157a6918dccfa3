/*
 * Router provider with two upload targets, OSS and Lzd, that share one calling pattern: host
 * Activity, result listener and an untyped Object request.
 */
package com.global.seller.center.foundation.router.service.base;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.router.api.IServiceResultListener;

public interface IUploadFileService extends IProvider {
    void upload2OSS(Activity activity, IServiceResultListener resultListener,Object reqData);//文件上传到OSS

    void upload2Lzd(Activity activity,IServiceResultListener resultListener,Object reqData);//文件上传到Lzd
}
