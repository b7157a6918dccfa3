/*
 * Keeps a single process-wide registry that maps an integer protocol type to its connection
 * adapter. Callers register an adapter under a type and later fetch it by that same type.
 */
package com.taobao.message.kit.network;

import com.taobao.message.kit.core.BaseLazySingleInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通道适配器管理器
 */
public class ConnectionAdapterManager extends BaseLazySingleInstance<ConnectionAdapterManager> {

    /**
     * This is a concurrent map, so registration and lookup can come from different threads. A
     * later put for a type replaces the earlier adapter, getConnection returns null for an
     * unregistered type, and a null adapter makes put throw NullPointerException.
     */
    private Map<Integer, IBaseConnectionAdapter> mConnectionAdapterMap = new ConcurrentHashMap<>();

    public static class SingletonHolder {
        /**
         * The holder class is initialized on first access, which happens when instance() first
         * runs.
         */
        private static ConnectionAdapterManager instance = new ConnectionAdapterManager();

        private SingletonHolder() {}
    }

    public static ConnectionAdapterManager instance() {
        return SingletonHolder.instance.getLazy();
    }

    public IBaseConnectionAdapter getConnection(int type) {
        return mConnectionAdapterMap.get(type);
    }

    /**
     * 注册当前协议类型的连接
     *
     * @param type
     * @param connectionAdapter
     */
    public void registerConnection(int type,
                                   IBaseConnectionAdapter connectionAdapter) {
        mConnectionAdapterMap.put(type, connectionAdapter);
    }

    @Override
    public ConnectionAdapterManager costlyIdempotentOperation() {
        return this;
    }
}
