/*
 * Wraps a ground-overlay options node that the map SDK factory for a context creates, and forwards
 * each setter to that node. Every setter returns this, so calls can be chained. A setter does
 * nothing beyond returning this when the node is null, which happens when no factory is found.
 * Image and bounds arguments are unwrapped to their SDK nodes before being passed on, and null
 * arguments are ignored rather than clearing a value.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import mapsdk.MapSDKFactoryProxy;

import talrenor.map.wrapper.MapSDKNodeWrapper;

/**
 *地面覆盖物，该类用于描述一个图片覆盖物的属性
 */
public class RVGroundOverlayOptions extends MapSDKNodeWrapper<IGroundOverlayOptions> {

    public RVGroundOverlayOptions(MapSDKContext context) {
        super(context);
        // With a null context this constructor never assigns mSDKNode, so it keeps whatever the
        // base constructor left. The warning is the only sign of this case.
        if (context == null) {
            RVLogger.w("RVGroundOverlayOptions", "sdk context is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        // When the proxy has no factory for the context, the node is set to null explicitly. Every
        // setter then becomes a no-op that still returns this.
        mSDKNode = factory != null ? factory.newGroundOverlayOptions() : null;
    }

    /**
     * 设置图片上的点与图片位置的对应关系。
     */
    public RVGroundOverlayOptions anchor(float anchorU, float anchorV) {
        if (mSDKNode != null) {
            mSDKNode.anchor(anchorU, anchorV);
        }
        return this;
    }

    /**
     * 设置图片覆盖物的方位角。
     */
    public RVGroundOverlayOptions bearing(float bearing) {
        if (mSDKNode != null) {
            mSDKNode.bearing(bearing);
        }
        return this;
    }

    /**
     * 设置图片覆盖物的图标
     */
    public RVGroundOverlayOptions image(final RVBitmapDescriptor descriptor) {
        // A null descriptor leaves any earlier image in place. The descriptor's SDK node is cast
        // to IBitmapDescriptor, so it must wrap that type.
        if (mSDKNode != null && descriptor != null) {
            mSDKNode.image((IBitmapDescriptor)descriptor.getSDKNode());
        }

        return this;
    }

    /**
     * 设置图片覆盖物的地理范围
     */
    public RVGroundOverlayOptions positionFromBounds(RVLatLngBounds bounds) {

        // A null bounds is skipped in the same way. The cast to ILatLngBounds matches the node
        // type that RVLatLngBounds declares.
        if (mSDKNode != null && bounds != null) {
            mSDKNode.positionFromBounds((ILatLngBounds)bounds.getSDKNode());
        }

        return this;
    }

    /**
     * 设置图片覆盖物的透明度
     */
    public RVGroundOverlayOptions transparency(float transparency) {
        if (mSDKNode != null) {
            mSDKNode.transparency(transparency);
        }
        return this;
    }

    /**
     * 设置图片覆盖物的可见性
     */
    public RVGroundOverlayOptions visible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.visible(visible);
        }
        return this;
    }

    /**
     * 设置图片覆盖物的zIndex
     */
    public RVGroundOverlayOptions zIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }

}
