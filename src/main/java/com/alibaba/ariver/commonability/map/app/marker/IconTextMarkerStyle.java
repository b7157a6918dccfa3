/*
 * Builds a map marker bitmap that pairs a text label with an optional icon. applyOptions copies
 * the label, colors, alignment and size from JSON into fields. render later passes those fields to
 * BearingCalculator.createLabelBitmap, so applyOptions must run first. With no icon URL the label
 * is drawn at once; otherwise the container's zebraLoader fetches the icon first and the label is
 * drawn with it. measure computes nothing and returns true.
 */
package com.alibaba.ariver.commonability.map.app.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.zebra.ZebraLoader;
import com.alibaba.fastjson.JSONObject;

import maputil.BearingCalculator;

public class IconTextMarkerStyle extends MarkerStyle {
    public String iconUrl;
    public String labelText;
    public String textColor;
    public String bgColor;
    public float fontSize;
    public int gravity;

    public IconTextMarkerStyle(H5MapContainer containerRef) {
        super(containerRef);
    }

    @Override
    public MarkerStyle applyOptions(JSONObject options) {
        Context context = getContext();
        if (context == null) {
            return this;
        }
        iconUrl = options.getString("icon");
        labelText = options.getString("text");
        // The defaults apply only when the key is absent; a key present with a null value yields
        // null.
        textColor = options.containsKey("color") ? options.getString("color") : "#33B276";
        bgColor = options.containsKey("bgColor") ? options.getString("bgColor") : "#FFFFFF";
        String gText = options.getString("gravity");
        // TextUtils.equals accepts null, so a missing or unknown "gravity" falls through to
        // CENTER.
        if (TextUtils.equals(gText, "left")) {
            gravity = Gravity.LEFT;
        } else if (TextUtils.equals(gText, "right")) {
            gravity = Gravity.RIGHT;
        } else {
            gravity = Gravity.CENTER;
        }
        String fontType = options.getString("fontType");
        // "small" gives 10, "large" gives 14, and any other value, including a missing key, gives
        // 12.
        if (TextUtils.equals(fontType, "small")) {
            fontSize = 10f;
        } else if (TextUtils.equals(fontType, "large")) {
            fontSize = 14f;
        } else {
            fontSize = 12f;
        }
        return this;
    }

    @Override
    public void render(Callback callback) {
        // With no icon the label is built synchronously with a null bitmap and handed straight to
        // the callback.
        if (TextUtils.isEmpty(iconUrl)) {
            callback.call(BearingCalculator.createLabelBitmap(getContext(), fontSize, gravity, labelText,
                    textColor, bgColor, null), 0);
            return;
        }
        // If the container is no longer held, nothing is loaded and the callback is not invoked.
        H5MapContainer container = containerRef.get();
        if (container != null) {
            container.zebraLoader.loadImage(iconUrl, new ZebraLoader.OnLoadImageCallback() {
                @Override
                public void onComplete(Bitmap bitmap) {
                    // A failed load that yields a null bitmap produces no call to the callback.
                    if (bitmap != null) {
                        final Bitmap target = BearingCalculator.createLabelBitmap(getContext(), fontSize,
                            gravity, labelText, textColor, bgColor, bitmap);
                        callback.call(target, 0);
                    }
                }
            });
        }
    }

    @Override
    public boolean measure() {
        return true;
    }
}
