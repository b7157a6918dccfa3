/*
 * Keeps session sync versions per domain, category and sync type, saving each one in
 * SharedPreferences and also in an in-memory map under the same generated key. When the biz code
 * is 1 the key includes the login adapter's country code; otherwise it leaves it out.
 * saveMaxSessionVersion reads the stored version, raises it to the highest "version" found in the
 * sessions' data, and writes the result back to both stores. The single instance lives in a static
 * holder.
 */
package com.taobao.message.ripple.datasource;

import android.text.TextUtils;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.sync.util.KeyGenerator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function :session version store and local
 */

public class SyncSessionDataSource {

    /**
     * Only saveLocalSessionVersion fills this map, so getMemSessionVersion returns 0 for a key
     * until a save has happened in this process.
     */
    private Map<String,Long> syncDataSourceModelMap = new HashMap<>();


    private SyncSessionDataSource(){
    }

    /**
     * A null or empty syncType throws in debug builds; in other builds it returns false, and the
     * callers then return 0 or skip the write.
     */
    private boolean checkParamValid(String syncType){
        if(TextUtils.isEmpty(syncType)){
            if(Env.isDebug()){
                throw new RuntimeException("syncDataType is null");
            }
            return false;
        }
        return true;
    }

    public static SyncSessionDataSource getInstance() {
        return SyncSessionDataSource.Holder.instance;
    }

    public static class Holder {
        public static SyncSessionDataSource instance = new SyncSessionDataSource();

        private Holder() {
        }
    }

    public long getLocalSessionVersion(int domainId, int categoryId, String syncType) {
        if(!checkParamValid(syncType)){
            return 0;
        }
        // With biz code 1 the country code becomes part of the key, so versions for different
        // countries are kept apart. The same rule is repeated in all three accessors and must stay
        // identical, or a saved version would be read back under a different key.
        boolean isAli = ConfigManager.getInstance().getEnvParamsProvider().getBizCode()== 1L;
        String key;
        if(isAli) {
            key = KeyGenerator.generate("session", ConfigManager.getInstance().getLoginAdapter().getCountryCode(), domainId, categoryId, syncType);
        } else {
            key = KeyGenerator.generate("session", domainId, categoryId, syncType);
        }

        long commonVersion = SharedPreferencesUtil.getLongSharedPreference(key);
        return commonVersion;
    }

    public long getMemSessionVersion(int domainId, int categoryId, String syncType) {
        if(!checkParamValid(syncType)){
            return 0;
        }
        boolean isAli = ConfigManager.getInstance().getEnvParamsProvider().getBizCode()== 1L;
        String key;
        if(isAli) {
            key = KeyGenerator.generate("session", ConfigManager.getInstance().getLoginAdapter().getCountryCode(), domainId, categoryId, syncType);
        } else {
            key = KeyGenerator.generate("session", domainId, categoryId, syncType);
        }

        long commonVersion = 0;
        // A missing key falls through to 0, the same value returned for an invalid syncType.
        Long version = syncDataSourceModelMap.get(key);
        if(null != version){
            commonVersion = version;
        }
        return commonVersion;
    }

    public void saveLocalSessionVersion(int domainId, int categoryId, String syncType, long version) {
        if(!checkParamValid(syncType)){
            return;
        }
        boolean isAli = ConfigManager.getInstance().getEnvParamsProvider().getBizCode()== 1L;
        String key;
        if(isAli) {
            key = KeyGenerator.generate("session", ConfigManager.getInstance().getLoginAdapter().getCountryCode(), domainId, categoryId, syncType);
        } else {
            key = KeyGenerator.generate("session", domainId, categoryId, syncType);
        }
        // The preference is written first and the map second, so both hold the same value once
        // this returns.
        SharedPreferencesUtil.addLongSharedPreference(key, version);
        syncDataSourceModelMap.put(key,version);
    }

    /**
     * Synchronized so that two callers cannot interleave the read, the max and the write. For
     * example, with 5 stored and sessions carrying versions 3, 8 and 7, the value 8 is saved and
     * returned; an empty list writes 5 back unchanged.
     */
    public synchronized long saveMaxSessionVersion(final int domainId, final int categoryId, String syncType, List<SessionModel> sessionModels){
        long localSessionVersion = getLocalSessionVersion(domainId,categoryId,syncType);
        for (SessionModel sessionModel : sessionModels){
            long remoteSessionVersion = ValueUtil.getLong(sessionModel.getSessionData(), "version");
            // A remote version lower than or equal to the running maximum never lowers the stored
            // version.
            if(localSessionVersion < remoteSessionVersion){
                localSessionVersion = remoteSessionVersion;
            }
        }
        saveLocalSessionVersion(domainId,categoryId,syncType,localSessionVersion);
        MessageLog.i("SyncSession", "saveMaxSessionVersion: ", localSessionVersion);
        return localSessionVersion;
    }
}
