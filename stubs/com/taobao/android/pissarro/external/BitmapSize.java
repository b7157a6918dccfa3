// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): BitmapSize, with only what the app calls.
package com.taobao.android.pissarro.external;

public class BitmapSize {
    public Object getWidth() { return null; }
    public Object getHeight() { return null; }

    public BitmapSize(int p0, int p1) { }
}
