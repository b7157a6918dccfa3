// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): Paster, with only what the app calls.
package com.taobao.android.pissarro.album.entities;

public class Paster {
    private String imgUrl;

    public String getImgUrl() { return imgUrl; }
}
