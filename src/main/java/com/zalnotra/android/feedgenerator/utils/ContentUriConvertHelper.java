/*
 * Turns a list of paths that may contain content URIs into plain file paths and hands the result
 * to a callback. A list with no content URI is passed back unchanged on the caller's thread.
 * Otherwise conversion runs on a TaskExecutor worker, and the callback fires on that worker or, on
 * request, on the UI thread.
 */
package com.zalnotra.android.feedgenerator.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.zalnotra.android.feedgenerator.base.threadpool.TaskExecutor;

import java.util.ArrayList;

/**
 * 根据相对应的ContentUri转换为FilePath的辅助类
 * 先判断是否含有ContentUri，没有则不做转换
 */
public class ContentUriConvertHelper {

    /**
     * With this overload, the callback runs on the worker thread whenever conversion is needed.
     */
    public static void convertFilePathByContentUri(final ArrayList<String> pathsList, final Callback callback) {
        convertFilePathByContentUri(pathsList, callback, false);
    }

    /**
     * 路径里含有ContentUri时，会在后台线程转换为文件路径
     *
     * @param pathsList 路径列表
     * @param callback  转换后回调
     * @param needUiCallBack 是否需要进行主线程回调
     */
    public static void convertFilePathByContentUri(final ArrayList<String> pathsList,
                                                   final Callback callback,
                                                   final boolean needUiCallBack) {

        // Without a callback nothing is done, since the result would have nowhere to go.
        if (callback == null) {
            return;
        }
        // Null or empty input goes straight back, so the callback may receive null.
        if (pathsList == null || pathsList.size() == 0) {
            callback.callback(pathsList);
            return;
        }

        boolean hasContentUri = FileUtils.hasContentUri(pathsList);
        if (hasContentUri) {
            TaskExecutor.execute((byte) 2, new Runnable() {
                @Override
                public void run() {
                    // Results go into a new list and pathsList is only read. Content URIs that
                    // resolve to an empty path are dropped, so three paths with one unresolved
                    // give a list of two.
                    final ArrayList<String> arrayList = new ArrayList<String>();
                    for (String path : pathsList) {
                        if (FileUtils.isContentUri(path)) {
                            //使用Content Uri的用FilePath
                            String filePath = FileUtils.getFilePathByUri(CommonUtils.getGlobalApplication().getApplicationContext(), Uri.parse(path));
                            if (!TextUtils.isEmpty(filePath)) {
                                arrayList.add(filePath);
                            }
                        } else {
                            arrayList.add(path);
                        }
                    }
                    if (needUiCallBack) {
                        TaskExecutor.postUI(new Runnable() {
                            @Override
                            public void run() {
                                callback.callback(arrayList);
                            }
                        });
                    } else {
                        callback.callback(arrayList);
                    }
                }
            });
        } else {
            // The same list instance is handed back, not a copy.
            callback.callback(pathsList);
        }
    }

    public interface Callback {
        void callback(ArrayList<String> convertedPathsList);
    }

}
