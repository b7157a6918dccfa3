// Stand-in for the Security Guard SDK (outside code that no registry serves): IUMIDComponent, with only what the app calls.
package com.alibaba.wireless.security.open.umid;

public interface IUMIDComponent {
    Object initUMID(int p0, Object p1);
}
