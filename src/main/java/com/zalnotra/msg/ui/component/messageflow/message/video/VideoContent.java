/*
 * Video message content: seven string fields and a canPlay flag, written to a map under their own
 * names and read back by fromMap. Absent keys leave the strings null, and the flag falls back to
 * false.
 */
package com.zalnotra.msg.ui.component.messageflow.message.video;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A video message.
 */
public class VideoContent implements Serializable, RichMessageContentInterface {

    public String videoId;
    public String imgUrl;
    public String localVideoPath;
    public String localPreviewImagePath;
    public String videoDuration;
    public String width;
    public String height;
    public boolean canPlay;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // Fills the given map in place, or a new one when passed null.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("videoId", this.videoId);
        map.put("imgUrl", this.imgUrl);
        map.put("localVideoPath", this.localVideoPath);
        map.put("localPreviewImagePath", this.localPreviewImagePath);
        map.put("videoDuration", this.videoDuration);
        map.put("width", this.width);
        map.put("height", this.height);
        // Stored as a Boolean, while the other seven entries are strings or null.
        map.put("canPlay", this.canPlay);
        return map;
    }

    @Override
    public VideoContent fromMap(Map<String, Object> map) {
        // A null map yields null, and no field is touched.
        if (map == null) {
            return null;
        }
        this.videoId = map.get("videoId") == null ? null : String.valueOf(map.get("videoId"));
        this.imgUrl = map.get("imgUrl") == null ? null : String.valueOf(map.get("imgUrl"));
        this.localVideoPath = map.get("localVideoPath") == null ? null : String.valueOf(map.get("localVideoPath"));
        this.localPreviewImagePath = map.get("localPreviewImagePath") == null ? null : String.valueOf(map.get("localPreviewImagePath"));
        // Duration, width and height stay text: a Long 15 is stored as "15", with no parsing or
        // range check.
        this.videoDuration = map.get("videoDuration") == null ? null : String.valueOf(map.get("videoDuration"));
        this.width = map.get("width") == null ? null : String.valueOf(map.get("width"));
        this.height = map.get("height") == null ? null : String.valueOf(map.get("height"));
        // An absent key gives String.valueOf(null), the text "null", which parseBoolean reads as
        // false; "TRUE" or Boolean true both give true.
        this.canPlay = Boolean.parseBoolean(String.valueOf(map.get("canPlay")));
        return this;
    }
}
