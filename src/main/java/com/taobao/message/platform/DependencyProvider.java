/*
 * Lists what the message kit takes from its host: configuration, environment parameters, key-value
 * storage, logging, login, tracking, monitoring, UI parameters, languages, navigation and time.
 * Each getter returns the host's implementation of one provider type.
 */
package com.taobao.message.platform;

import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.INavigatorProvider;
import com.taobao.message.kit.provider.KVStoreProvider;
import com.taobao.message.kit.provider.LogProvider;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.provider.MessageUTTrackProvider;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.provider.MsgUIParamsProvider;
import com.taobao.message.kit.provider.MultiLanguageProvider;
import com.taobao.message.kit.provider.NewMessageUserTrackProvider;
import com.taobao.message.kit.provider.TimeProvider;
import com.taobao.message.kit.provider.UTTrackProvider;

/**
 * What the host hands the message kit at start: one provider for each service the kit needs.
 */
public interface DependencyProvider {
    ConfigurableInfoProvider getConfigurableInfoProvider();

    EnvParamsProvider getEnvParamsProvider();

    /**
     * One of two getters that return a KVStoreProvider; getOpenKVStoreProvider is the other, and
     * an implementation may hand back a different store from each.
     */
    KVStoreProvider getKVStoreProvider();

    LogProvider getLogAdapter();

    LoginProvider getLoginAdapter();

    /**
     * One of three tracking getters, each with its own provider type: MessageUTTrackProvider,
     * NewMessageUserTrackProvider and UTTrackProvider.
     */
    MessageUTTrackProvider getMessageUTTrackProvider();

    MonitorProvider getMonitorProvider();

    MsgUIParamsProvider getMsgUIParamsProvider();

    MultiLanguageProvider getMultiLanguageProvider();

    INavigatorProvider getNavigatorProvider();

    NewMessageUserTrackProvider getNewMessageUserTrackProvider();

    KVStoreProvider getOpenKVStoreProvider();

    TimeProvider getTimeProvider();

    UTTrackProvider getUTTrackProvider();
}
