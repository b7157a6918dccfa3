// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): MediaImage, with only what the app calls.
package com.taobao.android.pissarro.album.entities;

public enum MediaImage {
    ;

    public Object getMimeType() { return null; }
    public java.lang.String getPath() { return null; }
    public void setPath(String p0) { }
    public void setEdited(boolean p0) { }
    public String getId() { return null; }

    public void setPath(java.lang.Object p0) { }
}
