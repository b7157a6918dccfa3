// Stand-in for the FCanvas drawing SDK (outside code that no registry serves): OnlineConfigAdapter, with only what the app calls.
package com.taobao.android.fcanvas.integration.adapter;

public interface OnlineConfigAdapter {
    public interface OnConfigUpdateListener {
        void onConfigUpdate(String p0);
    }

    void a(OnlineConfigAdapter.OnConfigUpdateListener listener);
}
