// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): BitmapSize, with only what the app calls.
package com.taobao.android.pissarro.external;

public class BitmapSize {
    private final int width;
    private final int height;

    public BitmapSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
