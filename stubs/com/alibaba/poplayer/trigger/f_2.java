// Stand-in for the PopLayer pop-up SDK (outside code that no registry serves): f_2, with only what the app calls.
package com.alibaba.poplayer.trigger;

public class f_2 {
    public void L(boolean p0, java.lang.String p1, android.app.Application p2) { }
}
