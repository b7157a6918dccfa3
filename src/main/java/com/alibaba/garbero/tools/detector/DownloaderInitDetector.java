/*
 * Treats a non-null static Configuration.sContext as proof that the downloader was initialized:
 * null gives FAIL_UNINIT and non-null gives SUCCESS.
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;

import com.taobao.downloader.Configuration;

public class DownloaderInitDetector implements Detector {
    public Result result = new Result();

    @Override
    public void detect(Context context) {
        // Any Throwable, including a class-loading error when the downloader library is absent,
        // becomes EXCEPTION with its message, which may be null.
        try {
            if (Configuration.sContext == null) {
                result.code = "FAIL_UNINIT";
                result.message = "downloader未初始化";
            } else {
                result.code = "SUCCESS";
            }
        } catch (Throwable t) {
            result.code = "EXCEPTION";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "downloderSDK";
        result.type = Type.COREENV;
        return result;
    }
}
