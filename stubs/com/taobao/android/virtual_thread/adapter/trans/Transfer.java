// Stand-in for the virtual-thread SDK (outside code that no registry serves): Transfer, with only what the app calls.
package com.taobao.android.virtual_thread.adapter.trans;

public interface Transfer<K, V> {
    V load(K file);
    void store(V obj, K file);
}
