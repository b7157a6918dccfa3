/*
 * Weex module that lets script switch and read the buyer account held by the LazLivePushSDKRuntime
 * singleton. The getters run off the UI thread and return synchronously to script; the user info
 * and user id getters return null when the runtime has nothing to give.
 */
package com.zalnotra.live.weex.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.runtime.BuyerUserInfo;
import com.zalnotra.live.runtime.LazLivePushSDKRuntime;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class LazLivePushSDKModule extends WXModule {

    public static final String MODULE_NAME = "LazLiveSDKModule";

    @JSMethod
    public void buyerChoose(String buyerUserId, JSCallback callback) {
        // The script callback is handed to the runtime and is not invoked here.
        LazLivePushSDKRuntime.getInstance().switchBuyerAccount(buyerUserId, callback);
    }

    @JSMethod(uiThread = false)
    public JSONObject getBuyerUserInfo() {
        BuyerUserInfo buyerUserInfo = LazLivePushSDKRuntime.getInstance().getBuyerUserInfo();
        if(buyerUserInfo != null) {
            // fastjson converts the bean's properties into a JSONObject, which reaches script as a
            // plain object.
            return (JSONObject) JSON.toJSON(buyerUserInfo);
        }
        return null;
    }

    /*
     * 返回当前的userId
     * */
    @JSMethod(uiThread = false)
    public String getUserId() {
        // Without a push provider the method returns null instead of throwing.
        if(LazLivePushSDKRuntime.getInstance().getLivePushProvider() != null) {
            return LazLivePushSDKRuntime.getInstance().getLivePushProvider().getUserId();
        }
        return null;
    }

    @JSMethod(uiThread = false)
    public String getSessionKey() {
        // Constant value, whichever account is active.
        return "buyer";
    }
}
