package com.alibaba.triver.triver_worker.dortalia;

import com.alibaba.ariver.legacy.v8worker.V8Proxy;

/** Stand-in for the mini-app container kit (triver) SDK: TriverV8Proxy, with what the app calls. */
public class TriverV8Proxy extends V8Proxy {
}
