// Stand-in for the IPC SDK (no registry serves it): a call to a service.
package com.taobao.aranger.core.entity;

import com.taobao.aranger.core.wrapper.ParameterWrapper;

public class Call {
    private ParameterWrapper[] parameterWrappers = new ParameterWrapper[0];

    public ParameterWrapper[] getParameterWrappers() {
        return parameterWrappers;
    }

    public Call setParameterWrappers(ParameterWrapper[] wrappers) {
        this.parameterWrappers = wrappers != null ? wrappers : new ParameterWrapper[0];
        return this;
    }
}
