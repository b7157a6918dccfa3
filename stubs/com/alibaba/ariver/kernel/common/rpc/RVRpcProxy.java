package com.alibaba.ariver.kernel.common.rpc;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVRpcProxy, with what the app calls. */
public class RVRpcProxy {
}
