// Stand-in for the offline resource cache SDK (no registry serves it): a custom source of cached resources.
package com.taobao.zcache.custom;

public interface ZCustomCacheHandler {
}
