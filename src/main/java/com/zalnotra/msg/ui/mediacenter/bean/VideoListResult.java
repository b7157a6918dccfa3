package com.zalnotra.msg.ui.mediacenter.bean;

import java.io.Serializable;
import java.util.List;

/** The media centre's answer for a video id. */
public class VideoListResult implements Serializable {
    public List<VideoInfo> videoInfos;
}
