package com.alibaba.talrenor.commonability.map.sdk.api.model;

import com.alibaba.talrenor.commonability.map.sdk.api.animation.IAnimation;
import java.util.List;

/** Stand-in for the mini-app common-ability kit (talrenor) SDK: IMarker, with what the app calls. */
public interface IMarker<T> {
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
    void setAnimation(IAnimation iAnimation);
    void setFlat(boolean flag);
    void setIcon(IBitmapDescriptor iBitmapDescriptor);
    void setObject(Object arg);
    void setPosition(ILatLng iLatLng);
    void setPositionByPixels(int value, int value2);
    void setRotateAngle(float value);
    void setSnippet(String string);
    void setTitle(String string);
    void setVisible(boolean flag);
    void setZIndex(float value);
    void showInfoWindow();
    void startAnimation();
}
