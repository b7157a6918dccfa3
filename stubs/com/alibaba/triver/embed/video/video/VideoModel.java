package com.alibaba.triver.embed.video.video;

/** Stand-in for the mini-app container kit (triver) SDK: VideoModel, with what the app calls. */
public class VideoModel implements java.io.Serializable {
    public String apFilePath;
    public long duration;
    public Object height;
    public Object size;
    public Object width;
}
