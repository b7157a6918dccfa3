package com.alibaba.triver.trace.remoteLog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.App;

import com.alibaba.ariver.kernel.api.extension.Extension;

/** Stand-in for the mini-app container kit (triver) SDK: RemoteLogPoint, with what the app calls. */
public interface RemoteLogPoint extends Extension {
    default void errorLog(String string, String string2, String string3, Object arg, String string4, String string5, Object arg2) {
    }
    default void eventLog(String string, String string2, String string3, Object arg, Object arg2) {
    }
    default String getLog() {
        return null;
    }
    default String getLog() {
        return null;
    }
    default void pointLog(String module, String log, String pid, Page page, JSONObject extra) {
    }
    default void errorLog(String module, String log, String pid, Page page, String errorCode, String errorMessage, JSONObject extra) {
    }
    default void errorLog(String module, String log, String pid, App app, String errorCode, String errorMessage, JSONObject extra) {
    }
    default void errorLog(String module, String log, String pid, String appId, String errorCode, String errorMessage, JSONObject extra) {
    }
    default void errorLog(String module, String log, String pid, String errorCode, String errorMessage, JSONObject extra) {
    }
}
