// Stand-in for the Security Guard SDK (outside code that no registry serves): IStaticDataEncryptComponent, with only what the app calls.
package com.alibaba.wireless.security.open.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    String staticSafeDecrypt(int p0, String p1, String p2, Object p3);
    String staticSafeEncrypt(int p0, String p1, String p2, Object p3);
}
