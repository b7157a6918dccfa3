package com.alibaba.ariver.permission.api.proxy;

/** Stand-in for the mini-app container kernel (ariver) SDK: EmbedWebViewJsApiPermissionProxy, with what the app calls. */
public class EmbedWebViewJsApiPermissionProxy {
}
