/*
 * Wraps a MediaFrameTask built from a video source, a timestamp array, a maximum width and an
 * IListener. Both constructors only build the task: execute() starts it and cancel() interrupts
 * it. If the timestamp array is empty or the API level is below 21, no task is created, and both
 * calls then do nothing.
 */
package com.taobao.taopai.business.record.videopicker;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import base.common.app.business.record.videopicker.MediaFrameTask;
import base.common.media.api.source.VideoSource;

public class TPMediaFrame {
    private AsyncTask<String, Bitmap, Boolean> task;

    public TPMediaFrame(VideoSource videoPath, long[] timeArrays, int maxWidth,IListener listener){
        this.start(videoPath, timeArrays, maxWidth, listener);
    }

    public TPMediaFrame(VideoSource videoPath, long startTime, long endTime, int count, int maxWidth, IListener listener) {
        final long[] timeArray = new long[count];

        // The times are evenly spaced and never include endTime. Start 0, end 1000 and count 4
        // give a step of 250 and times 0, 250, 500 and 750. count must be at least 1.
        final long step = (endTime - startTime) / count;
        timeArray[0] = startTime;
        for (int i = 0; i < count-1; i++) {
            timeArray[i+1] = timeArray[i] + step;
        }

        this.start(videoPath, timeArray, maxWidth, listener);
    }

    /**
     * 缩略图生成的回调
     */
    public interface IListener{
        void onSuccess(int index,Bitmap bitmap);
    }

    public void cancel() {
        if (task != null) {
            task.cancel(true);
        }
    }

    public void start(VideoSource videoPath, long[] timeArrays, int maxWidth,IListener listener){
        if (timeArrays.length <= 0) {
            return;
        }

        // no task below API 21
        if (Build.VERSION.SDK_INT >= 21) {
            task = new MediaFrameTask(videoPath,timeArrays,maxWidth, listener);
        }
    }

    public void execute() {
        if (task != null) {
            task.execute();
        }
    }

}
