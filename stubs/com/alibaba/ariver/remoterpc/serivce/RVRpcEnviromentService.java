package com.alibaba.ariver.remoterpc.serivce;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVRpcEnviromentService, with what the app calls. */
public interface RVRpcEnviromentService {
    String getAppId();
    String getAppKey();
}
