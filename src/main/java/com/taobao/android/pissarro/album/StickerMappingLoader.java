/*
 * Fetches the sticker category list as JSON and hands it to a callback, reusing a cached copy for
 * a limited window. loadMapping checks a timestamp in the default shared preferences and the
 * downloader's cache file. When both are current, a single background thread reads and parses the
 * file. Otherwise the cache file is deleted, the downloader fetches it again, the timestamp is
 * renewed and deliverMapping parses the text. Either way the mapping field is assigned and the
 * callback runs on the main thread through handler, so callers may touch views inside it.
 */
package com.taobao.android.pissarro.album;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.taobao.android.pissarro.ImageLoader;
import app.shared.core.pissarro.adaptive.download.DownloadRequest;
import app.shared.core.pissarro.utils.FileUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.android.pissarro.adaptive.download.DownloadListener;
import com.taobao.android.pissarro.adaptive.download.Downloader;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 贴纸表情分类下载封装类
 */
public class StickerMappingLoader {

    public static final String MAPPING_URL = "https://h5.cdn.example/app/sticker/config/mapping.js";
    public static final String CHARSET_NAME = "UTF-8";
    public static final String TIMESTAMP_KEY = "timestamp";

    //有效期6小时
    public static final long CACHE_DURATION_MS = 6 * 3600 * 1000;

    public Context context;
    public SharedPreferences preferences;
    public Downloader downloader;
    public Mapping mapping;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so cache reads from repeated loadMapping calls on one loader run one after
     * another, in call order.
     */
    public Executor executor = Executors.newSingleThreadExecutor();

    public StickerMappingLoader(Context context) {
        this.context = context;
        this.downloader = ImageLoader.getDownloader();

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void loadMapping(final OnMappingCallback callback) {
        DownloadRequest request = new DownloadRequest();
        request.setUrl(MAPPING_URL);
        request.setContext(context);

        // Defaults to 0 when no download has ever finished, so the age is the full epoch offset
        // and the cache counts as expired. A stored time later than the current clock gives a
        // negative age, which also counts as available.
        final long timestamp = preferences.getLong(TIMESTAMP_KEY, 0);
        boolean available = (System.currentTimeMillis() - timestamp) <= CACHE_DURATION_MS;

        File cacheFile = downloader.getCacheFile(request);

        // Both conditions must hold: a fresh timestamp with no file, or a file older than the
        // window, falls through to a new download.
        if (cacheFile.exists() && available) {
            final File f = cacheFile;

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String json = FileUtils.readText(f, CHARSET_NAME);
                        final Mapping parsed = JSON.parseObject(json, Mapping.class);
                        if (parsed == null) {
                            throw new IllegalStateException("unreadable mapping file " + f);
                        }
                        // Parsed here once, so only storing it and the callback run on the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mapping = parsed;
                                callback.onMappingSuccess(parsed);
                            }
                        });
                    } catch (Exception e) {
                        // Drops the cached file on any read or parse failure, so the next call
                        // cannot take this branch and downloads instead.
                        FileUtils.delete(f);
                        final String error = e.toString();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onMappingFailed(error);
                            }
                        });
                    }
                }
            });

        } else {
            // Removes any cached copy before fetching. The cache branch is taken again only after
            // onDownloadFinish has stored a new timestamp.
            FileUtils.delete(cacheFile);
            downloader.download(request, new DownloadListener() {
                @Override
                public void onDownloadError(String requestUrl, final String error) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onMappingFailed(error);
                        }
                    });
                }

                @Override
                public void onDownloadFinish(String requestUrl, String filePath) {
                    // Saved with commit(), which writes synchronously, before the file is read, so
                    // the six-hour window starts when the download completes.
                    preferences.edit().putLong(TIMESTAMP_KEY, System.currentTimeMillis()).commit();

                    String json = FileUtils.readText(new File(filePath), CHARSET_NAME);
                    deliverMapping(json, callback);
                }
            });
        }
    }

    /**
     * 发送结果
     */
    private void deliverMapping(final String json, final OnMappingCallback callback) {
        // For a download, parsing, storing the mapping field and the success callback all happen
        // on the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                mapping = JSON.parseObject(json, Mapping.class);
                callback.onMappingSuccess(mapping);
            }
        });
    }

    /**
     * 表情分类数据
     */
    public static class Mapping implements Serializable {

        public List<MappingItem> mapping;

        @Override
        public String toString() {
            return "Mapping{" +
                    "mapping=" + mapping +
                    '}';
        }
    }

    /**
     * 表情分类项
     */
    public static class MappingItem implements Serializable {
        public String id;
        public String desc;
        public String url;

        @Override
        public String toString() {
            return "MappingItem{" +
                    "id='" + id + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * 回调
     */
    public interface OnMappingCallback {

        /**
         * Receives the parsed mapping, which the loader's mapping field already holds when this
         * runs.
         */
        void onMappingSuccess(Mapping mapping);

        /**
         * Called on the main thread with the downloader's or the cache read's error text.
         */
        void onMappingFailed(String message);
    }
}
