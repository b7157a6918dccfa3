/*
 * Serializable carrier for one video's metadata, sent in broadcast intents under the vedio_model
 * extra; the senders fill duration in whole seconds, size in KB as bytes / 1024, and width and
 * height from the file.
 */
package com.taobao.android.minivideo.video;

import java.io.Serializable;

public class VideoModel implements Serializable {
    public static final long serialVersionUID = 1L;

    /**
     * 本地的视频路径
     */
    public String apFilePath;

    public String relativeFilePath;
    /**
     * 视频长度，单位：秒
     */
    public long duration;

    /**
     * 视频大小
     */
    public double size = 0;

    public long width;
    public long height;

    @Override
    public String toString() {
        return "VideoModel{" +
                "apFilePath='" + apFilePath + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
