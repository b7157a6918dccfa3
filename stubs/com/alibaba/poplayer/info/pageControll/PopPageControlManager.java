// Stand-in for the PopLayer pop-up SDK (outside code that no registry serves): PopPageControlManager, with only what the app calls.
package com.alibaba.poplayer.info.pageControll;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;

public class PopPageControlManager {
    private static final PopPageControlManager INSTANCE = new PopPageControlManager();
    public static PopPageControlManager getInstance() { return INSTANCE; }

    public boolean checkPageFreq(BaseConfigItem p0, Event p1) { return false; }
    public void updatePageFreq(BaseConfigItem p0, Event p1) { }
}
