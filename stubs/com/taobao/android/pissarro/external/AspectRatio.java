// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): AspectRatio, with only what the app calls.
package com.taobao.android.pissarro.external;

public class AspectRatio {
    public boolean getAspectRatioX() { return false; }
    public boolean getAspectRatioY() { return false; }

    public AspectRatio(int p0, int p1) { }
}
