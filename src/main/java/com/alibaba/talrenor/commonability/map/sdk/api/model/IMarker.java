/*
 * A marker already on the map, read and changed through its accessors: position, texts and info
 * window, icon, rotation, stacking, visibility and one attached object of any type.
 */
package com.alibaba.talrenor.commonability.map.sdk.api.model;

import com.alibaba.talrenor.commonability.map.sdk.api.animation.IAnimation;
import java.util.List;

/** The map layer's IMarker, with the members its callers use. */
public interface IMarker<T> extends
        com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode<T>, com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext {
    void destroy();
    List<IBitmapDescriptor> getIcons();
    String getId();
    Object getObject();
    ILatLng getPosition();
    float getRotateAngle();
    String getSnippet();
    String getTitle();
    float getZIndex();
    void hideInfoWindow();
    boolean isInfoWindowShown();
    boolean isVisible();
    void remove();
    /**
     * startAnimation takes no argument, so the animation it runs is the one set here first.
     */
    void setAnimation(IAnimation iAnimation);
    void setFlat(boolean flag);
    void setIcon(IBitmapDescriptor iBitmapDescriptor);
    void setObject(Object arg);
    void setPosition(ILatLng iLatLng);
    /**
     * Places the marker by two int pixel values instead of an ILatLng.
     */
    void setPositionByPixels(int value, int value2);
    void setRotateAngle(float value);
    void setSnippet(String string);
    void setTitle(String string);
    void setVisible(boolean flag);
    void setZIndex(float value);
    void showInfoWindow();
    void startAnimation();
}
