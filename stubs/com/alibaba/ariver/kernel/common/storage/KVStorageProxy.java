package com.alibaba.ariver.kernel.common.storage;

/** Stand-in for the mini-app container kernel (ariver) SDK: KVStorageProxy, with what the app calls. */
public class KVStorageProxy {
    public String getString(String string, String string2) {
        return null;
    }
    public void putString(String string, String string2, String string3) {
    }
    public void remove(String string, String string2) {
    }
}
