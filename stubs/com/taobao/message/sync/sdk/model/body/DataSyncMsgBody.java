// Stand-in for the messaging SDK (outside code that no registry serves): DataSyncMsgBody, with only what the app calls.
package com.taobao.message.sync.sdk.model.body;

public class DataSyncMsgBody extends BaseSyncMsgBody {
    public Object getSyncDataType() { return null; }
    public Long getSyncId() { return null; }

    public Object getDataSerializeType() { return null; }
}
