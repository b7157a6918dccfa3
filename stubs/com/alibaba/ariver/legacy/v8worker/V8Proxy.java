package com.alibaba.ariver.legacy.v8worker;

/** Stand-in for the mini-app container kernel (ariver) SDK: V8Proxy, with what the app calls. */
public class V8Proxy {
}
