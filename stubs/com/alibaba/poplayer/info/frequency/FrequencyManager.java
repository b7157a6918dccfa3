// Stand-in for the PopLayer pop-up SDK (outside code that no registry serves): FrequencyManager, with only what the app calls.
package com.alibaba.poplayer.info.frequency;

public class FrequencyManager {
    public static class FrequencyInfo {
    }
}
