// Stand-in for the Security Guard SDK (outside code that no registry serves): a key-value store.
package com.alibaba.wireless.security.open.dynamicdatastore;

import com.alibaba.wireless.security.open.SecException;

public interface IDynamicDataStoreComponent {
    String getStringDDpEx(String key, int flag) throws SecException;

    boolean putStringDDpEx(String key, String value, int flag) throws SecException;

    void removeStringDDpEx(String key, int flag) throws SecException;

    byte[] getByteArray(String key) throws SecException;
}
