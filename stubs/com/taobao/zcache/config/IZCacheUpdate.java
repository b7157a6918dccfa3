// Stand-in for the offline resource cache SDK (no registry serves it): the updater of its packages.
package com.taobao.zcache.config;

public interface IZCacheUpdate {
}
