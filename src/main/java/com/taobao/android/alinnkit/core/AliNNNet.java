package com.taobao.android.alinnkit.core;

/**
 * Java handle to a native inference net.
 */
public class AliNNNet {
    private long nativeHandle;

    public AliNNNet(long nativeHandle) {
        this.nativeHandle = nativeHandle;
    }

    public long getNativeHandle() {
        return nativeHandle;
    }
}
