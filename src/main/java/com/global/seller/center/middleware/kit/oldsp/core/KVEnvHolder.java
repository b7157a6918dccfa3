/*
 * Lazily holds one process-wide KVEnv; the first authority passed to init wins and later calls
 * with any authority are ignored.
 */
package com.global.seller.center.middleware.kit.oldsp.core;

public class KVEnvHolder {
    /**
     * Volatile so isInit and getEnv on other threads see a fully initialised KVEnv.
     */
    public static volatile KVEnv env;

    public static KVEnv getEnv() {
        if (null == KVEnvHolder.env) {
            throw new RuntimeException("KVEnv has not init, please invoke KVEnv.init() before use");
        }

        return KVEnvHolder.env;
    }

    public static boolean isInit() {
        return null != env;
    }

    public static synchronized void init(String authority) {
        if (null == KVEnvHolder.env) {
            KVEnv kvEnv = new KVEnv();
            kvEnv.init(authority);
            KVEnvHolder.env = kvEnv;
        }
    }
}
