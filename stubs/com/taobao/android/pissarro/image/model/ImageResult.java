// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): ImageResult, with only what the app calls.
package com.taobao.android.pissarro.image.model;

public class ImageResult {
    public Object getDrawable() { return null; }
}
