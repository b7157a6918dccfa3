/*
 * Router provider that previews a file from an Activity, reporting through a result listener and
 * taking an untyped request.
 */
package com.global.seller.center.foundation.router.service.base;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.router.api.IServiceResultListener;

public interface IPreviewFileService extends IProvider {
    void preview(Activity activity, IServiceResultListener resultListener,Object reqData);//预览文件
}
