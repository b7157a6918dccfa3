// Stand-in for the offline resource cache SDK (no registry serves it): hears the app become active or inactive.
package com.taobao.zcache;

public interface IZCacheClientListener {
    void clientActived();

    void clientDeactived();
}
