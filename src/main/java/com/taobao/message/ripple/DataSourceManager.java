package com.taobao.message.ripple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The datasources of each account: one object per datasource type and account identifier.
 */
public class DataSourceManager {
    private static final DataSourceManager INSTANCE = new DataSourceManager();
    private final Map<String, Object> mDataSources = new ConcurrentHashMap<>();

    public static DataSourceManager getInstance() {
        return INSTANCE;
    }

    private static String key(Class<?> type, String identifier) {
        return type.getName() + "#" + identifier;
    }

    public <T> void register(Class<T> type, String identifier, T dataSource) {
        mDataSources.put(key(type, identifier), dataSource);
    }

    /** The datasource registered for the type and account, or null. */
    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> type, String identifier) {
        return (T) mDataSources.get(key(type, identifier));
    }
}
