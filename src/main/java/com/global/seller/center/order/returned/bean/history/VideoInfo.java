/*
 * Carries one video attached to a return as five independent string fields, each with a plain
 * getter and setter. Nothing links the fields to one another, so any of them may be null while the
 * others are set.
 */
package com.global.seller.center.order.returned.bean.history;

import java.io.Serializable;

/**
 * A video attached to a return: its id, addresses and cover, uploaded or local.
 */
public class VideoInfo implements Serializable {

    private String videoId;
    private String videoUrl;
    private String coverUrl;
    /**
     * These are the local counterparts of videoUrl and coverUrl. The class keeps both pairs side
     * by side and never chooses between them.
     */
    private String videoLocalUrl;
    private String videoLocalCoverUrl;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoLocalUrl() {
        return videoLocalUrl;
    }

    public void setVideoLocalUrl(String videoLocalUrl) {
        this.videoLocalUrl = videoLocalUrl;
    }

    public String getVideoLocalCoverUrl() {
        return videoLocalCoverUrl;
    }

    public void setVideoLocalCoverUrl(String videoLocalCoverUrl) {
        this.videoLocalCoverUrl = videoLocalCoverUrl;
    }
}
