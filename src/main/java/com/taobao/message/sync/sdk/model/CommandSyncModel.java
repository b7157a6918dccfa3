/*
 * Command sync model that adds several fields to the base model's namespace, account and body: a
 * source code, a data id, the monitoring task id, the sync trigger type and a raw business payload
 * string.
 */
package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.model.body.CommandSyncMsgBody;

public class CommandSyncModel extends BaseSyncModel<CommandSyncMsgBody> {
    /**
     * 数据来源
     */
    private Integer source;
    private String dataId;
    /**
     * Set by AccsOnDataTask to the monitoring task id, and used as the key for every monitor
     * report about this model.
     */
    private String fromTaskId;
    /**
     * 数据同步任务类型
     */
    private int fromType = 0;

    /**
     * Payload that AccsDataBlockingQueue wraps into a BizModel; when it is empty the model is
     * skipped there.
     */
    private String bizDataV2;

    public CommandSyncModel() {
    }

    public String getBizDataV2() {
        return bizDataV2;
    }

    public String getDataId() {
        return dataId;
    }

    public String getFromTaskId() {
        return fromTaskId;
    }

    public int getFromType() {
        return fromType;
    }

    public Integer getSource() {
        return source;
    }

    /**
     * source is unboxed before fromType is tested, so source must be set before this is called,
     * even when fromType is 5.
     */
    public boolean isFromPush() {
        return source.intValue() == 0 || fromType == 5;
    }

    public void setBizDataV2(String bizDataV2) {
        this.bizDataV2 = bizDataV2;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public void setFromTaskId(String fromTaskId) {
        this.fromTaskId = fromTaskId;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public CommandSyncModel(int namespace, int accountType, int accountId, CommandSyncMsgBody commandSyncMsgBody, Integer source, int fromType) {
        super(namespace, accountType, accountId, commandSyncMsgBody);
        this.source = source;
        this.fromType = fromType;
    }
}
