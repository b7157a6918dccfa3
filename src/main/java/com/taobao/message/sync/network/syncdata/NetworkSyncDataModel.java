// Stand-in for the messaging SDK (outside code that no registry serves): NetworkSyncDataModel, the pulled sync data
// of one account.
package com.taobao.message.sync.network.syncdata;

import com.taobao.message.sync.sdk.model.DataSyncModel;

import java.util.List;
import java.util.Map;

/**
 * Holds one account's pulled sync data in mutable fields. size() is the only method that computes
 * anything; every other method reads or writes one field, and no setter copies or checks what it
 * is given.
 */
public class NetworkSyncDataModel {
    /**
     * Records grouped under string keys. size() adds up the lengths of these lists, so a map of
     * {"a": [r1, r2], "b": null} gives 2, and a null map gives 0.
     */
    private Map<String, List<DataSyncModel>> syncDataValuesMap;
    private long lastSyncId;
    private Map<String, Long> syncDataStatusMap;
    private Map<String, Integer> syncRebaseStatusMap;
    private int namespace;
    private int accountType;
    private String accountId;

    /** The number of records pulled, over all data types. */
    public int size() {
        int n = 0;
        if (syncDataValuesMap != null) {
            for (List<DataSyncModel> list : syncDataValuesMap.values()) {
                // A null list counts as zero instead of throwing, so a key present with no list
                // still leaves size() usable.
                n += list == null ? 0 : list.size();
            }
        }
        return n;
    }

    public Map<String, List<DataSyncModel>> getSyncDataValuesMap() { return syncDataValuesMap; }
    public void setSyncDataValuesMap(Map<String, List<DataSyncModel>> map) { this.syncDataValuesMap = map; }
    public long getLastSyncId() { return lastSyncId; }
    public void setLastSyncId(long lastSyncId) { this.lastSyncId = lastSyncId; }
    public Map<String, Long> getSyncDataStatusMap() { return syncDataStatusMap; }
    public void setSyncDataStatusMap(Map<String, Long> map) { this.syncDataStatusMap = map; }
    public Map<String, Integer> getSyncRebaseStatusMap() { return syncRebaseStatusMap; }
    public void setSyncRebaseStatusMap(Map<String, Integer> map) { this.syncRebaseStatusMap = map; }
    public int getNamespace() { return namespace; }
    public void setNamespace(int namespace) { this.namespace = namespace; }
    public int getAccountType() { return accountType; }
    public void setAccountType(int accountType) { this.accountType = accountType; }
    public String getAccountId() { return accountId; }
    public void setAccountId(String accountId) { this.accountId = accountId; }
}
