// Stand-in for the messaging SDK (outside code that no registry serves): CommandSyncMsgBody, with only what the app calls.
package com.taobao.message.sync.sdk.model.body;

import java.util.Map;

public class CommandSyncMsgBody extends BaseSyncMsgBody {
    public Map<String, Long> getTypeAndIdMap() { return null; }
    public Object getNamespace() { return null; }
    public Object getAccountType() { return null; }
    public Object getAccountId() { return null; }
    public void setTypeAndIdMap(Map p0) { }
}
