package com.taobao.message.kit.provider;

/**
 * kV local store
 */
public interface KVStoreProvider {
    /**
     * add string kv
     *
     * @param key
     * @param value
     */
    void addStringKV(String key, String value);

    /**
     * get string kv
     *
     * @param key
     * @return
     */
    String getStringKV(String key);

    /**
     * remove kv
     *
     * @param key
     */
    void removeKey(String key);
}
