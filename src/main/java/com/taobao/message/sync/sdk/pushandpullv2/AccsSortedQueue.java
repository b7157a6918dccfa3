/*
 * Holds pushed SyncInfo entries in a TreeMap keyed by syncId, so iteration is always in ascending
 * syncId order, and a second entry with the same syncId replaces the first. Callers pull the run
 * of consecutive ids that starts at a given id, trim everything at or below an already synced id,
 * and remove listed ids.
 */
package com.taobao.message.sync.sdk.pushandpullv2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.sync.sdk.model.SyncModelUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AccsSortedQueue {
    private TreeMap<Long, SyncInfo> mTreeMap;

    public AccsSortedQueue() {
        mTreeMap = new TreeMap<>();
    }

    public void addData(@Nullable SyncInfo syncInfo) {
        if (syncInfo == null) {
            return;
        }
        // The key is the syncId that SyncModelUtils reads from the model.
        mTreeMap.put(SyncModelUtils.getSyncModelSyncId(syncInfo.getSyncModel()), syncInfo);
    }

    public void clearAll() {
        mTreeMap.clear();
    }

    /**
     * 获取连续的syncData数据
     */
    @NonNull
    public List<SyncInfo> getContinuousSyncDataList(long nextSyncId) {
        List<SyncInfo> syncInfoList = new LinkedList<>();
        for (Map.Entry<Long, SyncInfo> entry : mTreeMap.entrySet()) {
            if (entry.getKey() < nextSyncId) {
                continue;
            } else if (entry.getKey() == nextSyncId) {
                syncInfoList.add(entry.getValue());
                nextSyncId = entry.getKey() + 1;
            } else {
                // 出现不连续的syncId，停止
                break;
            }
        }
        return syncInfoList;
    }

    @NonNull
    public List<Long> getSyncIds() {
        List<Long> syncIdList = new ArrayList<>();
        if (!mTreeMap.isEmpty()) {
            syncIdList.addAll(mTreeMap.keySet());
        }
        return syncIdList;
    }

    public boolean isEmpty() {
        return mTreeMap.isEmpty();
    }

    /**
     * 删除队列中syncId小于等于memSyncId的消息
     */
    public void removeLessThanOrEquals(long memSyncId) {
        if (mTreeMap.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<Long, SyncInfo>> iterator = mTreeMap.entrySet().iterator();
        while (iterator.hasNext()) {
            long first = iterator.next().getKey();
            if (memSyncId >= first) {
                iterator.remove();
            } else {
                break;
            }
        }
    }

    /**
     * 删除列表中的任意多个syncId
     */
    public void removeList(@Nullable List<Long> syncIdList) {
        // A null or empty list does nothing, and ids that are not present are ignored.
        if (syncIdList == null || syncIdList.isEmpty()) {
            return;
        }
        for (Long syncId : syncIdList) {
            mTreeMap.remove(syncId);
        }
    }
}
