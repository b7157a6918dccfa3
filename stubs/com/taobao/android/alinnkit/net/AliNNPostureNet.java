// Stand-in for the on-device inference SDK (outside code that no registry serves): AliNNPostureNet, with only what the app calls.
package com.taobao.android.alinnkit.net;

// No posture model runs here: prepareNet never hands a net to its listener.
public class AliNNPostureNet {
    public static void prepareNet(android.content.Context context, Object forwardType,
                                  com.taobao.android.alinnkit.intf.NetPreparedListener<AliNNPostureNet> listener) { }
    public void release() { }
}
