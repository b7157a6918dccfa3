package com.alibaba.ariver.jsapi.multimedia.camera;

import android.content.Context;
import android.widget.FrameLayout;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;

/** Stand-in for the mini-app container kernel (ariver) SDK: CameraBaseView, with what the app calls. */
public class CameraBaseView extends FrameLayout {
    public CameraBaseView(Context context) {
        super(context);
    }
    public void checkHasHeadSet(BridgeCallback bridgeCallback) {
    }
    public void renderCameraView(JSONObject jSONObject, BridgeCallback bridgeCallback) {
    }
    public void sendMessage(String string, JSONObject jSONObject, BridgeCallback bridgeCallback) {
    }
    public void setConfig(Map<String, String> map) {
    }
    public void startRecord(JSONObject jSONObject, BridgeCallback bridgeCallback) {
    }
    public void stopRecord(BridgeCallback bridgeCallback) {
    }
    /**
     * Empty in this stub: no photo is taken and bridgeCallback never answers, unlike the SDK view.
     */
    public void takePhoto(JSONObject jSONObject, BridgeCallback bridgeCallback) {
    }
}
