// Stand-in for the Security Guard SDK (outside code that no registry serves): IUMIDInitListenerEx, with only what the app calls.
package com.alibaba.wireless.security.open.umid;

public interface IUMIDInitListenerEx {
    void onUMIDInitFinishedEx(String tk, int error);
}
