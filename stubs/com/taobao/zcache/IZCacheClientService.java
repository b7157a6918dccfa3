// Stand-in for the offline resource cache SDK (no registry serves it): tells the cache when the app becomes active or inactive.
package com.taobao.zcache;

public interface IZCacheClientService {
    void addClientEventListener(IZCacheClientListener listener);
}
