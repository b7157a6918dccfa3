/*
 * Keeps sync progress per account key and per syncDataType, in memory and in SharedPreferences.
 * Each key holds a list of SyncDataSourceModel, one per type, carrying local and in-memory sync
 * ids, an error sync id and a status. The list is loaded lazily from a JSON string stored under
 * the same key, and starts empty when that string is absent or unparsable. Public methods taking a
 * type validate arguments, then find or create that type's model. init, saveLocalSyncId and
 * setErrorSyncId rewrite the whole list to storage; saveMemSyncId changes memory only.
 */
package com.taobao.message.sync.datasource;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.sync.util.KeyGenerator;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用来维护{namespace(int),accountType(int),accountId(String)}对应的同步进度
 */
public class SyncDataSource {
    /**
     * Values are CopyOnWriteArrayList instances, so the getters can iterate them without locking
     * while another thread adds a model.
     */
    private Map<String, List<SyncDataSourceModel>> syncDataSourceModelMap = Collections.synchronizedMap(new HashMap<String, List<SyncDataSourceModel>>());

    private SyncDataSource() {

    }

    /**
     * Only syncDataType and identifer are checked; the two ints are accepted as given. An empty
     * value throws in debug builds; in release builds it is logged and callers return null, false
     * or nothing.
     */
    private boolean checkParamValid(int namespace, int acoptionType, String identifer, String syncDataType) {
        boolean check = true;
        if (TextUtils.isEmpty(syncDataType) || TextUtils.isEmpty(identifer)) {
            if (Env.isDebug()) {
                throw new RuntimeException("syncDataType is null");
            } else {
                check = false;
                MessageLog.e("checkParamValid == false ,syncDataType = " + syncDataType + " accountId " + identifer);
            }
        }
        return check;
    }

    /**
     * volatile so double-checked locking publishes a fully built instance.
     */
    private static volatile SyncDataSource instance;

    public static SyncDataSource getInstance() {
        if (instance == null) {
            synchronized (SyncDataSource.class) {
                if (instance == null) {
                    instance = new SyncDataSource();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so two threads asking for the same unseen type cannot both add a model. A model
     * created here lives in memory only until a persisting setter writes the list, so even a plain
     * read adds one.
     */
    private synchronized SyncDataSourceModel getSyncDataSourceModel(int namespace, int acoptionType, String identifer, String syncDataType) {
        List<SyncDataSourceModel> syncDataSourceModels = getSyncDataSourceModelMap(namespace, acoptionType, identifer);
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModelBySyncDataType(syncDataSourceModels, syncDataType);
        if (syncDataSourceModel == null) {
            syncDataSourceModel = new SyncDataSourceModel(syncDataType);
            syncDataSourceModels.add(syncDataSourceModel);
        }
        return syncDataSourceModel;
    }

    /**
     * Linear scan using TextUtils.equals; null entries are skipped.
     */
    private SyncDataSourceModel getSyncDataSourceModelBySyncDataType(List<SyncDataSourceModel> dataSourceModels, String syncDataType) {
        for (SyncDataSourceModel syncDataSourceModel : dataSourceModels) {
            if (syncDataSourceModel != null && TextUtils.equals(syncDataSourceModel.getSyncDataType(), syncDataType)) {
                return syncDataSourceModel;
            }
        }
        return null;
    }

    public Long getErrorSyncId(int namespace, int acoptionType, String identifer, String syncDataType) {
        if (!checkParamValid(namespace, acoptionType, identifer, syncDataType)) {
            return null;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, acoptionType, identifer, syncDataType);
        return syncDataSourceModel.getErrorSyncId();
    }

    /**
     * Scans without creating models and collects types with status 1, the same value isInitSuccess
     * treats as initialised; other statuses are logged.
     */
    public Set<String> getInitSuccessSyncDataTypes(int namespace, int acoptionType, String identifer) {
        List<SyncDataSourceModel> dataSourceModels = getSyncDataSourceModelMap(namespace, acoptionType, identifer);
        Set<String> success = new HashSet<>();
        for (SyncDataSourceModel model : dataSourceModels) {
            if (model != null && !TextUtils.isEmpty(model.getSyncDataType())) {
                if (model.getStatus() == 1) {
                    MessageLog.i("SyncSdkDataReceiver, model.getSyncDataType  = "+ model.getSyncDataType());
                    success.add(model.getSyncDataType());
                } else {
                    MessageLog.e("SyncSdkDataReceiver, model.getStatus = "+model.getStatus());
                }
            }
        }
        return success;
    }

    /**
     * -1 为非法值
     */
    public Set<String> getInvalidSyncId(int namespace, int acoptionType, String identifer) {
        // Collects types whose local sync id is -1, the marker the javadoc calls invalid; entries
        // with empty types are ignored.
        List<SyncDataSourceModel> dataSourceModels = getSyncDataSourceModelMap(namespace, acoptionType, identifer);
        Set<String> success = new HashSet<>();
        for (SyncDataSourceModel model : dataSourceModels) {
            if (model != null && !TextUtils.isEmpty(model.getSyncDataType())) {
                if (model.getLocalSyncId() == -1) {
                    success.add(model.getSyncDataType());
                }
            }
        }
        return success;
    }

    public Long getLocalSyncId(int namespace, int acoptionType, String identifer, String syncDataType) {
        if (!checkParamValid(namespace, acoptionType, identifer, syncDataType)) {
            return null;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, acoptionType, identifer, syncDataType);
        return syncDataSourceModel.getLocalSyncId();
    }

    public Long getMemSyncId(int namespace, int acoptionType, String identifer, String syncDataType) {
        if (!checkParamValid(namespace, acoptionType, identifer, syncDataType)) {
            return null;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, acoptionType, identifer, syncDataType);
        return syncDataSourceModel.getMemSyncId();
    }

    public List<SyncDataSourceModel> getSyncDataSourceModelMap(int namespace, int acoptionType, String identifer) {
        // When bizCode is 1 the key also includes the login country code, so the same namespace,
        // account type and id under two country codes keep separate progress.
        boolean needAccountIdQuery = ConfigManager.getInstance().getEnvParamsProvider().getBizCode() == 1L;
        String key;
        if (needAccountIdQuery) {
            key = KeyGenerator.generate(
                    ConfigManager.getInstance().getLoginAdapter().getCountryCode(),
                    namespace,
                    acoptionType,
                    identifer
            );
        } else {
            key = KeyGenerator.generate(namespace, acoptionType, identifer);
        }
        // Double-checked lookup: the unlocked get serves the common case, and the locked re-check
        // stops two threads from both loading and installing a list for one key.
        List<SyncDataSourceModel> syncDataSourceModels = syncDataSourceModelMap.get(key);
        if (syncDataSourceModels == null) {
            synchronized (SyncDataSource.class) {
                syncDataSourceModels = syncDataSourceModelMap.get(key);
                if (syncDataSourceModels == null) {
                    String cache = SharedPreferencesUtil.getStringSharedPreference(key);
                    if (TextUtils.isEmpty(cache)) {
                        syncDataSourceModels = new CopyOnWriteArrayList<>();
                    } else {
                        try {
                            // Corrupt JSON fails fast in debug builds; release builds log it and
                            // start from an empty list, dropping the stored progress for that key
                            // until the next save overwrites it.
                            syncDataSourceModels = new CopyOnWriteArrayList<>(JSON.parseArray(cache, SyncDataSourceModel.class));
                        } catch (Exception e) {
                            if (Env.isDebug()) {
                                throw new RuntimeException(e);
                            } else {
                                MessageLog.e("SyncDataSource", e);
                            }
                            syncDataSourceModels = new CopyOnWriteArrayList<>();
                        }
                    }
                }
                // Also runs when the re-check found a list, re-putting the same object.
                syncDataSourceModelMap.put(key, syncDataSourceModels);
            }
        }
        return syncDataSourceModels;
    }

    /**
     * 初始化的时候同时数据再次设置为最新
     */
    public void init(int namespace, int acoptionType, String identifer, String syncDataType, long syncId, int status) {
        if (!checkParamValid(namespace, acoptionType, identifer, syncDataType)) {
            return;
        }
        // Local and memory ids both restart from syncId; for example init with syncId 100 and
        // status 1 makes both ids 100 and isInitSuccess true, then persists.
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, acoptionType, identifer, syncDataType);
        syncDataSourceModel.setLocalSyncId(syncId);
        syncDataSourceModel.setStatus(status);
        syncDataSourceModel.setMemSyncId(syncId);
        saveSyncDataSourceModelLocal(namespace, acoptionType, identifer, syncDataType, syncDataSourceModel);
    }

    public boolean isInitSuccess(int namespace, int acoptionType, String identifer, String syncDataType) {
        if (!checkParamValid(namespace, acoptionType, identifer, syncDataType)) {
            MessageLog.e("isInitSuccess == false ,syncDataType = " + syncDataType + " accountId " + identifer);
            return false;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, acoptionType, identifer, syncDataType);
        // Status 1 is the only value counted as initialised.
        return syncDataSourceModel.getStatus() == 1;
    }

    public void saveLocalSyncId(int namespace, int acoptionType, String identifer, String syncDataType, long syncId) {
        if (!checkParamValid(namespace, acoptionType, identifer, syncDataType)) {
            return;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, acoptionType, identifer, syncDataType);
        syncDataSourceModel.setLocalSyncId(syncId);
        //同时将errorSyncId去掉
        syncDataSourceModel.setErrorSyncId(-1L);
        saveSyncDataSourceModelLocal(namespace, acoptionType, identifer, syncDataType, syncDataSourceModel);
    }


    public void saveMemSyncId(int namespace, int acoptionType, String identifer, String syncDataType, long syncId) {
        if (!checkParamValid(namespace, acoptionType, identifer, syncDataType)) {
            return;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, acoptionType, identifer, syncDataType);
        // Nothing is persisted here, so only memory holds the new value.
        syncDataSourceModel.setMemSyncId(syncId);
    }

    /**
     * 同步数据进度保存 localSyncId ErrorSyncId ;
     */
    public synchronized void saveSyncDataSourceModelLocal(int namespace, int acoptionType, String identifer, String syncDataType, SyncDataSourceModel syncDataSourceModel) {
        // The key must be built exactly as in getSyncDataSourceModelMap, or the save would land
        // under a different entry than the one loaded.
        boolean needAccountIdQuery = ConfigManager.getInstance().getEnvParamsProvider().getBizCode() == 1L;
        String key;
        if (needAccountIdQuery) {
            key = KeyGenerator.generate(
                    ConfigManager.getInstance().getLoginAdapter().getCountryCode(),
                    namespace,
                    acoptionType,
                    identifer
            );
        } else {
            key = KeyGenerator.generate(namespace, acoptionType, identifer);
        }
        List<SyncDataSourceModel> syncDataSourceModels = syncDataSourceModelMap.get(key);
        // The whole list for the account key is serialised and overwrites the stored string, not
        // just the given model.
        String content = JSON.toJSONString(syncDataSourceModels);
        SharedPreferencesUtil.addStringSharedPreference(key, content);
    }

    public void setErrorSyncId(int namespace, int acoptionType, String identifer, String syncDataType, long errorId) {
        if (!checkParamValid(namespace, acoptionType, identifer, syncDataType)) {
            return;
        }
        SyncDataSourceModel syncDataSourceModel = getSyncDataSourceModel(namespace, acoptionType, identifer, syncDataType);
        // Stores the error id, then persists the whole list.
        syncDataSourceModel.setErrorSyncId(errorId);
        saveSyncDataSourceModelLocal(namespace,acoptionType,identifer,syncDataType,syncDataSourceModel);
    }
}
