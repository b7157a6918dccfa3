package com.alibaba.garbero.trace.riverlogger;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

import db.TraceScope;

public interface RVLoggerProxy extends Proxiable {


    /**
     * The shown implementation derives the key from eventName and the scope's type.
     */
    void eventLog(TraceScope scope, String group, String eventName, JSONObject eventParam);

    /**
     * 以指定的eventKey打点
     * @param scope
     * @param group
     * @param eventName
     * @param eventKey
     * @param eventParam
     */
    void eventLog(TraceScope scope, String group, String eventName, String eventKey, JSONObject eventParam);
}
