package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.KVStoreProvider;

/**
 * Key-value store of the message kit, through the host's {@link KVStoreProvider}; with none set,
 * writes are dropped and reads give null.
 */
public class KVStore {
    public static void addStringKV(String key, String value) {
        KVStoreProvider provider = ConfigManager.getInstance().getKvStoreProvider();
        if (provider != null) {
            provider.addStringKV(key, value);
        }
    }

    public static String getStringKV(String key) {
        KVStoreProvider provider = ConfigManager.getInstance().getKvStoreProvider();
        return provider != null ? provider.getStringKV(key) : null;
    }
}
