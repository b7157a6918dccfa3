// Stand-in for the messaging SDK (outside code that no registry serves): NetworkSyncDataModel, with only what the app calls.
package com.taobao.message.sync.network.syncdata;

import java.util.Map;

public class NetworkSyncDataModel {
    public Object size() { return null; }
    public boolean getSyncDataValuesMap() { return false; }
    public boolean getLastSyncId() { return false; }
    public Map<String, Long> getSyncDataStatusMap() { return null; }
    public Object getNamespace() { return null; }
    public Object getAccountType() { return null; }
    public Object getAccountId() { return null; }
    public Map<String, Integer> getSyncRebaseStatusMap() { return null; }
}
