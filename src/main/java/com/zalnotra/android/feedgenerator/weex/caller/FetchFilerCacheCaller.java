/*
 * Saves a string under a named cache file, or clears that file when the data is empty, and reports
 * the outcome to the callback. call round-trips the params through JSON so fileCacheName and
 * fileCacheData can be read as strings. It rejects names that are not a plain single file name,
 * then does the disk work on a background task and posts success back to the UI thread. Both
 * stages check isCallerPlatFormDestroyed and stop silently once the host activity is gone, so in
 * that case the callback never fires.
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
 * Description 文件存储
 *
 */

public class FetchFilerCacheCaller extends FetchBaseCaller {
    public FetchFilerCacheCaller(CallerPlatform platform, HashMap<String, Object> _p) {
        super(platform, _p);
    }

    @Override
    public void call(FetchResultCallback backCall) {
        try {

            // Serialising and re-parsing lets getString read values of any type. For example, a
            // numeric fileCacheName 123 comes back as "123".
            String strParams = JSON.toJSONString(getParams());

            if(strParams == null || TextUtils.isEmpty(strParams)){
                buildFailWithDataPara(null, backCall);
                return;
            }

            JSONObject jsonParams = JSON.parseObject(strParams);

            if(jsonParams == null){
                buildFailWithDataPara(null, backCall);
                return;
            }

            //文件名
            String fileCacheName = jsonParams.getString("fileCacheName");

            // For example, "draft.json" passes, while "../x", "a/b" and "." are rejected with an
            // error result.
            if(TextUtils.isEmpty(fileCacheName) || !isPlainFileName(fileCacheName)){
                buildFailWithDataPara(null, backCall);
                return;
            }

            //存储数据
            String fileCacheData = jsonParams.getString("fileCacheData");

            //保存到本地文件，数据为空时清除
            TaskExecutor.execute((byte) 2, new Runnable() {
                @Override
                public void run() {
                    // Checked before touching the file, so a destroyed host leaves the file
                    // unchanged and gets no reply.
                    if(isCallerPlatFormDestroyed()){
                        return;
                    }
                    if(TextUtils.isEmpty(fileCacheData)){
                        // Uses the global application context rather than the platform context, so
                        // the file work does not depend on the host activity.
                        FeedGeneratorUtils.clearFileCache(CommonUtils.getGlobalApplication(),fileCacheName);
                    }else {
                        FeedGeneratorUtils.saveFileCache(CommonUtils.getGlobalApplication(), fileCacheName, fileCacheData);
                    }
                    TaskExecutor.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again because the host may be destroyed while the file work
                            // runs.
                            if(isCallerPlatFormDestroyed()){
                                return;
                            }
                            buildSuccessWithDataPara(null, backCall);
                        }
                    });
                }
            });
            // Returning here keeps the trailing error report from firing once the task is queued;
            // only exceptions raised before this point fall through to it.
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        buildFailWithDataPara(null, backCall);
    }

    /**
     * Rejects exactly "." and "..", and any name containing '/', '\\' or NUL. "a..b" still passes,
     * because only the whole-name forms are rejected.
     */
    private static boolean isPlainFileName(String name) {
        return !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
    }
}
