// Stand-in for the Security Guard SDK (outside code that no registry serves): the device token.
package com.alibaba.wireless.security.open.umid;

import com.alibaba.wireless.security.open.SecException;

public interface IUMIDComponent {
    void initUMID(int authCode, IUMIDInitListenerEx listener) throws SecException;
}
