/*
 * Keeps push switch settings for each identifier in a memory map backed by a SharedPreferences
 * JSON string, and fetches or changes them through asynchronous remote requests. Reads try memory
 * first, then the stored JSON, which is parsed and put into the map on success. Server results
 * pass through saveCacheDatas, which merges them into the cached list by switch type and version
 * and rewrites the stored JSON only when something changed. A missing remote API name or
 * identifier is reported to the listener before any request is sent.
 */
package com.taobao.message.platform.service.impl.action.messagesetting;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.platform.mtop.getswitchlist.GetSwitchListRequest;
import com.taobao.message.platform.mtop.getswitchlist.GetSwitchListResponse;
import com.taobao.message.platform.mtop.getswitchlist.GetSwitchListResponseData;
import com.taobao.message.platform.mtop.pushswitch.PushSwitchListRequest;
import com.taobao.message.platform.mtop.pushswitch.PushSwitchListResponse;
import com.taobao.message.platform.mtop.pushswitch.PushSwitchListResponseData;
import com.taobao.tao.remotebusiness.IRemoteListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oss.AliyunOssFileManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 消息会话设置动作
 */
public class MessageSettingAction {

    /**
     * Returns the live map, not a copy, so a caller that changes it changes the cache that every
     * method here reads.
     */
    public Map<String, List<MessageSettingDO>> getMemCacheObject() {
        return memCacheDatas;
    }

    /**
     * 存放消息设置数据，key:identifier
     */
    private Map<String, List<MessageSettingDO>> memCacheDatas = new HashMap<>();

    /**
     * 获取本地设置数据
     */
    private List<MessageSettingDO> getLocalDatas(String identifier) {
        // The storage key is the identifier followed by a fixed suffix, and both writes in
        // saveCacheDatas use the same key.
        String ret = MessageSettingPreference.getString(Env.getApplication(), identifier + "_setting_data_key", null);
        if (!TextUtils.isEmpty(ret)) {
            try {
                List<MessageSettingDO> datas = JSON.parseArray(ret, MessageSettingDO.class);
                // A successful parse also fills the memory cache, so later reads for this
                // identifier skip the stored JSON. A parse failure leaves the map unchanged and
                // returns null.
                memCacheDatas.put(identifier, datas);
                return datas;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取内存中设置数据
     */
    private List<MessageSettingDO> getMemCacheDatas(String identifier) {
        return memCacheDatas.get(identifier);
    }

    private MessageSettingDO getSwitchTypeEqualData(MessageSettingDO newData, List<MessageSettingDO> cacheDatas) {
        // Returns the first cached entry whose switch type equals the new one. TextUtils.equals
        // makes two null types match. A null result means the type is new.
        for (MessageSettingDO data : cacheDatas) {
            if (TextUtils.equals(newData.switchType, data.switchType)) {
                return data;
            }
        }
        return null;
    }

    /**
     * 新的设置数据将旧的已经缓存的设置数据进行覆盖
     */
    private void saveCacheDatas(List<MessageSettingDO> newDatas, String identifier) {
        boolean updateCache = false;
        // The cached list comes from memory or, failing that, from stored JSON, which
        // getLocalDatas also puts into the map. The merge below therefore edits the map's own list
        // in place.
        List<MessageSettingDO> cacheDatas = memCacheDatas.get(identifier);
        if (cacheDatas == null) {
            cacheDatas = getLocalDatas(identifier);
        }
        // With nothing cached or stored for an identifier, the new list object itself is taken and
        // persisted whole, with no version checks.
        if (cacheDatas == null) {
            memCacheDatas.put(identifier, newDatas);
            try {
                MessageSettingPreference.putString(Env.getApplication(), identifier + "_setting_data_key", JSON.toJSONString(newDatas));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            for (MessageSettingDO msdo : newDatas) {
                MessageSettingDO oldData = getSwitchTypeEqualData(msdo, cacheDatas);
                if (oldData == null) {
                    // Switch types not yet cached are appended to the end of the list.
                    cacheDatas.add(msdo);
                    updateCache = true;
                } else {
                    //全局开关直接替换，其余开关仅在新数据版本号不小于旧数据时替换
                    if (TextUtils.equals(msdo.switchType, "all") || msdo.version >= oldData.version) {
                        // Removing and reinserting at the old index keeps the list order. For
                        // example, cached [a v3, b v5] with a new b v5 becomes [a v3, new b v5],
                        // while a new b v4 is ignored unless its type is all.
                        int oldDataIndex = cacheDatas.indexOf(oldData);
                        cacheDatas.remove(oldData);
                        cacheDatas.add(oldDataIndex, msdo);
                        updateCache = true;
                    }
                }
            }
            //有数据更新才去更新到SharedPreference
            if (updateCache) {
                try {
                    MessageSettingPreference.putString(Env.getApplication(), identifier + "_setting_data_key",
                        JSON.toJSONString(cacheDatas));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Checks memory first, then stored JSON, with no network call. Returns the push status of the
     * first entry whose switch type matches, or defaultStatus when nothing is cached or no entry
     * matches.
     */
    public boolean getPushStatusBySwitchType(String switchType, boolean defaultStatus, CallContext callcontext) {
        String identifier = callcontext.getIdentifier();
        List<MessageSettingDO> settingList = getMemCacheDatas(identifier);
        if (settingList == null) {
            settingList = getLocalDatas(identifier);
        }
        if (settingList != null && !settingList.isEmpty()) {
            for (MessageSettingDO msdo : settingList) {
                if (TextUtils.equals(msdo.switchType, switchType)) {
                    return msdo.pushStatus;
                }
            }
        }
        return defaultStatus;
    }

    public void getPushSwitchData(final GetResultCacheListener<List<MessageSettingDO>, Object> listener, final CallContext callContext) {
        final String identifier = callContext.getIdentifier();
        if (TextUtils.isEmpty(identifier)) {
            // This error comes before onCache, so the listener gets no cached data in this case,
            // unlike the later errors.
            listener.onError("403", "You need set identifier in CallContext", callContext);
            return;
        }

        List<MessageSettingDO> settingList = getMemCacheDatas(identifier);
        if (settingList == null) {
            settingList = getLocalDatas(identifier);
        }
        // The cache is delivered before the request and may be null when nothing is stored. An
        // error for a missing API name can still follow it.
        listener.onCache(settingList, callContext);

        String apiName = (String) ConfigManager.getInstance().getEnvParamsProvider()
            .getRemoteApis().get("message_setting_list_switch_api_key");
        if (TextUtils.isEmpty(apiName)) {
            listener.onError("402", "Api not registered", callContext);
            return;
        }

        GetSwitchListRequest request = new GetSwitchListRequest();
        request.setAPI_NAME(apiName);
        // The response arrives in the network layer's callback, and each outcome ends in exactly
        // one listener call.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(
            AliyunOssFileManager.buildRequest(request), GetSwitchListResponse.class,
            new IRemoteListener() {
                @Override
                public void onSuccess(int i,
                                      MtopResponse mtopResponse,
                                      BaseOutDo baseOutDo, Object o) {
                    if (baseOutDo instanceof GetSwitchListResponse) {
                        GetSwitchListResponseData data = ((GetSwitchListResponse)baseOutDo).getData();
                        if (data != null && data.result != null && !data.result.isEmpty()) {
                            // The listener gets the server list as returned, before the merge, so
                            // it can differ from what later cache reads return.
                            listener.onSuccess(data.result, callContext);
                            saveCacheDatas(data.result, identifier);
                            return;
                        }
                    }
                    // A response of another type, or a missing or empty result list, is reported
                    // as a network error and leaves the cache untouched.
                    listener.onError("401", "Network response error", callContext);
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    listener.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), callContext);
                }
            });
    }

    /**
     * Replaces the identifier's entry as given without persisting it. A later saveCacheDatas
     * merges into this list and then writes it to storage.
     */
    public void setMemCacheDatas(String identifier, List<MessageSettingDO> datas) {
        if (memCacheDatas != null) {
            memCacheDatas.put(identifier, datas);
        }
    }

    public void switchSettingBtn(String switchType, final boolean pushStatus, long version,
                                 final GetResultListener<List<MessageSettingDO>, Object> listener,
                                 final CallContext callContext) {
        String apiName = (String) ConfigManager.getInstance().getEnvParamsProvider()
            .getRemoteApis().get("message_setting_switch_api_key");
        if (TextUtils.isEmpty(apiName)) {
            listener.onError("402", "Api not registered", callContext);
            return;
        }
        final String identifier = callContext.getIdentifier();
        if (TextUtils.isEmpty(identifier)) {
            listener.onError("403", "You need set identifier in CallContext", callContext);
            return;
        }

        PushSwitchListRequest request = new PushSwitchListRequest();
        request.setAPI_NAME(apiName);
        request.setSwitchType(switchType);
        // The push status is sent as 1 for on and 0 for off.
        request.setPushStatus(pushStatus ? 1L : 0L);
        request.setVersion(version);
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(
            AliyunOssFileManager.buildRequest(request), PushSwitchListResponse.class,
            new IRemoteListener() {
                @Override
                public void onSuccess(int i,
                                      MtopResponse mtopResponse,
                                      BaseOutDo baseOutDo, Object o) {
                    if (baseOutDo instanceof PushSwitchListResponse) {
                        PushSwitchListResponseData data = ((PushSwitchListResponse)baseOutDo).getData();
                        if (data != null && data.result != null && !data.result.isEmpty()) {
                            saveCacheDatas(data.result, identifier);
                            // Unlike getPushSwitchData, the listener gets the merged list from
                            // memory. After saveCacheDatas, that list is either the earlier cache
                            // with the server entries merged in or the server list itself.
                            listener.onSuccess(getMemCacheDatas(identifier), callContext);
                            return;
                        }
                    }

                    listener.onError("401", "Network response error", callContext);
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    listener.onError(mtopResponse.getRetCode(), mtopResponse.getRetMsg(), callContext);
                }
            });

    }
}
