// Stand-in for the offline resource cache SDK (no registry serves it): the core, when one runs (none runs here).
package com.taobao.zcache.core;

public class e {

    /** The core, or null. */
    public static IZCacheCore a() {
        return null;
    }
}
