/*
 * Each helper returns null or does nothing, so no message is sent.
 */
package com.alibaba.ariver.engine.api;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kernel (ariver) SDK: EngineUtils, with what the app calls. */
public class EngineUtils {
    public static String getUserAgentSuffix() {
        return null;
    }
    public static Worker getWorker(Object arg) {
        return null;
    }
    public static String getWorkerId(Render render) {
        return null;
    }
    public static void sendPushWorkMessage(Render render, Worker worker, String string, JSONObject jSONObject, SendToWorkerCallback sendToWorkerCallback) {
    }
    public static void sendToRender(Object arg, String string, JSONObject jSONObject, Object arg2) {
    }
    public static void sendToRender(Object arg, Worker worker, String string, JSONObject jSONObject, Object arg2) {
    }
}
