package com.global.seller.center.image.api.services;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.image.api.IImageCallBack;

/**
 * Crops a picture; the crop screen's answer comes back through the page's onActivityResult.
 */
public interface ICropService {

    void doCrop(int requestCode, JSONObject params, IImageCallBack callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
