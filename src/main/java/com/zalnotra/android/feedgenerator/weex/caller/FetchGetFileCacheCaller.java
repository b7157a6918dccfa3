/*
 * Answers a request for a stored file cache. It takes fileCacheName from the caller's params and
 * rejects an empty name or one that is not a single path element. It then reads the file on a
 * background task and returns the text on the UI thread. Both threads stop quietly if the caller
 * platform was destroyed meanwhile. Any exception before the task is scheduled ends in a failure
 * answer.
 */
package com.zalnotra.android.feedgenerator.weex.caller;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.feedgenerator.base.threadpool.TaskExecutor;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.feedgenerator.utils.FeedGeneratorUtils;
import com.zalnotra.android.feedgenerator.weex.FetchResultCallback;
import com.zalnotra.android.feedgenerator.weex.platform.CallerPlatform;

import java.util.HashMap;

/**
 * Reads back a file cache that saveFileCache wrote: the name must be a single path element, and
 * the answer carries the stored text.
 */
public class FetchGetFileCacheCaller extends FetchBaseCaller {
    public FetchGetFileCacheCaller(CallerPlatform platform, HashMap<String, Object> _p) {
        super(platform, _p);
    }

    @Override
    public void call(final FetchResultCallback backCall) {
        try {
            // Round-trips the params map through JSON text to get a JSONObject with typed getters.
            // A null result leaves the name null, which is then rejected.
            JSONObject jsonParams = JSON.parseObject(JSON.toJSONString(getParams()));
            final String fileCacheName = jsonParams == null ? null : jsonParams.getString("fileCacheName");
            // Rejected names get a failure answer with no data, and no file is read.
            if (TextUtils.isEmpty(fileCacheName) || !isPlainFileName(fileCacheName)) {
                buildFailWithDataPara(null, backCall);
                return;
            }
            // The file read runs off the calling thread.
            TaskExecutor.execute((byte) 2, new Runnable() {
                @Override
                public void run() {
                    // Skips the read when the platform is already gone, since no answer could be
                    // delivered.
                    if (isCallerPlatFormDestroyed()) {
                        return;
                    }
                    final String data = FeedGeneratorUtils.readFileCache(CommonUtils.getGlobalApplication(), fileCacheName);
                    // The answer is posted to the UI thread. The destroyed check is repeated there
                    // because the platform can end while the file is being read.
                    TaskExecutor.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (isCallerPlatFormDestroyed()) {
                                return;
                            }
                            buildSuccessWithDataPara(data, backCall);
                        }
                    });
                }
            });
            // Returns here so that the failure answer after the catch block is reached only when
            // an exception was thrown.
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        buildFailWithDataPara(null, backCall);
    }

    private static boolean isPlainFileName(String name) {
        // Accepts only a bare name: "notes.txt" passes, while ".", "..", "a/b", "a\\b" and any
        // name containing a NUL character are refused.
        return !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }
}
