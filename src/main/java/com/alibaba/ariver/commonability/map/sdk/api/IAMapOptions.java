/*
 * Builds the settings a map starts with: each setter returns the same options type so calls chain,
 * and the matching getter reads each value back.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/** The options a map is made with, as the map SDK in use gives them (the SDK object is getSDKNode()). */
public interface IAMapOptions<T> extends IMapSDKNode<T>, MapSDKContext {
    /**
     * This is the SDK's value for a bottom-right logo; pass it to logoPosition, and
     * getLogoPosition answers in the same terms.
     */
    int LOGO_POSITION_BOTTOM_RIGHT();
    /**
     * Sets the starting ICameraPosition that getCamera returns.
     */
    IAMapOptions<T> camera(ICameraPosition position);
    IAMapOptions<T> compassEnabled(boolean enabled);
    ICameraPosition getCamera();
    boolean getCompassEnabled();
    int getLogoPosition();
    boolean getRotateGesturesEnabled();
    boolean getScaleControlsEnabled();
    boolean getScrollGesturesEnabled();
    boolean getTiltGesturesEnabled();
    boolean getZoomControlsEnabled();
    boolean getZoomGesturesEnabled();
    IAMapOptions<T> logoPosition(int position);
    IAMapOptions<T> rotateGesturesEnabled(boolean enabled);
    IAMapOptions<T> scaleControlsEnabled(boolean enabled);
    IAMapOptions<T> scrollGesturesEnabled(boolean enabled);
    IAMapOptions<T> tiltGesturesEnabled(boolean enabled);
    IAMapOptions<T> zoomControlsEnabled(boolean enabled);
    IAMapOptions<T> zoomGesturesEnabled(boolean enabled);
}
