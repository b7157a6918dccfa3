// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): PasterGroup, with only what the app calls.
package com.taobao.android.pissarro.album.entities;

public class PasterGroup {
    public Object getName() { return null; }
    public Object getList() { return null; }
}
