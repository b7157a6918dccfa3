package com.zalnotra.msg.ui.mediacenter.bean;

import java.io.Serializable;
import java.util.List;

/** A video of the media centre with the files it can be played from. */
public class VideoInfo implements Serializable {
    public VideoDto videoDto;
    public List<VideoResources> resources;
}
