/*
 * Wraps an SDK rectangular bounds node and exposes its two corners as new RVLatLng wrappers. The
 * nested Builder feeds points into the SDK's bounds builder, then wraps the built result in a new
 * RVLatLngBounds. Corner getters and build return null instead of throwing when a node is missing.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import mapsdk.MapSDKFactoryProxy;

import talrenor.map.wrapper.MapSDKNodeWrapper;

/**
 * 表示地理上的一个矩形区域。
 */
public class RVLatLngBounds extends MapSDKNodeWrapper<ILatLngBounds> {

    public RVLatLngBounds(ILatLngBounds result) {
        super(result,result);
        // A null node is only logged. The object is still created, and its corner getters return
        // null.
        if (mSDKNode == null) {
            RVLogger.w("RVLatLngBounds", "sdk node is null");
        }
    }

    /**
     * 获取东北角经纬度
     */
    public RVLatLng northeast() {
        if (null != mSDKNode) {
            // Each call wraps the SDK's corner node in a new RVLatLng, so two calls give two
            // distinct wrapper objects.
            ILatLng result = mSDKNode.northeast();
            if (result != null) {
                return new RVLatLng(result);
            }
        }

        return null;
    }

    /**
     * 获取西南角经纬度
     */
    public RVLatLng southwest() {
        if (null != mSDKNode) {
            ILatLng result = mSDKNode.southwest();
            if (result != null) {
                return new RVLatLng(result);
            }
        }

        return null;
    }

    public static class Builder extends MapSDKNodeWrapper<ILatLngBounds.IBuilder> {
        public Builder(MapSDKContext context) {
            super(context);

            // The context goes to the proxy without a null check here. If no factory is found, the
            // builder's node is null and include does nothing.
            IMapSDKFactory mapSDKFactory = MapSDKFactoryProxy.INSTANCE.getFactory(context);
            mSDKNode = mapSDKFactory != null ? mapSDKFactory.newLatLngBoundsBuilder() : null;
        }

        /**
         * 添加一个坐标点
         */
        public Builder include(RVLatLng latLng) {
            // Null points are skipped, and so is every point when the builder node is missing.
            // Calls can therefore be chained without checks.
            if (mSDKNode != null && latLng != null) {
                mSDKNode.include(latLng.getSDKNode());
            }

            return this;
        }

        public RVLatLngBounds build() {
            if (mSDKNode != null) {
                // Returns null when the builder node is missing or the SDK build gives null, so
                // callers must check the result.
                ILatLngBounds latLngBounds = mSDKNode.build();
                if (latLngBounds != null) {
                    return new RVLatLngBounds(latLngBounds);
                }
            }

            return null;
        }

    }
}
