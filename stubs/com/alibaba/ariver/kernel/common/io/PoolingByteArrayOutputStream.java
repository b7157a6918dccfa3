package com.alibaba.ariver.kernel.common.io;

import java.io.Closeable;

/** Stand-in for the mini-app container kernel (ariver) SDK: PoolingByteArrayOutputStream, with what the app calls. */
public class PoolingByteArrayOutputStream implements Closeable {
    public void close() {
    }
    public byte[] toByteArray() {
        return null;
    }
    public void write(byte[] bytes, int value, int value2) {
    }
}
