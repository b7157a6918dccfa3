// Stand-in for the on-device inference SDK (outside code that no registry serves): RemoteSoLoader, with only what the app calls.
package com.taobao.android.mnn.miniapp;

public class RemoteSoLoader {
    public static boolean sMiniMNNAvailable;
    public interface MiniMNNLoadCallback {
        void a();
        void b();
    }

    public static Object LoadSo(Object p0) { return null; }
}
