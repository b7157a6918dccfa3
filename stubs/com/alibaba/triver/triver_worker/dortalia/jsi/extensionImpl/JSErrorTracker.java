package com.alibaba.triver.triver_worker.dortalia.jsi.extensionImpl;

import com.alibaba.ariver.v8worker.extension.V8WorkerJSErrorTracker;

/** Stand-in for the mini-app container kit (triver) SDK: JSErrorTracker, with what the app calls. */
public class JSErrorTracker extends V8WorkerJSErrorTracker {
}
