// Stand-in for the storage SDK (no registry serves it): a keyed store of objects.
package com.taobao.alivfssdk.cache;

import java.io.Closeable;
import java.util.Set;

public interface IAVFSCache extends Closeable {
    Object objectForKey(String key);

    <T> T objectForKey(String key, Class<T> type);

    boolean setObjectForKey(String key, Object value);

    Set<String> keySet();

    @Override
    void close();
}
