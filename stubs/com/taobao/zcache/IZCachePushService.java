// Stand-in for the offline resource cache SDK (no registry serves it): hands the cache the pushed update notices.
package com.taobao.zcache;

public interface IZCachePushService {
    void subscribePushMessage(String type, PushMessageCallback callback);
}
