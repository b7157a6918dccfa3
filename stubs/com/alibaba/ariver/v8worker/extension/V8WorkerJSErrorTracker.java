package com.alibaba.ariver.v8worker.extension;

/** Stand-in for the mini-app container kernel (ariver) SDK: V8WorkerJSErrorTracker, with what the app calls. */
public class V8WorkerJSErrorTracker {
}
