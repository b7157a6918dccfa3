// Stand-in for the messaging SDK (outside code that no registry serves): ConfigManager, with only what the app calls.
package com.taobao.message.kit;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    public static ConfigManager getInstance() { return INSTANCE; }

    public Object getMessageUTTrackProvider() { return null; }
    public Object getLoginAdapter() { return null; }
    public Object getConfigParamProvider() { return null; }
    public Object getEnvParamsProvider() { return null; }
    public Object getMultiLanguageProvider() { return null; }
    public Object getConfigurableInfoProvider() { return null; }
    public Object getNavigatorProvider() { return null; }
    public Object getMonitorAdapter() { return null; }
    public int getEnvType() { return 0; }
    public Object getFileSyncProvider() { return null; }
    public Object getLogAdapter() { return null; }
    public boolean getKvStoreProvider() { return false; }
    public void getUtTrackProvider() { }
    public Object getMsgUIParamsProvider() { return null; }
    public boolean getNewMessageUserTrackProvider() { return false; }
}
