package com.global.seller.center.middleware.kit.oldsp.core;

import java.util.List;

/**
 * Reads and writes the key-value preferences of one process, by key and module.
 */
public interface Agent {

    boolean contains(String key, String module);

    boolean delete(String key, String module);

    void delete(String module);

    void deleteAll();

    PreferenceItem get(String key, String module);

    List<PreferenceItem> getList(String module);

    boolean put(PreferenceItem item);

    int getLimitLength();

    void setValueLimitLength(int limitLength);
}
