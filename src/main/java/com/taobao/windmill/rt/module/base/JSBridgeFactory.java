package com.taobao.windmill.rt.module.base;

public class JSBridgeFactory<T> {
}
