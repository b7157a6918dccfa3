// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): RecyclerViewZone, with only what the app calls.
package com.taobao.android.dinamicx.videoc.expose.impl;

public class RecyclerViewZone {
    public interface OnRecyclerViewExposeCallback {
    }
}
