/*
 * Bridges the aliweex config lookup to the app's remote configuration: getConfig asks
 * RemoteConfigSys for the group and key with the caller's default, logs the request and the
 * result, and returns the data string.
 */
package com.zalnotra.android.weex.adapter;

import com.alibaba.aliweex.IConfigAdapter;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.remoteconfig.RemoteData;
import com.zalnotra.android.share.utils.LLog;

import java.util.Map;

public class LazadaConfigAdapter implements IConfigAdapter {

    private static final String TAG = LazadaConfigAdapter.class.getName();

    @Override
    public String getConfig(String group, String key, String defaultValue) {

        RemoteData remoteData = RemoteConfigSys.getInstance().getConfig(group,key,defaultValue);
        LLog.i(TAG,"LazadaConfigAdapter group:"+group+"  key："+key+" default："+defaultValue+ " value:"+remoteData.getDataString());

        return remoteData.getDataString();
    }

    @Override
    public Map<String, String> getConfigs(String group) {
        // Callers asking for a whole group always receive null, never a map.
        return null;
    }
}
