/*
 * Collects the text results of several downloads and hands them over in the order of the original
 * URL list once all have finished. Each success is stored with its URL's position in the list.
 * When the number of successes equals the URL count, the results are sorted by that position and
 * passed to the listener.
 */
package com.taobao.android.pissarro.album;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * describe: 多个下载任务包装
 * 所有下载任务完成时回调
 */

public class MultipleDownloadListenerWrapper implements TextDownloader.TextDownloadListener {

    public class IndexedContent implements Comparable<IndexedContent>{
        public int index;
        public String content;

        @Override
        public int compareTo(@NonNull IndexedContent o) {
            // Indexes come from indexOf, so they are -1 or above and the subtraction cannot
            // overflow; a URL that is not in the list sorts first.
            return index - o.index;
        }
    }


    public List<String> urls;
    public List<IndexedContent> results = new ArrayList<>();
    public int finishedCount;
    public MultipleTextListener listener;

    public interface MultipleTextListener {
        void onFinish(List<String> result);
        void onFail(String msg);
    }

    public MultipleDownloadListenerWrapper(List<String> urls,MultipleTextListener listener) {
        this.urls = urls;
        this.listener = listener;
    }

    @Override
    public void onFail(String msg) {
        // Each failure is forwarded at once and is not counted, so after a failure the success
        // count cannot reach the URL count and onFinish is not called.
        listener.onFail(msg);
    }

    @Override
    public void onFinish(String url, String result) {
        IndexedContent content = new IndexedContent();
        content.content = result;
        // Duplicate URLs share the first matching index, so their contents end up next to each
        // other after sorting.
        content.index = urls.indexOf(url);
        results.add(content);
        finishedCount ++;
        if (finishedCount == urls.size()) {
            //发送回调
            Collections.sort(results);
            List<String>contents = new ArrayList<>();
            for(IndexedContent indexedContent : results) {
                contents.add(indexedContent.content);
            }
            listener.onFinish(contents);
        }
    }
}
