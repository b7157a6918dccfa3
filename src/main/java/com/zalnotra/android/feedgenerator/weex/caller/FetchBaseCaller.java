/*
 * Base for every bridge caller. It holds the platform and the parameter map, and wraps each
 * outcome in a two-entry map: result is "success" or "error" and data holds the payload. That map
 * is handed to the callback when one is given. Subclasses implement call, read request values
 * through the typed getters, and may park a callback on the platform with prepareEndCallback when
 * the answer comes later. isCallerPlatFormDestroyed lets delayed work stop once the host activity
 * is gone.
 */
package com.zalnotra.android.feedgenerator.weex.caller;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;

import java.util.HashMap;

public abstract class FetchBaseCaller {

    public CallerPlatform platform;
    /**
     * The initial empty map is replaced by the constructor argument, which may be null; getParams
     * covers that case.
     */
    private HashMap<String, Object> param = new HashMap<>();

    public FetchBaseCaller(CallerPlatform p, HashMap<String, Object> _p) {
        this.platform = p;
        this.param = _p;
    }

    /**
     * With a null callback the result is dropped without notice; buildSuccess does the same.
     */
    private void buildFail(HashMap<String, Object> result, FetchResultCallback backCall) {
        if (backCall != null) {
            backCall.callback(result);
        }
    }

    private void buildSuccess(HashMap<String, Object> result, FetchResultCallback backCall) {
        if (backCall != null) {
            backCall.callback(result);
        }
    }

    public abstract void call(FetchResultCallback backCall);

    public void endCall(Object result, FetchResultCallback backCall) {

    }

    /**
     * For example, buildFailWithDataPara(null, cb) delivers {result=error, data=null} to cb.
     */
    public void buildFailWithDataPara(Object dataParaValue, FetchResultCallback backCall) {
        HashMap<String, Object> map = new HashMap(2);
        map.put("result", "error");
        map.put("data", dataParaValue);
        buildFail(map, backCall);
    }

    public void buildSuccessWithDataPara(Object dataParaValue, FetchResultCallback backCall) {

        HashMap<String, Object> map = new HashMap(2);
        map.put("result", "success");
        map.put("data", dataParaValue);
        buildSuccess(map, backCall);
    }

    public CallerPlatform getCallerPlatform() {
        return platform;
    }

    /**
     * Registers backCall and caller on the platform under callId so a later reply can be routed
     * back. The four-argument overload also stores an extra value.
     */
    public void prepareEndCallback(String callId, FetchResultCallback backCall,
                                   FetchBaseCaller caller) {
        getCallerPlatform().setTempCallback(callId, backCall, caller);
    }

    /**
     * When no map was passed, a new empty map is returned on each call, so writes to it are lost.
     */
    public HashMap<String, Object> getParams() {
        if (param != null) {
            return param;
        }
        return new HashMap<>();
    }

    public void prepareEndCallback(String callId, FetchResultCallback backCall,
                                   FetchBaseCaller caller, Object param) {
        getCallerPlatform().setTempCallback(callId, backCall, caller, param);
    }

    /**
     * 是否已经销毁
     *
     * @return true-销毁, false-未销毁
     */
    public boolean isCallerPlatFormDestroyed() {
        // A context that is not an Activity never counts as destroyed; only a null platform or a
        // destroyed Activity does.
        if (platform == null || (platform.getPlatformContext() instanceof Activity
                && ((Activity) platform.getPlatformContext()).isDestroyed())) {
            return true;
        }
        return false;
    }

    public String getBizCode() {
        String bizCode = null;
        try {
            // A value that is not a String, such as a number, fails the cast and the catch turns
            // it into null. sceneName and topicId are read the same way.
            if (getParams().containsKey("bizCode")) {
                bizCode = (String)getParams().get("bizCode");
            }
        } catch (Exception e) {
        }

        return bizCode;
    }

    public String getSceneName() {
        String sceneName = null;
        try {
            if (getParams().containsKey("sceneName")) {
                sceneName = (String)getParams().get("sceneName");
            }
        } catch (Exception e) {
        }
        return sceneName;
    }

    public String getTopicId() {
        String topic = null;
        try {
            if (getParams().containsKey("topicId")) {
                topic = (String)getParams().get("topicId");
            }
        } catch (Exception e) {
        }
        return topic;
    }

    public String getSpm() {
        String spm = null;
        try {
            spm = (String)getParams().get("spmString");
        } catch (Exception e) {
        }
        return spm;
    }

    public String getTrackInfoJson() {
        String tracks = null;
        try {
            if (getParams().containsKey("trackInfo")) {
                // trackInfo must be a fastjson JSONObject; any other type fails the cast, is
                // logged, and yields null.
                JSONObject o = (JSONObject)getParams().get("trackInfo");
                if (o != null) {
                    tracks = o.toJSONString();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return tracks;
    }

    public HashMap<String, String> getTrackInfoMap() {
        HashMap<String, String> info = null;
        try {
            // Parses the JSON text from getTrackInfoJson into a string map; a parse failure is
            // logged and leaves null.
            info = JSON.parseObject(getTrackInfoJson(), new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

}
