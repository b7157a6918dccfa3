/*
 * Plain holder for one album entry: the video's file path, its duration as the metadata
 * retriever's millisecond string, and a preview frame bitmap.
 */
package com.taobao.android.minivideo.album;

import android.graphics.Bitmap;

import java.io.Serializable;

public class VideoInfo implements Serializable{
    public static final long serialVersionUID = 12345L;
    public String path;
    public String duration;
    public Bitmap frame;

    public VideoInfo(){}

    public VideoInfo(String path, String duration, Bitmap frame){
        this.path = path;
        this.duration = duration;
        this.frame = frame;
    }
}
