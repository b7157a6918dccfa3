package com.alibaba.triver.triver_worker.dortalia.jsi;

import com.alibaba.ariver.v8worker.V8Proxy;

/** Stand-in for the mini-app container kit (triver) SDK: TriverJSIProxy, with what the app calls. */
public class TriverJSIProxy extends V8Proxy {
}
