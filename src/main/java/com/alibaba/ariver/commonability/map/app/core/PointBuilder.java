/*
 * Supplies the WKT parser with points of the app's Point type; build wraps each x, y pair in a new
 * Point through one shared stateless instance.
 */
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.utils.WKT;

public class PointBuilder implements WKT.WKTPoint.Builder {

    public static final PointBuilder INSTANCE = new PointBuilder();

    @Override
    public WKT.WKTPoint build(double x, double y) {
        return new Point(x, y);
    }
}
