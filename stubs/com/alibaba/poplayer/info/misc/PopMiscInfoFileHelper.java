// Stand-in for the PopLayer pop-up SDK (outside code that no registry serves): PopMiscInfoFileHelper, with only what the app calls.
package com.alibaba.poplayer.info.misc;

import java.util.List;
import java.util.Map;

public class PopMiscInfoFileHelper {
    private static final PopMiscInfoFileHelper INSTANCE = new PopMiscInfoFileHelper();
    public static PopMiscInfoFileHelper getInstance() { return INSTANCE; }

    public Map getPercentEnableInfo(int p0) { return null; }
    public void putConfigPercentEnableFor(List p0, int p1, boolean p2) { }
    public boolean getConfigPercentEnableFor(String p0, int p1, int p2) { return false; }
    public void clearConfigPercentInfo() { }
}
