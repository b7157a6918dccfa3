/*
 * A shared, stateless cache that keeps nothing: every lookup gives null, every write reports false
 * and the key set is empty, so code with no cache folder can use the same interface.
 */
package avfs.cache;

import com.taobao.alivfssdk.cache.IAVFSCache;

import java.util.Collections;
import java.util.Set;

/**
 * The cache of an AvfsCache without a folder: keeps nothing.
 */
public class NullCache implements IAVFSCache {
    private static final NullCache INSTANCE = new NullCache();

    public static NullCache getInstance() {
        return INSTANCE;
    }

    @Override
    public Object objectForKey(String key) {
        return null;
    }

    @Override
    public <T> T objectForKey(String key, Class<T> type) {
        return null;
    }

    @Override
    public boolean setObjectForKey(String key, Object value) {
        // False tells the caller nothing was stored, whatever the key or value.
        return false;
    }

    @Override
    public Set<String> keySet() {
        return Collections.emptySet();
    }

    @Override
    public void close() {
    }
}
