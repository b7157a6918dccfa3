// Stand-in for the messaging SDK (outside code that no registry serves): SyncDataRequest, with only what the app calls.
package com.taobao.message.sync.network.syncdata;

import java.util.Map;

public class SyncDataRequest {
    public static final Object SOURCE_VALUE_PASSIVE = null;
    public static final Object SOURCE_VALUE_ACTIVE = null;
    public void setApiName(String p0) { }
    public void setNamespace(int p0) { }
    public void setAccountType(int p0) { }
    public void setDataTypeIdMap(Map p0) { }
    public void setSource(Object p0) { }
    public void setFetchSize(String p0) { }
}
