package com.sc.lazada.addproduct.api;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

/**
 * Quick edits of a listed product's price or stock, asked for from the product list.
 */
public interface IAddProductService extends IProvider {

    void quickEditPrice(Activity activity, String url, JSONObject params);

    void quickEditStock(Activity activity, String url, JSONObject params);
}
