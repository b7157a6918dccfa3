// Stand-in for the messaging SDK (outside code that no registry serves): GlobalSynStatusListener, with only what the app calls.
package com.taobao.message.sync.smartheart;

public class GlobalSynStatusListener {
    private static final GlobalSynStatusListener INSTANCE = new GlobalSynStatusListener();
    public static GlobalSynStatusListener getInstance() { return INSTANCE; }

    public void onError(int p0) { }
    public void onSuccess(int p0) { }
    public void onStart(int p0) { }
}
