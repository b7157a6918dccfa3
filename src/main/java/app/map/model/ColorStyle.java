/*
 * Builds a width, height and color holder from a color string.
 */
package app.map.model;

import android.graphics.Color;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * @nodoc
 */
public class ColorStyle {
    public int width;
    public int height;
    public int color;

    public static ColorStyle create(int width, int height, String color) {
        ColorStyle colorStyle = new ColorStyle();
        colorStyle.width = width;
        colorStyle.height = height;
        int parseColor;
        try {
            parseColor = Color.parseColor(color);
        } catch (Throwable e) {
            // An unparseable or null color string falls back to black and is logged, so create
            // never throws on bad color input.
            parseColor = Color.BLACK;
            RVLogger.d("RVEmbedMapView", "parseColor error, color=" + color);
        }
        colorStyle.color = parseColor;
        return colorStyle;
    }
}
