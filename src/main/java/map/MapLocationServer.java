/*
 * Keeps the latest map location in memory for the process and saves it to SharedPreferences once
 * the last save is more than a minute older than the last set. setLocation replaces the cache and
 * may schedule syncToStorage on an IO thread. getLocation answers from the cache when it holds a
 * value. Otherwise it loads the stored JSON on a worker thread, keeping any location set in the
 * meantime, and then it may save. A lastSyncTime of -1 marks storage as empty or unreadable, so
 * later reads skip it.
 */
package map;

import android.content.Context;
import android.content.SharedPreferences;

import geo.LatLng2;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;

public class MapLocationServer {
    public static final MapLocationServer instance = new MapLocationServer();

    //地理位置缓存
    public LatLng2 cachedLocation;

    /**
     * Epoch milliseconds of the latest setLocation, or 0 before the first one.
     */
    public long lastSetTime;
    /**
     * The stored "lt" time of the last save, -1 after a load that found nothing or failed, and 0
     * before any load or save.
     */
    public long lastSyncTime;

    public void getLocation(final H5DataCallback<LatLng2> callback) {
        if (callback == null) {
            return;
        }

        RVLogger.d("RVEmbedMapView", "MapLocationServer.getLocation");
        if (cachedLocation != null) {
            // callback directly
            callback.callback(cachedLocation);
        } else {
            // Storage is already known to be empty or unreadable, so the answer is null at once,
            // with no second read.
            if (lastSyncTime == -1) {
                callback.callback(null);
                return;
            }
            try {
                ExecutorUtils.runNotOnMain(ExecutorType.NORMAL, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SharedPreferences sharedPreferences = ProcessUtils.getContext().getSharedPreferences("h5map_sp_storage_109915", Context.MODE_PRIVATE);
                            String resultStr = sharedPreferences.getString("l", null);
                            if (resultStr == null) {
                                lastSyncTime = -1;
                                callback.callback(null);
                                return;
                            }

                            LatLng2 result = JSON.parseObject(resultStr, LatLng2.class);
                            synchronized (MapLocationServer.this) {
                            // A setLocation that ran during the read wins; the loaded value is
                            // dropped, but the stored time is still taken.
                            if (cachedLocation == null) {
                                cachedLocation = result;
                                lastSyncTime = sharedPreferences.getLong("lt", -1);
                            } else {
                                RVLogger.d("RVEmbedMapView", "MapLocationServer.getLocation: getLocation result by setLocation");
                                //getLocation结果作废
                                lastSyncTime = sharedPreferences.getLong("lt", -1);
                            }
                            }
                            callback.callback(cachedLocation);
                        }  catch (Throwable t) {
                             // When the load fails, the caller gets whatever is cached, which may
                             // be null.
                             lastSyncTime = -1;
                             callback.callback(cachedLocation);
                        }
                        // Saves a location set during the load if the stored copy is more than a
                        // minute older. With no set yet, lastSetTime is 0, so 0 minus a positive
                        // lt, or minus -1, never exceeds 60000.
                        if (shouldSync()) {
                            syncToStorage();
                        }
                    }
                });
            } catch (Throwable t) {
                callback.callback(null);
            }
        }
    }

    public boolean shouldSync() {
        // Example: lt = 1000 and a set at 62000 give 61000 > 60000, so it syncs. With 0 or -1 the
        // difference is the whole timestamp, so the next set always syncs.
        return lastSetTime - lastSyncTime > 60000;
    }

    public void setLocation(LatLng2 location, H5DataCallback<Boolean> callback) {
        if (location == null) {
            // callback must not be null here, whereas getLocation returns quietly on a null
            // callback.
            callback.callback(false);
            return;
        }

        RVLogger.d("RVEmbedMapView", "MapLocationServer.setLocation");
        synchronized (this) { this.cachedLocation = location; }
        lastSetTime = System.currentTimeMillis();
        if (shouldSync()) {
            syncToStorage();
        }

        callback.callback(true);
    }

    public void syncToStorage() {
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                try{
                    long timeStamp = System.currentTimeMillis();
                    // Serialises whatever is cached when the task runs, not when it was scheduled,
                    // so a later set may be the one saved.
                    String locStr = JSON.toJSONString(cachedLocation);
                    SharedPreferences sharedPreferences = ProcessUtils.getContext().getSharedPreferences("h5map_sp_storage_109915", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("l", locStr);
                    editor.putLong("lt", timeStamp);
                    editor.apply();
                    // lastSyncTime moves only once this task runs, so sets made before then still
                    // compare against the old time and can each schedule another save.
                    lastSyncTime = timeStamp;
                    RVLogger.d("RVEmbedMapView", "syncLocationToSharedPreferences done");
                } catch (Throwable t) {
                    RVLogger.e("RVEmbedMapView", t);
                }
            }
        });
    }


}
