// Stand-in for the on-device inference SDK (outside code that no registry serves): NetPreparedListener, with only what the app calls.
package com.taobao.android.alinnkit.intf;

public interface NetPreparedListener<T> {
    void a(T netInstance);
}
