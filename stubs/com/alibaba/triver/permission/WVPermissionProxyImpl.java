package com.alibaba.triver.permission;

import com.alibaba.ariver.permission.api.proxy.EmbedWebViewJsApiPermissionProxy;

/** Stand-in for the mini-app container kit (triver) SDK: WVPermissionProxyImpl, with what the app calls. */
public class WVPermissionProxyImpl extends EmbedWebViewJsApiPermissionProxy {
}
