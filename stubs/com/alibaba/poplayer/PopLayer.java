// Stand-in for the PopLayer pop-up SDK (outside code that no registry serves): PopLayer, with only what the app calls.
package com.alibaba.poplayer;

public class PopLayer {
    private static PopLayer sReference;

    public PopLayer() { sReference = this; }

    public static PopLayer o() { return sReference; }
}
