/*
 * Reads the sync rebase status for the "im" entry of a sync data model and uses 10 whenever no
 * positive value is found.
 */
package com.taobao.message.sync.util;

import com.taobao.message.sync.network.syncdata.NetworkSyncDataModel;

import java.util.Map;

public class SyncUtil {
    public static int getSyncRebaseStatus(NetworkSyncDataModel networkSyncDataModel) {
        if (networkSyncDataModel == null) {  //返回默认
            return 10;
        }
        Map<String, Integer> syncRebaseStatusMap = networkSyncDataModel.getSyncRebaseStatusMap();
        if (syncRebaseStatusMap == null || syncRebaseStatusMap.isEmpty()) { //返回默认
            return 10;
        }
        Integer status = syncRebaseStatusMap.get("im");
        // Examples: {"im":3} returns 3, while {"im":0}, a missing "im" key, an empty map or a null
        // model all return 10.
        if(status != null && status > 0){
            return status;
        }
        return 10;
    }
}
