package com.zalnotra.msg.ui.component.belrilin;

import android.graphics.Bitmap;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * One entry of the keyword-icon config: the keywords that, found in a message (ignoring case),
 * show the entry's icons, the icons' URLs and, once loaded, their bitmaps.
 */
public class BelriLinConfigInfo {

    private final List<String> keys = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    private final Map<String, Pattern> patternMaps = new HashMap<>();
    private List<Bitmap> bitmaps;

    public BelriLinConfigInfo(JSONArray keys, JSONArray urls) {
        if (keys != null) {
            for (int i = 0; i < keys.length(); i++) {
                String key = keys.optString(i, null);
                if (key != null && !key.isEmpty()) {
                    this.keys.add(key);
                    patternMaps.put(key, Pattern.compile(Pattern.quote(key.toLowerCase())));
                }
            }
        }
        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.optString(i, null);
                if (url != null && !url.isEmpty()) {
                    this.urls.add(url);
                }
            }
        }
    }

    public List<String> getKeys() {
        return keys;
    }

    public List<String> getUrls() {
        return urls;
    }

    /** For each keyword, the pattern a lowercased message is searched with. */
    public Map<String, Pattern> getPatternMaps() {
        return patternMaps;
    }

    /** The loaded icons, or null until the first has loaded. */
    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }
}
