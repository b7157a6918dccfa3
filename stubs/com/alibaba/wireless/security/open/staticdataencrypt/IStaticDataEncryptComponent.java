// Stand-in for the Security Guard SDK (outside code that no registry serves): encryption with keys kept in the
// security image.
package com.alibaba.wireless.security.open.staticdataencrypt;

import com.alibaba.wireless.security.open.SecException;

public interface IStaticDataEncryptComponent {
    String staticSafeEncrypt(int mode, String key, String data, String authCode) throws SecException;

    String staticSafeDecrypt(int mode, String key, String data, String authCode) throws SecException;
}
