// Stand-in for the Phenix image loading SDK (outside code that no registry serves): chooses the cache keys of an
// image request.
package com.taobao.phenix.cache;

public abstract class CacheKeyInspector {
    public String inspectMemoryCacheKey(String url, String key) {
        return key;
    }

    public String inspectDiskCacheKey(String url, String key) {
        return key;
    }
}
