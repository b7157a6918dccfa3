// Stand-in for the PopLayer pop-up SDK (outside code that no registry serves): PopLayer, with only what the app calls.
package com.alibaba.poplayer;

public class PopLayer {
    public static boolean o() { return false; }
}
