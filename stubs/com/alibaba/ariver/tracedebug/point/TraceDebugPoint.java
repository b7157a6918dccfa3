package com.alibaba.ariver.tracedebug.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONArray;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: TraceDebugPoint, with what the app calls. */
public interface TraceDebugPoint extends Extension {
    boolean disableNativePerfCollector(String string);
    List<Object> enableDumpTinyPage();
    boolean filterWebViewResource(String string);
    long getNativePerfCollectorBeatTime();
    long getVelreRiaStartupBaseTime();
    void onDumpTinyPage(long value, byte[] bytes, JSONArray jSONArray);
    void onFinalized();
    default void onInit(Object arg, Object arg2) {
    }
    void onInitialized();
    default void onStart(Object arg, Object arg2) {
    }
    void onStop();
    void receiveAuditData(String string, String string2, String string3);
    void receiveAuditData(String string, String string2, String string3, ArrayList<String> arrayList, ArrayList<ArrayList<String>> arrayList2);
    void receiveCustomData(String string, long value, String string2);
    void receiveCustomData(String string, long value, long value2, String string2);
    void receiveStartUpTime(long value, long value2);
    boolean supportTraceDebug(String string);
}
