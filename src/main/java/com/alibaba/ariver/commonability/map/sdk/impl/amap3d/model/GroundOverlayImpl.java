/*
 * Controls an image overlay already on the map: visibility, image replacement and removal each
 * forward to the wrapped SDK GroundOverlay. Every method tolerates a missing overlay; isVisible
 * then reports false, and the others do nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GroundOverlay;

import app.map.amap.BaseMapView2;

public class GroundOverlayImpl extends BaseMapView2<GroundOverlay> implements IGroundOverlay<GroundOverlay> {

    public GroundOverlayImpl(GroundOverlay sdkNode) {
        super(sdkNode);
    }

    @Override
    public boolean isVisible() {
        return null != mSDKNode && mSDKNode.isVisible();
    }

    @Override
    public void remove() {
        if (null != mSDKNode) {
            mSDKNode.remove();
        }
    }

    @Override
    public void setImage(IBitmapDescriptor option) {
        // A null descriptor, or one whose SDK node is not an SDK BitmapDescriptor, is ignored and
        // the current image stays.
        if (null == mSDKNode || null == option) {
            return;
        }
        Object sdkNode = option.getSDKNode();
        if (sdkNode instanceof BitmapDescriptor) {
            mSDKNode.setImage((BitmapDescriptor) sdkNode);
        }
    }

    @Override
    public void setVisible(boolean newState) {
        if (null != mSDKNode) {
            mSDKNode.setVisible(newState);
        }
    }
}
