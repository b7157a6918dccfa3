// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): GraffitiFeature, with only what the app calls.
package com.taobao.android.pissarro.view.feature.impl;

public class GraffitiFeature {
    public interface OnSegmentChangeListener {
        void onSegmentChange(java.util.List<Segment> items);
    }
    public static class Segment {
    }
    public void cancel() { }
    public void apply() { }
    public void setColor(int p0) { }
    public void undo() { }
    public void setOnSegmentChangeListener(Object p0) { }

    public void clear() { }
}
