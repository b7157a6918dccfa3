package com.alibaba.triver.embed.video.fullscreenvideo;

import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kit (triver) SDK: GarberoEmbedVideoView, with what the app calls. */
public class GarberoEmbedVideoView {
    public void handleComplete() {
    }
    public void sendEvent(String string, JSONObject jSONObject, Object arg) {
    }
    public void setPlayState(int value) {
    }
}
