/*
 * Holds one product video, which type marks as a YouTube link or an uploaded video, along with its
 * cover image and title.
 */
package com.sc.lazada.addproduct.addvideo;

import android.text.TextUtils;

import java.io.Serializable;

public class VideoBean implements Serializable{
    public String video;
    public String youtubeLink;
    public String videoLocal;
    public String image;
    public String imageLocal;
    public String title;
    public String type;

    public VideoBean() {
    }

    /**
     * Type is left unchanged, so a cleared bean still gives the same isYoutubeLink result.
     */
    public void clear(){
        video = null;
        youtubeLink = null;
        videoLocal = null;
        image = null;
        imageLocal = null;
        title = null;
    }

    /**
     * Only the field matching the type is checked, so a YouTube-typed bean with only video set is
     * invalid.
     */
    public boolean isVideoValid(){
        if (isYoutubeLink()) {
            return !TextUtils.isEmpty(youtubeLink);
        } else {
            return !TextUtils.isEmpty(video);
        }
    }

    public boolean isYoutubeLink() {
        return TextUtils.equals(this.type, "youtubeLink");
    }
}
