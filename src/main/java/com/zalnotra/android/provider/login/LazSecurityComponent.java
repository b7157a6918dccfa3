/*
 * Puts a ConcurrentHashMap in front of the SecurityGuard dynamic data store. A read returns the
 * cached value if there is one; otherwise it loads from the store and caches the result. Writes
 * update the map and then the store, and removes clear both. The map holds one entry per key
 * whatever the value's type, and the holder keeps a single instance, so every caller shares one
 * cache.
 */
package com.zalnotra.android.provider.login;

import android.text.TextUtils;

import com.zalnotra.android.common.LazGlobal;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 保存到SecurityGuard
 */

public class LazSecurityComponent implements ISecurityComponet{

    private IDynamicDataStoreComponent dynamicDataStoreComponent;
    /**
     * Maps each key to the last value read or written; an entry is a Boolean, Integer, Long or
     * String depending on which accessor filled it.
     */
    private Map serurityMap = new ConcurrentHashMap();

    public static class SingleHolder {
        private static final LazSecurityComponent INSTANCE = new LazSecurityComponent();

        private SingleHolder() {}
    }

    public static LazSecurityComponent getInstance() {
        return SingleHolder.INSTANCE;
    }

    @Override
    public boolean enableMemoryCache(){
        return true;
    }

    @Override
    public boolean getBoolean(String key){
        if (serurityMap.containsKey(key)){
            return (Boolean)getValue(key);
        }
        boolean value = dynamicDataStoreComponent.getBoolean(key);
        setValue(key, value);
        return value;
    }

    @Override
    public int getInt(String key){
        if (serurityMap.containsKey(key)){
            return (Integer)getValue(key);
        }
        int value =  dynamicDataStoreComponent.getInt(key);
        setValue(key, value);
        return value;
    }

    @Override
    public long getLong(String key){
        if (serurityMap.containsKey(key)){
            return (Long)getValue(key);
        }
        long value = dynamicDataStoreComponent.getLong(key);
        setValue(key, value);
        return value;
    }

    @Override
    public String getString(String key){
        if (serurityMap.containsKey(key)){
            return (String)getValue(key);
        }

        // A missing or empty stored string is cached as "", so the store is read once per key and
        // later calls get "" from the map.
        String value =  dynamicDataStoreComponent.getString(key);
        if (!TextUtils.isEmpty(value)){
            setValue(key, value);
        }else {
            setValue(key,"");
        }
        return value;
    }

    @Override
    public int putBoolean(String key, boolean value){
        // The map is updated before the store write, and the store's int result is passed back to
        // the caller unchanged.
        setValue(key,value);
        return  dynamicDataStoreComponent.putBoolean(key, value);
    }

    @Override
    public int putInt(String key, int value){
        setValue(key,value);
        return dynamicDataStoreComponent.putInt(key, value);
    }

    @Override
    public int putLong(String key,long value){
        setValue(key,value);
        return dynamicDataStoreComponent.putLong(key, value);
    }

    @Override
    public int putString(String key,String value){
        setValue(key,value);
        return dynamicDataStoreComponent.putString(key, value);
    }

    @Override
    public void removeBoolean(String key){
        removeValue(key);
        dynamicDataStoreComponent.removeBoolean(key);
    }

    @Override
    public void removeInt(String key){
        serurityMap.remove(key);
        dynamicDataStoreComponent.removeInt(key);
    }

    @Override
    public void removeLong(String key){
        removeValue(key);
        dynamicDataStoreComponent.removeLong(key);
    }

    @Override
    public void removeString(String key){
        removeValue(key);
        dynamicDataStoreComponent.removeString(key);
    }

    private Object getValue(String key){
        return serurityMap.get(key);
    }

    private void removeValue(String key){
        serurityMap.remove(key);
    }

    /**
     * Null values are skipped because ConcurrentHashMap does not accept null values.
     */
    private void setValue(String key, Object value){
        if (value == null){
            return;
        }
        serurityMap.put(key, value);
    }

    private LazSecurityComponent() {
        // The process ends itself when no SecurityGuardManager is available, because the
        // data-store component fetched next comes from that manager.
        if (SecurityGuardManager.getInstance(LazGlobal.sApplication)==null){
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }
        dynamicDataStoreComponent =  SecurityGuardManager.getInstance(LazGlobal.sApplication).getDynamicDataStoreComp();
    }

}
