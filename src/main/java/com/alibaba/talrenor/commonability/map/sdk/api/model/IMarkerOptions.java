/*
 * Describes a marker before it is placed; every method returns this options type, so calls chain,
 * as in newMarkerOptions().position(p).title(t).icon(d).
 */
package com.alibaba.talrenor.commonability.map.sdk.api.model;

/** The map layer's IMarkerOptions, with the members its callers use. */
public interface IMarkerOptions<T> extends
        com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode<T>, com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext {
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> anchor(float value, float value2);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> draggable(boolean flag);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> icon(IBitmapDescriptor iBitmapDescriptor);
    /**
     * Takes this package's ILatLng, the same type IMarker.getPosition and setPosition use.
     */
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> position(ILatLng iLatLng);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> setFlat(boolean flag);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> snippet(String string);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> title(String string);
    /**
     * visible, setFlat and zIndex set up front what IMarker's setVisible, setFlat and setZIndex
     * change afterwards.
     */
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> visible(boolean flag);
    com.alibaba.talrenor.commonability.map.sdk.api.model.IMarkerOptions<T> zIndex(float value);
}
