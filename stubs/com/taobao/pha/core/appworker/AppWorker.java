package com.taobao.pha.core.appworker;

/** Stand-in for the progressive hybrid app container (pha) SDK: AppWorker, with what the app calls. */
public class AppWorker {
    /** The script engine is outside code: nothing runs the script here. */
    public void evaluateJavaScript(String script) {
    }
}
