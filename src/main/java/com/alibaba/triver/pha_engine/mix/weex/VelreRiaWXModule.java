/*
 * Weex module giving Weex scripts a navigateTo call. It takes the Page stored under "tinypage" in
 * the instance's APM data and asks the mini-program bridge to open the given pageUrl as a second
 * page. The callback receives a JSONObject whose success flag says whether that navigation call
 * was made.
 */
package com.alibaba.triver.pha_engine.mix.weex;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.bridge.MiniProgramBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

import java.io.Serializable;

/**
 * Weex module that MixEngine registers under the name "VelreRia".
 */
public class VelreRiaWXModule extends WXModule implements Destroyable , Serializable {
    private static final String TAG = VelreRiaWXModule.class.getSimpleName();

    public VelreRiaWXModule() {

    }

    @JSMethod
    public void navigateTo(String param, JSCallback callback) {
        JSONObject ret = new JSONObject();
        try {
            WXSDKInstance instance = mWXSDKInstance;
            if( instance == null || instance.getContext() == null) {
                ret.put("success",false);
                callback.invoke(ret);
                return;
            }
            Page page = null;
            // When j is null or holds no page under "tinypage", no navigation happens and success
            // is false.
            if(mWXSDKInstance != null && mWXSDKInstance.getApmForInstance().j != null) {
                page= (Page) mWXSDKInstance.getApmForInstance().j.get("tinypage");
            }
            if(page != null) {
                // param must be JSON with a pageUrl field. Malformed JSON throws, and the catch
                // below reports success false.
                MiniProgramBridge.navigateToVelreRiaSecondPage(JSON.parseObject(param).getString("pageUrl"), null, page, page.getApp());
                ret.put("success",true);
            }
            else {
                ret.put("success",false);
            }
            callback.invoke(ret);
        } catch(Throwable e) {
            // Any failure, including a failed cast to Page, reports success false instead of
            // propagating.
            ret.put("success",false);
            callback.invoke(ret);
        }
    }

    @Override
    public void destroy() {

    }
}
