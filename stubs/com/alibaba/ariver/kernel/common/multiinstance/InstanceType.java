package com.alibaba.ariver.kernel.common.multiinstance;

/** Stand-in for the mini-app container kernel (ariver) SDK: InstanceType, the kind of host instance an app runs
 * in, by its value. */
public class InstanceType {
    private final String value;

    public InstanceType() {
        this(null);
    }
    public InstanceType(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
