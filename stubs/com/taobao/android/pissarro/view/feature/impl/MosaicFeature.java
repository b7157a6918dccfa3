// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): MosaicFeature, with only what the app calls.
package com.taobao.android.pissarro.view.feature.impl;

public class MosaicFeature {
    public interface OnMosaicChangeListener {
        void onMosaicChange(java.util.List<Mosaic> items);
    }
    public static class Mosaic {
    }
    public void cancel() { }
    public void apply() { }
    public void undo() { }
    public void setPaintSize(int p0) { }
    public void setOnMosaicChangeListener(Object p0) { }

    public void clear() { }
}
