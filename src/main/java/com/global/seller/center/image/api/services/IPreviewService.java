package com.global.seller.center.image.api.services;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.image.api.IImageCallBack;

/**
 * Shows pictures or files full screen.
 */
public interface IPreviewService {

    void preview(JSONObject params, IImageCallBack callback);
}
