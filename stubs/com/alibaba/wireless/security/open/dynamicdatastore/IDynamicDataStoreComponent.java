// Stand-in for the Security Guard SDK (outside code that no registry serves): IDynamicDataStoreComponent, with only what the app calls.
package com.alibaba.wireless.security.open.dynamicdatastore;

public interface IDynamicDataStoreComponent {
    Object getStringDDpEx(String p0, int p1);
    boolean putStringDDpEx(String p0, String p1, int p2);
    void removeStringDDpEx(String p0, int p1);
    byte[] getByteArray(String p0);
}
