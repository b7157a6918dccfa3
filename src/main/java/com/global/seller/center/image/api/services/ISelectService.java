package com.global.seller.center.image.api.services;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.image.api.IImageCallBack;

/**
 * Lets a page pick files or pictures; the picker's answer comes back through the page's
 * onActivityResult with {@link #getRequestCode()}.
 */
public interface ISelectService {

    int getRequestCode();

    void select(JSONObject params, IImageCallBack callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
