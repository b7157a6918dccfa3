// Stand-in for the IPC SDK (no registry serves it): a parameter of a call.
package com.taobao.aranger.core.wrapper;

public class ParameterWrapper {
    private Object data;

    public static ParameterWrapper obtain() {
        return new ParameterWrapper();
    }

    public ParameterWrapper setData(Object data) {
        this.data = data;
        return this;
    }

    public Object getData() {
        return data;
    }
}
