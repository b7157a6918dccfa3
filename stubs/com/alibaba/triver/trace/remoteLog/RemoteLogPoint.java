/*
 * Declares overloads for error and event logging; in this stub, getLog returns null and pointLog
 * does nothing unless an implementation overrides them.
 */
package com.alibaba.triver.trace.remoteLog;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.App;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

/** Stand-in for the mini-app container kit (triver) SDK: RemoteLogPoint, with what the app calls. */
public interface RemoteLogPoint extends Extension {
    void errorLog(String string, String string2, String string3, String string4, String string5, JSONObject jSONObject);
    void errorLog(String string, String string2, String string3, App app, String string4, String string5, JSONObject jSONObject);
    void errorLog(String string, String string2, String string3, Page page, String string4, String string5, JSONObject jSONObject);
    void errorLog(String string, String string2, String string3, String string4, String string5, String string6, JSONObject jSONObject);
    void eventLog(String string, String string2, String string3, JSONObject jSONObject);
    void eventLog(String string, String string2, String string3, App app, JSONObject jSONObject);
    void eventLog(String string, String string2, String string3, Page page, JSONObject jSONObject);
    void eventLog(String string, String string2, String string3, String string4, JSONObject jSONObject);
    void eventLog(String string, String string2, String string3, App app, Page page, JSONObject jSONObject);
    void eventLog(String string, String string2, String string3, String string4, String string5, JSONObject jSONObject);
    default String getLog() {
        return null;
    }
    default void pointLog(String module, String log, String pid, Page page, JSONObject extra) {
    }
}
