// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): RecyclerViewZone, an exposure
// zone over a RecyclerView's items, and its builder a_2, with only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.impl;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.videoc.expose.core.IExposureZone;

public class RecyclerViewZone<K, V> implements IExposureZone<K, V> {
    public final RecyclerView recyclerView;
    public final OnRecyclerViewExposeCallback<K, V> exposeCallback;
    public String key;

    public RecyclerViewZone(RecyclerView recyclerView, OnRecyclerViewExposeCallback<K, V> exposeCallback) {
        this.recyclerView = recyclerView;
        this.exposeCallback = exposeCallback;
    }

    @Override
    public String key() {
        return key;
    }

    public interface OnRecyclerViewExposeCallback<K, V> {
    }

    public static class a_2<K, V> {
        public final RecyclerView recyclerView;

        public a_2(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        /** The zone, reporting to the callback given. */
        public RecyclerViewZone<K, V> c(OnRecyclerViewExposeCallback<K, V> exposeCallback) {
            return new RecyclerViewZone<>(recyclerView, exposeCallback);
        }
    }
}
