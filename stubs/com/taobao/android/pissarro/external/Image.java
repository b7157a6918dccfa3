// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): Image, with only what the app calls.
package com.taobao.android.pissarro.external;

public class Image {
    private String path;

    public String getPath() { return path; }

    public void setPath(String path) { this.path = path; }
}
