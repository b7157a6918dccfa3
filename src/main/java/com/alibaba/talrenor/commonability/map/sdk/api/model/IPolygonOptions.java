/*
 * Describes a polygon before it is drawn; each method returns the options type, so calls chain.
 */
package com.alibaba.talrenor.commonability.map.sdk.api.model;

/** The map layer's IPolygonOptions, with the members its callers use. */
public interface IPolygonOptions<T> extends
        com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode<T>, com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext {
    /**
     * One point per call; with no list form like IPolylineOptions.addAll, a list of points is
     * added in a loop.
     */
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions<T> add(ILatLng iLatLng);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions<T> fillColor(int value);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions<T> strokeColor(int value);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolygonOptions<T> strokeWidth(float value);
}
