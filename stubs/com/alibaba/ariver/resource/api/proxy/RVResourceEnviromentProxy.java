package com.alibaba.ariver.resource.api.proxy;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVResourceEnviromentProxy, with what the app calls. */
public class RVResourceEnviromentProxy {
}
