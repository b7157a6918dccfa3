/*
 * Holds one sync record's account coordinates and its typed body as mutable fields. The
 * no-argument constructor leaves the ints at 0 and the body null, which SyncModelUtils copes with
 * by giving -1.
 */
package com.taobao.message.sync.sdk.model;

import com.taobao.message.sync.sdk.model.body.BaseSyncMsgBody;

/**
 * A sync record of one account (namespace, account type, account id) with its typed body.
 */
public class BaseSyncModel<T extends BaseSyncMsgBody> {
    private int namespace;
    private int accountType;
    /**
     * An int here, while NetworkSyncDataModel and SyncTaskGenerator carry the account id as a
     * String, so the two need converting when passed between them.
     */
    private int accountId;
    /**
     * Subclasses fix the body type, as DataSyncModel does with DataSyncMsgBody.
     */
    private T syncBody;

    public BaseSyncModel() {
    }

    public BaseSyncModel(int namespace, int accountType, int accountId, T syncBody) {
        this.namespace = namespace;
        this.accountType = accountType;
        this.accountId = accountId;
        this.syncBody = syncBody;
    }

    public int getNamespace() {
        return namespace;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public T getSyncBody() {
        return syncBody;
    }

    public void setSyncBody(T syncBody) {
        this.syncBody = syncBody;
    }
}
