// Stand-in for the messaging SDK (outside code that no registry serves): PageBackDispatcher, with only what the app calls.
package com.taobao.message.opensdk.helper;

import android.content.Intent;

public class PageBackDispatcher {
    public void dispatch(int p0, int p1, Intent p2) { }
    public void removeAll() { }

    public void add(int p0, Object p1) { }
    public void add(int p0, com.taobao.message.opensdk.media.image.imp.SystemCamera p1) { }
}
