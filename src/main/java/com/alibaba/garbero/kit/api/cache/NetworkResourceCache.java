/*
 * String cache stored in one SharedPreferences file per namespace and filled by downloading text
 * with HttpDownloader. Callers use getDefault or getNamed to share one instance per namespace,
 * then read with getCache, getCacheByteArray or getCacheStream, which all work from the stored
 * string. When no application context existed at construction, preferences is null, and every
 * method then returns null, reports failure or does nothing.
 */
package com.alibaba.garbero.kit.api.cache;


import com.alibaba.triver.kit.api.cache.IResourceCache;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.garbero.kit.api.network.HttpDownloader;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkResourceCache implements IResourceCache {

    public SharedPreferences preferences;

    public interface OnStreamGetCallback {
        void onStreamGetCallback(@NonNull String key, InputStream input);
    }

    public interface OnDownloadResultCallback {
        void onDownloadSuccess(String url, String key, String result);

        void onDownloadFailed(String url, String key);
    }

    public interface OnObjectSetCallback {
        void onObjectSetCallback(@NonNull String key, boolean success);
    }

    public interface OnObjectGetCallback {
        void onObjectGetCallback(@NonNull String key, @Nullable Object object);
    }

    /**
     * Registry used only by getNamed; getDefault's instance is separate from it, even for the
     * default namespace name.
     */
    public static Map<String, NetworkResourceCache> caches = new ConcurrentHashMap<>();

    public NetworkResourceCache() {
        this("tr_resource_cache_default");
    }

    public NetworkResourceCache(String namespace) {
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (context != null) {
            preferences = context.getApplicationContext().getSharedPreferences(namespace, Context.MODE_PRIVATE);
        }
    }

    /**
     * Created during class initialization, so its preferences depend on the context available when
     * the class is first used.
     */
    public static NetworkResourceCache defaultInstance = new NetworkResourceCache();

    synchronized public static NetworkResourceCache getDefault() {
        return defaultInstance;
    }

    synchronized public static NetworkResourceCache getNamed(String namespace) {
        NetworkResourceCache cache;
        // Synchronized on the class, so concurrent calls for one namespace share a single
        // instance.
        if (caches.containsKey(namespace)) {
            cache = caches.get(namespace);
        } else {
            cache = new NetworkResourceCache(namespace);
            caches.put(namespace, cache);
        }
        return cache;
    }

    public String downloadResource(String url, String key) {
        String result = null;
        if (preferences != null) {
            result = HttpDownloader.downloadText(url);
            // Only a non-null download is saved, so a failed download leaves the previously cached
            // value in place.
            if (result != null) {
                saveCache(key, result);
            }
        }
        return result;
    }

    public void downloadAsync(final String url, final String key, final OnDownloadResultCallback listener) {
        if (preferences != null) {
            // Runs on AsyncTask's background executor, and both callbacks are invoked on that
            // background thread, not the main thread.
            AsyncTask.execute(new Runnable() {
                @Override public void run() {

                    String result = downloadResource(url, key);
                    if (result == null) {
                        if (listener != null) {
                            listener.onDownloadFailed(url, key);
                        }
                    } else {
                        if (listener != null) {
                            listener.onDownloadSuccess(url, key, result);
                        }
                    }

                }
            });
        } else if (listener != null){
            // Without preferences, the failure is reported immediately on the caller's thread.
            listener.onDownloadFailed(url, key);
        }
    }

    @Override
    @Nullable
    public String getCache(String key) {
        if (preferences != null) {
            return preferences.getString(key, null);
        }
        return null;
    }

    @Override
    public byte[] getCacheByteArray(String key) {
        String result = getCache(key);
        if (result == null) {
            return null;
        } else {
            // Encoded with the platform default charset.
            return result.getBytes();
        }
    }

    @Override
    @Nullable public InputStream getCacheStream(String key) {
        byte[] byteArray = getCacheByteArray(key);
        if (byteArray == null) {
            return null;
        }
        return new ByteArrayInputStream(byteArray);
    }

    @Override
    public void saveCache(String key, String result) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, result);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a following getCache already sees the value.
            editor.apply();
        }
    }

    @Override
    public void removeCache(String key) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.apply();
        }
    }

}
