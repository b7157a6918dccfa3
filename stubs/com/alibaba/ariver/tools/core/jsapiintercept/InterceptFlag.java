package com.alibaba.ariver.tools.core.jsapiintercept;

/** Stand-in for the mini-app container kernel (ariver) SDK: InterceptFlag, with what the app calls. */
public enum InterceptFlag {
    HANDLE_BY_USER_LOG;
}
