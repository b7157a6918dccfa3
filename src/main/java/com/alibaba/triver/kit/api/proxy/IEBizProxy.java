/*
 * Declares commerce actions, such as SKU, order confirmation, cart, chat and address selection,
 * that report their outcome through IEBizCallback.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;

import java.util.Map;

/**
 * Extends Extension rather than Proxiable, unlike most proxies here.
 */
public interface IEBizProxy extends Extension {
    void openSKU(Context context, final Map<String, Object> bizParam, final IEBizCallback callback);
    void confirmOrder(Context context, final Page page, final String extendsParams, final IEBizCallback callback);
    void hideSKU(Context context, final IEBizCallback callback);
    void openCart(Context context, final Page page, final Map<String, Object> bizParam, final IEBizCallback callback);
    void openChat(Context context, final Page page, final Map<String, Object> bizParam, final IEBizCallback callback);
    void chooseAddress(Context context, final Page page, final IEBizCallback callback);

    /**
     * Reports success with a JSON object, or failure with an error code, a message and optional
     * JSON data.
     */
    interface IEBizCallback {
        void onSuccess(JSONObject jsonObject);
        void onFail(String errorCode, String errorMsg, JSONObject data);
    }
}
