/*
 * detect writes SUCCESS without checking anything, and getResult labels the result as the
 * downloader core SDK.
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;

public class DownloaderDetector implements Detector {

    public Result result = new Result();

    @Override
    public void detect(Context context) {
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "downloader";
        result.type = Type.CORESDK;
        return result;
    }
}
