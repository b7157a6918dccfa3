// Stand-in for the PopLayer pop-up SDK (outside code that no registry serves): RevampPopLayerInfoManager, with only what the app calls.
package com.alibaba.poplayer.trigger.config.manager;

import java.util.Map;

public class RevampPopLayerInfoManager {
    private static final RevampPopLayerInfoManager INSTANCE = new RevampPopLayerInfoManager();
    public static RevampPopLayerInfoManager getInstance() { return INSTANCE; }

    public void setRevampConfigItem(Map p0) { }
    public void setNativePop(boolean p0) { }
}
