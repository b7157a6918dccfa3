// Stand-in for the messaging SDK (outside code that no registry serves): PageBackDispatcher, with only what the app calls.
// Keeps one listener per request code and hands each page result to the listener added under its code. In
// src/main/java as it names the kit's OnPageBackListener.
package com.taobao.message.opensdk.helper;

import android.content.Intent;
import android.util.SparseArray;

import com.taobao.message.uicommon.listener.OnPageBackListener;

public class PageBackDispatcher {
    private final SparseArray<OnPageBackListener> listeners = new SparseArray<>();

    public void dispatch(int requestCode, int resultCode, Intent data) {
        OnPageBackListener listener = listeners.get(requestCode);
        if (listener != null) {
            listener.onBack(requestCode, resultCode, data);
        }
    }

    public void removeAll() {
        listeners.clear();
    }

    public void add(int requestCode, OnPageBackListener listener) {
        listeners.put(requestCode, listener);
    }
}
