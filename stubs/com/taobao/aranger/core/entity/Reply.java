// Stand-in for the IPC SDK (no registry serves it): the reply to a call.
package com.taobao.aranger.core.entity;

import com.taobao.aranger.core.wrapper.ParameterWrapper;

public class Reply {
    private Object result;
    private long invokeTime;
    private ParameterWrapper[] flowParameterWrappers;

    public static Reply obtain() {
        return new Reply();
    }

    public Reply setResult(Object result) {
        this.result = result;
        return this;
    }

    public Object getResult() {
        return result;
    }

    public Reply setInvokeTime(long invokeTime) {
        this.invokeTime = invokeTime;
        return this;
    }

    public Reply setFlowParameterWrappers(ParameterWrapper[] wrappers) {
        this.flowParameterWrappers = wrappers;
        return this;
    }

    public ParameterWrapper[] getFlowParameterWrappers() {
        return flowParameterWrappers;
    }
}
