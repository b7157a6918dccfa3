// Stand-in for the Pissarro image picker and editor SDK (outside code that no registry serves): PasterGroup, with only what the app calls.
package com.taobao.android.pissarro.album.entities;

import java.util.List;

public class PasterGroup {
    private String name;
    private List<Paster> list;

    public String getName() { return name; }
    public List<Paster> getList() { return list; }
}
