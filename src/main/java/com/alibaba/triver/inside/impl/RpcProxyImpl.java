package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;

/**
 * The container's RPC proxy. Nothing in the program asks it for anything: a mini-app's gateway calls go through
 * the registered IMtopProxy (LazSendMtopProxyImpl) to the app's gateway.
 */
public class RpcProxyImpl extends RVRpcProxy {
}
