// Stand-in for the messaging SDK (outside code that no registry serves): ConfigManager, the holder of the
// providers the host hands the kit; each getter returns what was set, or null.
package com.taobao.message.kit;

import com.taobao.message.kit.provider.ConfigParamProvider;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.provider.FileSyncProvider;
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
 * Process-wide holder that the kit's helpers read on each call. KVStore, OpenKVStore, Login,
 * MessageLog, MsgMonitor, TimeStamp and I18NUtil all check the provider they need for null and
 * fall back to their own default. A host therefore only has to set the providers whose behaviour
 * it wants to replace.
 */
public class ConfigManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always hands back
     * this one object.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    /**
     * Every field is volatile, so a provider set on one thread is seen by the next read on another
     * thread. Setting several providers is still not atomic, though: a reader may see some of them
     * set and others not yet.
     */
    private volatile EnvParamsProvider envParamsProvider;
    /**
     * MessageLog reads this for every line and writes to android's Log while it is null.
     */
    private volatile LogProvider logAdapter;
    /**
     * While this is null, Login reports every account as logged out, with a null user id.
     */
    private volatile LoginProvider loginAdapter;
    /**
     * While this is null, TimeStamp answers System.currentTimeMillis().
     */
    private volatile TimeProvider timeProvider;
    /**
     * This serves KVStore, while the next field serves OpenKVStore. They are separate, so setting
     * one leaves the other null.
     */
    private volatile KVStoreProvider kvStoreProvider;
    private volatile KVStoreProvider openKVStoreProvider;
    private volatile ConfigurableInfoProvider configurableInfoProvider;
    /**
     * I18NUtil answers Language.EN both when this is null and when the provider itself returns
     * null.
     */
    private volatile MultiLanguageProvider multiLanguageProvider;
    /**
     * While this is null, MsgMonitor drops every monitoring point.
     */
    private volatile MonitorProvider monitorAdapter;
    private volatile MessageUTTrackProvider messageUTTrackProvider;
    private volatile NewMessageUserTrackProvider newMessageUserTrackProvider;
    private volatile MsgUIParamsProvider msgUIParamsProvider;
    private volatile UTTrackProvider utTrackProvider;
    private volatile INavigatorProvider navigatorProvider;
    private volatile ConfigParamProvider configParamProvider;
    private volatile FileSyncProvider fileSyncProvider;
    /**
     * Stays 0 until setEnvType is called.
     */
    private volatile int envType;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public EnvParamsProvider getEnvParamsProvider() { return envParamsProvider; }
    /**
     * The setters accept null with no check. Passing null clears a provider, and the helpers that
     * read it go back to their fallback on the next call.
     */
    public void setEnvParamsProvider(EnvParamsProvider p) { envParamsProvider = p; }
    public LogProvider getLogAdapter() { return logAdapter; }
    public void setLogAdapter(LogProvider p) { logAdapter = p; }
    public LoginProvider getLoginAdapter() { return loginAdapter; }
    public void setLoginAdapter(LoginProvider p) { loginAdapter = p; }
    public TimeProvider getTimeProvider() { return timeProvider; }
    public void setTimeProvider(TimeProvider p) { timeProvider = p; }
    public KVStoreProvider getKvStoreProvider() { return kvStoreProvider; }
    public void setKvStoreProvider(KVStoreProvider p) { kvStoreProvider = p; }
    public KVStoreProvider getOpenKVStoreProvider() { return openKVStoreProvider; }
    public void setOpenKVStoreProvider(KVStoreProvider p) { openKVStoreProvider = p; }
    public ConfigurableInfoProvider getConfigurableInfoProvider() { return configurableInfoProvider; }
    public void setConfigurableInfoProvider(ConfigurableInfoProvider p) { configurableInfoProvider = p; }
    public MultiLanguageProvider getMultiLanguageProvider() { return multiLanguageProvider; }
    public void setMultiLanguageProvider(MultiLanguageProvider p) { multiLanguageProvider = p; }
    public MonitorProvider getMonitorAdapter() { return monitorAdapter; }
    public void setMonitorAdapter(MonitorProvider p) { monitorAdapter = p; }
    public MessageUTTrackProvider getMessageUTTrackProvider() { return messageUTTrackProvider; }
    public void setMessageUTTrackProvider(MessageUTTrackProvider p) { messageUTTrackProvider = p; }
    public NewMessageUserTrackProvider getNewMessageUserTrackProvider() { return newMessageUserTrackProvider; }
    public void setNewMessageUserTrackProvider(NewMessageUserTrackProvider p) { newMessageUserTrackProvider = p; }
    public MsgUIParamsProvider getMsgUIParamsProvider() { return msgUIParamsProvider; }
    public void setMsgUIParamsProvider(MsgUIParamsProvider p) { msgUIParamsProvider = p; }
    public UTTrackProvider getUtTrackProvider() { return utTrackProvider; }
    public void setUtTrackProvider(UTTrackProvider p) { utTrackProvider = p; }
    public INavigatorProvider getNavigatorProvider() { return navigatorProvider; }
    public void setNavigatorProvider(INavigatorProvider p) { navigatorProvider = p; }
    public ConfigParamProvider getConfigParamProvider() { return configParamProvider; }
    public void setConfigParamProvider(ConfigParamProvider p) { configParamProvider = p; }
    public FileSyncProvider getFileSyncProvider() { return fileSyncProvider; }
    public void setFileSyncProvider(FileSyncProvider p) { fileSyncProvider = p; }
    public int getEnvType() { return envType; }
    public void setEnvType(int type) { envType = type; }
}
