/*
 * Sends one picture URL to a remote background-removal endpoint and reports the outcome through
 * PhotoEditCallback, which may be null. Each response path calls it at most once.
 */
package com.global.seller.center.photo.editor;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PhotoEditModel {
    public static final String CUTOUT_API = "mtop.lazada.merchant.media.file.cutout"; // 去背景 api

    public interface PhotoEditCallback {
        void afterRemoveBg(boolean result, String removedBgPic, String failReason);
    }

    public void removeBackground(String needCutoutPic, PhotoEditCallback callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", needCutoutPic);
        params.put("sourceCode", "product-manage");
        NetUtil.postDefaultMap(CUTOUT_API, params, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if(null != callback){
                    // A request failure reports false, with an empty picture and the server
                    // message as the reason.
                    callback.afterRemoveBg(false, "", retMsg);
                }
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                // A success without data still reports true, but with an empty picture and an
                // empty reason, so callers must check the picture string rather than the flag
                // alone.
                if(null == dataJson || dataJson.isNull("data")){
                    if(null != callback){
                        callback.afterRemoveBg(true, "", "");
                    }
                    return;
                }

                String removeBgPic;
                try{
                    removeBgPic = dataJson.optString("data");
                }catch(Exception e){
                    if(null != callback){
                        callback.afterRemoveBg(false, "", e.getMessage());
                    }
                    return;
                }
                if(null != callback){
                    // On success the reason slot carries the server message, not an error.
                    callback.afterRemoveBg(true, removeBgPic, retMsg);
                }
            }
        });
    }
}
