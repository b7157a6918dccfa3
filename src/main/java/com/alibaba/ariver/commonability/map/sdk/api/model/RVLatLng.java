/*
 * Wraps an SDK latitude/longitude point. It either adopts an existing node or asks the factory of
 * the context's SDK to build one from raw degrees. Without a node, both getters return 0.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import geo.CoordinateConverter;

import mapsdk.MapSDKFactoryProxy;

import talrenor.map.wrapper.MapSDKNodeWrapper;

public class RVLatLng extends MapSDKNodeWrapper<ILatLng> {
    public RVLatLng(ILatLng result) {
        // Adopts a node that already exists, with no coordinate conversion on this path.
        super(result, result);
    }

    /**
     * 构造函数
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    public RVLatLng(MapSDKContext context, double latitude, double longitude) {
        super(context);
        if (context == null) {
            RVLogger.w("RVLatLng", "sdk context is null for default");
            return;
        }

        // The factory is looked up through the inherited mMapSDK field rather than through the
        // context argument.
        IMapSDKFactory sdkFactory = MapSDKFactoryProxy.INSTANCE.getFactoryBySDK(mMapSDK);
        if (sdkFactory == null) {
            mSDKNode = null;
            return;
        }

        // Any error from conversion or from node creation is logged and not rethrown. This call
        // then assigns no new node.
        try {
            //如果为2D地图SDK，需要转换经纬度
            double lat = is2dMapSdk() ? CoordinateConverter.convertLatitude(latitude) : latitude;
            double lng = is2dMapSdk() ? CoordinateConverter.convertLongitude(longitude) : longitude;
            mSDKNode = sdkFactory.newLatLng(lat, lng);
        } catch (Throwable e) {
            RVLogger.e("RVLatLng", e);
        }

    }


    public double getLatitude() {
        if (mSDKNode != null) {
            return mSDKNode.latitude();
        }
        // The 0 fallback looks the same as a real point on the equator, so a caller cannot tell a
        // missing node from latitude 0.
        return 0;
    }


    public double getLongitude() {
        if (mSDKNode != null) {
            return mSDKNode.longitude();
        }
        return 0;
    }
}
