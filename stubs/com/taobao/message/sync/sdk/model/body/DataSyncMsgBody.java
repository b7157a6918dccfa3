// Stand-in for the messaging SDK (outside code that no registry serves): DataSyncMsgBody, the body of a pulled record.
package com.taobao.message.sync.sdk.model.body;

public class DataSyncMsgBody extends BaseSyncMsgBody {
    private String syncDataType;
    private Long syncId;
    private int dataSerializeType;

    public String getSyncDataType() { return syncDataType; }
    public void setSyncDataType(String syncDataType) { this.syncDataType = syncDataType; }
    public Long getSyncId() { return syncId; }
    public void setSyncId(Long syncId) { this.syncId = syncId; }
    public int getDataSerializeType() { return dataSerializeType; }
    public void setDataSerializeType(int dataSerializeType) { this.dataSerializeType = dataSerializeType; }
}
