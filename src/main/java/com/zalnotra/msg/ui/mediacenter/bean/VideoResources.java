package com.zalnotra.msg.ui.mediacenter.bean;

import java.io.Serializable;

/** One playable file of a video. */
public class VideoResources implements Serializable {
    public String video_url;
}
