// Stand-in for the messaging SDK (outside code that no registry serves): NetworkSyncData, with only what the app calls.
package com.taobao.message.sync.network.syncdata;

import java.util.Map;

public class NetworkSyncData {
    public NetworkSyncDataModel syncData(int p0, int p1, String p2, Map p3, Integer p4) { return null; }
}
