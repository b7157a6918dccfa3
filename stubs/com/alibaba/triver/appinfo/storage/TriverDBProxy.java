package com.alibaba.triver.appinfo.storage;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Stand-in for the mini-app container kit (triver) SDK: TriverDBProxy, with what the app calls. */
public interface TriverDBProxy {
    boolean execSQL(String string);
    boolean insertOrUpdate(AppInfoDao appInfoDao);
    boolean isReady();
    List<PluginInfoDao> queryPluginSQL(String string);
    Set<String> queryPluginSubscriptionSQL(String string);
    Map<String, AppInfoDao> querySQL(String string);
}
