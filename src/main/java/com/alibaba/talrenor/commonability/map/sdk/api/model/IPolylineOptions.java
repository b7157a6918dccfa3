/*
 * Describes a line before it is drawn; each method returns the options type, so point, color,
 * texture, dash, width and stacking calls chain.
 */
package com.alibaba.talrenor.commonability.map.sdk.api.model;

import java.util.List;

/** The map layer's IPolylineOptions, with the members its callers use. */
public interface IPolylineOptions<T> extends
        com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode<T>, com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext {
    /**
     * add takes one point and addAll a whole list, both of this package's ILatLng.
     */
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> add(ILatLng iLatLng);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> addAll(List<ILatLng> list);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> color(int value);
    /**
     * color gives one color for the line; colorValues takes a list of Integer colors.
     */
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> colorValues(List<Integer> list);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> setCustomTexture(IBitmapDescriptor iBitmapDescriptor);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> setDottedLine(boolean flag);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> width(float value);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IPolylineOptions<T> zIndex(float value);
}
