// Stand-in for the messaging SDK (outside code that no registry serves): OpenKVStore, the shared key-value
// store, through the host's open KV provider; with none set, writes are dropped and reads give null.
package com.taobao.message.kit;

import com.taobao.message.kit.provider.KVStoreProvider;

public class OpenKVStore {
    public static void addStringKV(String key, String value) {
        KVStoreProvider p = ConfigManager.getInstance().getOpenKVStoreProvider();
        if (p != null) p.addStringKV(key, value);
    }

    public static String getStringKV(String key) {
        KVStoreProvider p = ConfigManager.getInstance().getOpenKVStoreProvider();
        return p != null ? p.getStringKV(key) : null;
    }

    public static void removeKey(String key) {
        KVStoreProvider p = ConfigManager.getInstance().getOpenKVStoreProvider();
        if (p != null) p.removeKey(key);
    }
}
