/*
 * Parses and builds WKT LINESTRING text for map polylines. parsePoints scans the text after the
 * fixed ten-character prefix and the opening bracket, and turns each "lng lat" pair into a point
 * through the caller's Builder. toLineString writes points back in the same
 * longitude-then-latitude order. The class keeps no state between calls.
 */
package com.alibaba.ariver.commonability.map.app.utils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 地图标准数据格式 WKT 的解析与生成
 *
 */
public final class WKT {
    /**
     * "LINESTRING" 前缀的长度
     */
    public static final int minOffset = 10;


    /**
     * A point reports its coordinates through these two accessors, and toLineString reads only
     * them.
     */
    public interface WKTPoint {
        double latitude();

        double longitude();

        /**
         * parsePoints uses this factory to create each point, so callers choose the concrete point
         * type.
         */
        interface Builder{
            WKTPoint build(double latitude, double longitude);
        }
    }

    /**
     * 层次：WKT -> Point -> Longitude Latitude
     */
    public static <T extends WKTPoint> List<T> parsePoints(String wkt, WKTPoint.Builder builder) {
        List<T> list = new ArrayList<>();
        if (wkt == null) {
            return list;
        }
        int len = wkt.length();
        // Latitude 的起始下标；当为','号时，说明前面是 Longitude
        int LatitudeIndex = minOffset;
        // Longitude 的起始下标；当 wkt 的结尾时，强制设置为','号
        int LongitudeIndex = minOffset;
        // Null input or input with fewer than twelve characters gives an empty list.
        if (len < minOffset + 2) {
            return list;
        }
        // The scan starts after the bracket at index ten; for example, in "LINESTRING(1 2,3 4)"
        // the scan begins on the "1" at index eleven.
        for (int i = minOffset + 1; i < len; i++) {
            char c = wkt.charAt(i);
            if (c == ' ') {
                LatitudeIndex = i;
            } else if (c == ',' || i == len - 1) {
                // LongitudeIndex sits on the previous separator, so moving it one step gives the
                // first longitude character, such as index eleven for "1".
                LongitudeIndex += 1;
                String lngStr = wkt.substring(LongitudeIndex, LatitudeIndex);
                // The latitude slice keeps its leading space, as in " 2", and parseDouble ignores
                // that space.
                String latStr = wkt.substring(LatitudeIndex, i);
                try {
                    double lat = Double.parseDouble(latStr);
                    double lng = Double.parseDouble(lngStr);
                    // The builder takes latitude first, although the text lists longitude first.
                    T point = (T) builder.build(lat, lng);
                    list.add(point);
                } catch (Exception e) {
                    // A pair that fails to parse is logged and skipped, and the scan goes on with
                    // the next pair.
                    RVLogger.e("RVEmbedMapView", e);
                }
                LongitudeIndex = i;
            }
        }

        return list;
    }


    /**
     * LINESTRING(lng lat,lng lat,...)
     */
    public static <T extends WKTPoint> String toLineString(List<T> list) {
        StringBuilder builder = new StringBuilder();
        builder.append("LINESTRING");
        builder.append('(');
        if (list != null) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    builder.append(',');
                }
                WKTPoint point = list.get(i);
                // Each point is written as longitude, then a space, then latitude; a null list
                // gives "LINESTRING()".
                builder.append(point.longitude());
                builder.append(' ');
                builder.append(point.latitude());
            }
        }
        builder.append(')');
        return builder.toString();
    }

}
