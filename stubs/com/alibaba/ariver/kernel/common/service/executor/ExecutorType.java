package com.alibaba.ariver.kernel.common.service.executor;

/** Stand-in for the mini-app container kernel (ariver) SDK: ExecutorType, the kinds of executor RVExecutorService has. */
public enum ExecutorType {
    UI, URGENT_DISPLAY, URGENT, NORMAL, IO, NETWORK, IDLE, SYNC
}
