/*
 * Turns the map's controls and gestures on and off; four of the controls can also be read back
 * through the is methods.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** The map's controls and gestures, as the map SDK in use gives them (the SDK object is getSDKNode()). */
public interface IUiSettings<T> extends IMapSDKNode<T>, MapSDKContext {
    boolean isCompassEnabled();
    boolean isMyLocationButtonEnabled();
    boolean isScaleControlsEnabled();
    boolean isZoomControlsEnabled();
    void setAllGesturesEnabled(boolean enabled);
    void setCompassEnabled(boolean enabled);
    void setGestureScaleByMapCenter(boolean enabled);
    /**
     * ILimitedUiSettingsInvoker has a setLogoCenter of its own that takes the target object first
     * and then the same x and y.
     */
    void setLogoCenter(int x, int y);
    /**
     * Takes a logo position value such as the one IAMapOptions gives from
     * LOGO_POSITION_BOTTOM_RIGHT.
     */
    void setLogoPosition(int position);
    void setMyLocationButtonEnabled(boolean enabled);
    void setRotateGesturesEnabled(boolean enabled);
    void setScaleControlsEnabled(boolean enabled);
    void setScrollGesturesEnabled(boolean enabled);
    void setTiltGesturesEnabled(boolean enabled);
    void setZoomControlsEnabled(boolean enabled);
    void setZoomGesturesEnabled(boolean enabled);
    void setZoomInByScreenCenter(boolean enabled);
}
