// Stand-in for the storage SDK (no registry serves it): a logger of cache errors that drops them.
package com.taobao.alivfssdk.fresco.cache.common;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    /** The logger. */
    public static a_2 a() {
        return INSTANCE;
    }
}
