/*
 * Keeps one SyncWorker per KeyGenerator key, created lazily on first request and held in a static
 * synchronized map that this class never clears. The unlocked lookup serves the common case. The
 * repeat lookup under the class lock stops two threads from creating two workers, each of which
 * would start its own consumer.
 */
package com.taobao.message.sync.sdk.worker;

import com.taobao.message.sync.util.KeyGenerator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SyncWorkerFactory {
    private static Map<String, SyncWorker> syncWorkerMap = Collections.synchronizedMap(new HashMap<String, SyncWorker>());


    public static SyncWorker getSyncWorker(int namespace,int accountType,String AccountId){
        String key = KeyGenerator.generate(namespace,accountType,AccountId);
        SyncWorker syncPullWorker = syncWorkerMap.get(key);
        if(syncPullWorker==null){
            synchronized (SyncWorkerFactory.class){
                syncPullWorker = syncWorkerMap.get(key);
                if(syncPullWorker==null){
                    syncPullWorker = new SyncWorker(namespace,accountType,AccountId);
                    syncWorkerMap.put(key,syncPullWorker);

                }
            }

        }
        return syncPullWorker;
    }
}
