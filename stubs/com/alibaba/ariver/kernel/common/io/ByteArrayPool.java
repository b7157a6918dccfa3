package com.alibaba.ariver.kernel.common.io;

/** Stand-in for the mini-app container kernel (ariver) SDK: ByteArrayPool, with what the app calls. */
public class ByteArrayPool {
    public ByteArrayPool() {
    }
    public ByteArrayPool(int value) {
    }
    public byte[] getBuf(int value) {
        return null;
    }
    public void returnBuf(byte[] bytes) {
    }
}
