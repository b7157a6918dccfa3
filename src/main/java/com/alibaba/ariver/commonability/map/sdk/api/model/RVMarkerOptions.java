/*
 * Builds marker options through the SDK factory chosen by the context and forwards each chained
 * setter to the resulting node. Every setter returns this. When the context is null or no factory
 * exists, the node holds nothing usable and every setter only returns this. Icon and position
 * arguments are unwrapped to SDK nodes, and null ones are ignored. String and primitive values are
 * forwarded as given.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import mapsdk.MapSDKFactoryProxy;

import talrenor.map.wrapper.MapSDKNodeWrapper;

/**
 *用于描述一个 Marker 点标记的属性
 */
public class RVMarkerOptions extends MapSDKNodeWrapper<IMarkerOptions> {

    public RVMarkerOptions(MapSDKContext context) {
        super(context);
        // A null context leaves mSDKNode unassigned by this constructor, so later setters skip the
        // SDK and only return this.
        if (context == null) {
            RVLogger.w("RVMarkerOptions", "sdk context is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
        // A missing factory sets the node to null explicitly, with the same no-op effect on every
        // setter.
        mSDKNode = factory != null ? factory.newMarkerOptions() : null;
    }

    /**
     * 设置点标记的锚点位置。
     */
    public RVMarkerOptions anchor(float anchorU, float anchorV) {
        if (mSDKNode != null) {
            mSDKNode.anchor(anchorU, anchorV);
        }
        return this;
    }

    /**
     * 设置点标记是否可拖拽
     */
    public RVMarkerOptions draggable(boolean isDraggable) {
        if (mSDKNode != null) {
            mSDKNode.draggable(isDraggable);
        }
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (mSDKNode != null) {
            mSDKNode.equals(obj);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (mSDKNode != null) {
            mSDKNode.hashCode();
        }
        return super.hashCode();
    }

    /**
     * 设置点标记的图标
     */
    public RVMarkerOptions icon(RVBitmapDescriptor bitmapDescriptor) {
        if (mSDKNode != null && bitmapDescriptor != null) {
            // A null descriptor keeps any earlier icon. Only the descriptor's SDK node reaches the
            // options.
            mSDKNode.icon(bitmapDescriptor.getSDKNode());
        }
        return this;
    }

    /**
     * 设置点标记的位置
     */
    public RVMarkerOptions position(RVLatLng position) {
        if (mSDKNode != null && position != null) {
            // A null position is skipped, so an earlier position stays set.
            mSDKNode.position(position.getSDKNode());
        }
        return this;
    }

    /**
     * 设置点标记是否平贴地图。
     */
    public RVMarkerOptions setFlat(boolean isFlat) {
        // Returns this like the other setters, even though its name follows the set prefix rather
        // than the plain property style.
        if (mSDKNode != null) {
            mSDKNode.setFlat(isFlat);
        }

        return this;
    }

    /**
     * 设置点标记的附加信息
     */
    public RVMarkerOptions snippet(String infoText) {
        // A null string is forwarded to the SDK unchanged, unlike a null icon or position, which
        // is dropped here.
        if (mSDKNode != null) {
            mSDKNode.snippet(infoText);
        }
        return this;
    }

    /**
     * 设置点标记的标题
     */
    public RVMarkerOptions title(String title) {

        if (mSDKNode != null) {
            mSDKNode.title(title);
        }

        return this;
    }

    /**
     * 设置点标记可见性,true 为可见，false 不可见。
     */
    public RVMarkerOptions visible(boolean isVisible) {

        if (mSDKNode != null) {
            mSDKNode.visible(isVisible);
        }

        return this;
    }

    /**
     * 设置点标记的 Z 轴值
     */
    public RVMarkerOptions zIndex(float zIndex) {

        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }

        return this;
    }

}
