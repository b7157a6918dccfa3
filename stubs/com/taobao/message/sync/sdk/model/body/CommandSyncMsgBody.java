// Stand-in for the messaging SDK (outside code that no registry serves): CommandSyncMsgBody, a sync command with the
// last sync id of each data type.
package com.taobao.message.sync.sdk.model.body;

import java.util.Map;

public class CommandSyncMsgBody extends BaseSyncMsgBody {
    private Map<String, Long> typeAndIdMap;

    public Map<String, Long> getTypeAndIdMap() { return typeAndIdMap; }
    public void setTypeAndIdMap(Map<String, Long> typeAndIdMap) { this.typeAndIdMap = typeAndIdMap; }
}
