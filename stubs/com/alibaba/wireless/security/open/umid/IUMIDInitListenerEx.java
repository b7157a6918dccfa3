// Stand-in for the Security Guard SDK (outside code that no registry serves): hears the device token (or an error).
package com.alibaba.wireless.security.open.umid;

public interface IUMIDInitListenerEx {
    void onUMIDInitFinishedEx(String tk, int error);
}
