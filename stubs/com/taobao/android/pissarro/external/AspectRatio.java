// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): AspectRatio, with only what the app calls.
package com.taobao.android.pissarro.external;

public class AspectRatio {
    private final int aspectRatioX;
    private final int aspectRatioY;

    public AspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public int getAspectRatioX() { return aspectRatioX; }
    public int getAspectRatioY() { return aspectRatioY; }
}
