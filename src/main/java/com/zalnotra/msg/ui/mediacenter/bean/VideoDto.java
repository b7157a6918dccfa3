/*
 * Serializable holder of a video record whose fields are all strings; canPlay tells whether a
 * state allows playback.
 */
package com.zalnotra.msg.ui.mediacenter.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class VideoDto implements Serializable {
    public String id;
    public String app_key;
    public String owner;
    public String owner_id;
    public String owner_type;
    public String del;
    @VideoDto.State
    public String state;
    public String duration;
    public String created;
    public String last_updated;
    public String features;
    public String title;
    public String cover_url;
    public String options;

    public VideoDto() {
    }

    public boolean canPlay() {
        return canPlay(this.state);
    }

    /**
     * Playable unless state equals "3", "5" or "7"; null counts as playable.
     */
    public static boolean canPlay(String state) {
        return !TextUtils.equals("3", state) && !TextUtils.equals("5", state) && !TextUtils.equals("7", state);
    }

    public @interface State {
    }
}
