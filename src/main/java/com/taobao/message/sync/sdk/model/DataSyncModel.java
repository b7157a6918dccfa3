package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.model.body.DataSyncMsgBody;

/**
 * A pulled sync record: its body and the business data it carries.
 */
public class DataSyncModel extends BaseSyncModel<DataSyncMsgBody> {
    private String bizData;

    public String getBizData() {
        return bizData;
    }

    public void setBizData(String bizData) {
        this.bizData = bizData;
    }
}
