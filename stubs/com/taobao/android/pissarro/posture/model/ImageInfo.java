// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): ImageInfo, with only what the app calls.
package com.taobao.android.pissarro.posture.model;

public class ImageInfo {
    public boolean getTemplate() { return false; }
    public Object getUrl() { return null; }
}
