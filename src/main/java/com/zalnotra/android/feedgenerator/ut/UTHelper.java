/*
 * Keeps one process-wide map of tracking parameters copied from page intents, so that the business
 * id, scene and source values can flow from one page to the next. The singleton fixes the list of
 * keys when it is constructed. initParams rebuilds the map from an intent, while
 * initParamsWithOutClear merges in only the keys that an intent actually carries. Both read each
 * key through getValue, where a URL query parameter overrides an extra of the same name. getParams
 * returns the live map, so holders of it see later updates.
 */
package com.zalnotra.android.feedgenerator.ut;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ut埋点帮助类。
 * 允许外部存储ut数据对应的key值，以进行页面跳转流转
 */
public class UTHelper {

    /**
     * Keys copied on every init, in this order; filled once by the constructor.
     */
    public List<String> list = new ArrayList<>();

    public Map<String,String> params = new HashMap<>();

    /**
     * The holder's static field is created by the JVM on the first getInstance call, giving one
     * instance without explicit locking.
     */
    public static class SingletonHoder{
        private static UTHelper instance = new UTHelper();

        private SingletonHoder() {
        }
    }

    public static UTHelper getInstance(){
        return SingletonHoder.instance;
    }

    private UTHelper(){
        initList();
    }

    /**
     * 初始化需要保存的item
     */
    private void initList(){
        list.clear();
        list.add(UtConstants.KEY_BIZID);
        list.add(UtConstants.KEY_SCENE);
        list.add(UtConstants.KEY_FROM);
    }

    public Map<String,String> getParams(){
        return params;
    }

    /**
     * 对全局数据进行初始化
     * @param intent 包含需要流转的数据，通常对应页面的Intent
     */
    public void initParams(Intent intent){
        // Clearing first, then putting whatever getValue returns, means a key absent from this
        // intent ends up mapped to null rather than keeping an older value.
        params.clear();

        if (intent == null) return;

        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            if (item != null){
                String value = getValue(intent, item);
                params.put(item, value);
            }
        }
    }

    public void initParamsWithOutClear(Intent intent){
        if (intent == null) return;

        for (int i = 0; i < list.size(); i++) {
            String item = list.get(i);
            if (item != null){
                String value = getValue(intent, item);
                // clear_force 表示强制把之前保存的值清为null
                if ("clear_force".equals(value)) {
                    // Putting null keeps the key present with no value, which differs from
                    // removing it.
                    params.put(item,null);
                }else {
                    // A missing value leaves the earlier value untouched; an intent carrying only
                    // sceneName keeps the stored bizId.
                    if (value != null){
                        params.put(item, value);
                    }
                }
            }
        }
    }

    /**
     * 从intent或者url中获取key对应的值
     * @param intent intent
     * @param key key
     * @return 对应的值，没有为null
     */
    private String getValue(Intent intent, String key){
        String value = null;

        // The extra is read first, so a query parameter with the same key, read next, wins when
        // both exist.
        String tempValue = intent.getStringExtra(key);
        if (tempValue != null){
            value = tempValue;
        }
        Uri data = intent.getData();
        if (data != null){
            // getQueryParameter throws UnsupportedOperationException for opaque URIs such as
            // mailto:x; the trace is printed and the extra's value is kept.
            try {
                tempValue = data.getQueryParameter(key);
                if (tempValue != null){
                    value = tempValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

}
