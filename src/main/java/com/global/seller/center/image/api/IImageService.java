/*
 * Router-provided image contract, extending the ARouter IProvider type. It hands out per-activity
 * select, crop and preview services. It also declares capture, print, upload, file-data and
 * preview entry points that report through IImageCallBack or take an activity, plus a compress
 * call and qaCount.
 */
package com.global.seller.center.image.api;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;
import image.ImageInfo2;
import com.global.seller.center.image.api.services.ICropService;
import com.global.seller.center.image.api.services.IPreviewService;
import com.global.seller.center.image.api.services.ISelectService;

import java.util.List;

public interface IImageService extends IProvider {
    ISelectService getSelectService(Activity activity);

    ICropService getCropService(Activity activity);

    IPreviewService getPreviewService(Activity activity);

    void capture(Activity activity);

    void print(Activity activity, JSONObject params, IImageCallBack callBack);

    void print(Activity activity, String path, IImageCallBack callBack);

    void upload(Activity activity, JSONObject params, IImageCallBack callBack);

    void getFileData(Activity activity, JSONObject params, IImageCallBack callBack);

    /**
     * Unlike the other operations, compress takes no activity or callback and returns its
     * ImageInfo2 directly to the caller.
     */
    ImageInfo2 compress(JSONObject params);

    void preview(Activity activity, int codeError, List<String> paths, int index, boolean is, boolean is2, boolean is3);

    void preview(Activity activity, int errorCode, String imageUrl, boolean canCrop, boolean canDelete, boolean canSave);

    void qaCount(int qaCount);
}
