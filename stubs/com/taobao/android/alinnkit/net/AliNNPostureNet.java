// Stand-in for the on-device inference SDK (outside code that no registry serves): AliNNPostureNet, with only what the app calls.
package com.taobao.android.alinnkit.net;

public class AliNNPostureNet {
    public void release() { }
}
