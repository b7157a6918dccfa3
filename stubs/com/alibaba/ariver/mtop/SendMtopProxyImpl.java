package com.alibaba.ariver.mtop;

/** Stand-in for the mini-app container kernel (ariver) SDK: SendMtopProxyImpl, with what the app calls. */
public class SendMtopProxyImpl {
}
