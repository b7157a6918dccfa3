/*
 * Handle for a circle already placed on the map; remove forwards to the SDK circle and does
 * nothing when no circle is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.amap.api.maps.model.Circle;

import app.map.amap.BaseMapView2;

public class CircleImpl extends BaseMapView2<Circle> implements ICircle<Circle> {

    public CircleImpl(Circle sdkNode) {
        super(sdkNode);
    }

    @Override
    public void remove() {
        if (null != mSDKNode) {
            mSDKNode.remove();
        }
    }

}
