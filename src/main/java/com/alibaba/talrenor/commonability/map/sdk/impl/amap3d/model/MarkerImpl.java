/*
 * Adapts an SDK Marker to the IMarker interface by keeping it as the base class's mSDKNode and
 * forwarding each call to it. Every member checks mSDKNode for null first. With no node, setters
 * do nothing and getters fall back to null, 0f or false, so a caller cannot tell an absent marker
 * from one whose value really is null or zero. Values are converted at the boundary: SDK LatLng
 * and BitmapDescriptor results are wrapped in LatLngImpl and BitmapDescriptorImpl, and incoming
 * interface objects are unwrapped through getSDKNode and passed on only when the unwrapped object
 * has the expected SDK type.
 */
package com.alibaba.talrenor.commonability.map.sdk.impl.amap3d.model;


import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.BitmapDescriptorImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMarker;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;

import app.map.amap.BaseMapView2;

import java.util.ArrayList;
import java.util.List;

public class MarkerImpl extends BaseMapView2<Marker> implements IMarker<Marker> {
    /**
     * Wraps an existing SDK marker. A null node is accepted, and every method then becomes a no-op
     * or returns its default.
     */
    public MarkerImpl(Marker node) {
        super(node);
    }

    @Override
    public void destroy() {
        // Guarded like the other calls, so destroying a wrapper that holds no node does nothing
        // instead of throwing.
        if(mSDKNode != null) {
            mSDKNode.destroy();
        }
    }

    @Override
    public List<IBitmapDescriptor> getIcons() {
        // A new list is built on each call, so adding to or removing from it never changes the
        // marker's icons. With no node it comes back empty rather than null.
        List<IBitmapDescriptor> result = new ArrayList<>();
        if (mSDKNode != null){
            List<BitmapDescriptor> list = mSDKNode.getIcons();
            for (BitmapDescriptor bmd : list) {
                // Null entries from the SDK list are skipped, so the result can be shorter than
                // the marker's icon list; for example, three icons with one null give two
                // wrappers.
                if (bmd != null) {
                    result.add(new BitmapDescriptorImpl(bmd));
                }
            }
        }
        return result;
    }

    @Override
    public String getId() {
        if (mSDKNode != null){
            return mSDKNode.getId();
        }
        return null;
    }

    @Override
    public Object getObject() {
        if (mSDKNode != null){
            return mSDKNode.getObject();
        }
        return null;
    }

    @Override
    public ILatLng getPosition() {
        if (mSDKNode != null){
            LatLng latLng = mSDKNode.getPosition();
            // A null SDK position maps to null rather than to a wrapper around null.
            return latLng == null? null : new LatLngImpl(latLng);
        }
        return null;
    }

    @Override
    public float getRotateAngle() {
        if (mSDKNode != null){
            return mSDKNode.getRotateAngle();
        }
        // With no node this returns 0f, the same value a marker at angle zero would report.
        return 0f;
    }

    @Override
    public String getSnippet() {
        if (mSDKNode != null){
            return mSDKNode.getSnippet();
        }
        return null;
    }

    @Override
    public String getTitle() {
        if (mSDKNode != null){
            return mSDKNode.getTitle();
        }
        return null;
    }

    @Override
    public float getZIndex() {
        if (mSDKNode != null){
            return mSDKNode.getZIndex();
        }
        return 0f;
    }

    @Override
    public void hideInfoWindow() {
        if (mSDKNode != null){
            mSDKNode.hideInfoWindow();
        }
    }

    @Override
    public boolean isInfoWindowShown() {
        if (mSDKNode != null){
            return mSDKNode.isInfoWindowShown();
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        if (mSDKNode != null){
            return mSDKNode.isVisible();
        }
        return false;
    }

    @Override
    public void remove() {
        if (mSDKNode != null){
            mSDKNode.remove();
        }
    }

    @Override
    public void setAnimation(IAnimation animation) {
        if (mSDKNode != null){
            // A null argument is passed on to the SDK as null rather than ignored, unlike the null
            // handling in setIcon and setPosition.
            if (animation == null) {
                mSDKNode.setAnimation(null);
            } else {
                Object dst = animation.getSDKNode();
                // An animation whose SDK node is not an SDK Animation is dropped silently, and the
                // marker's current animation is left as it was.
                if (dst instanceof Animation)
                    mSDKNode.setAnimation((Animation)dst);
            }
        }
    }

    @Override
    public void setFlat(boolean flat) {
        if (mSDKNode != null){
            mSDKNode.setFlat(flat);
        }
    }

    @Override
    public void setIcon(IBitmapDescriptor icon) {
        // Unlike setAnimation, a null icon is ignored, so this method cannot clear an existing
        // icon.
        if (mSDKNode == null || icon == null){
            return ;
        }
        Object dst = icon.getSDKNode();
        if (dst instanceof BitmapDescriptor)
            mSDKNode.setIcon((BitmapDescriptor) dst);
    }

    @Override
    public void setObject(Object object) {
        if (mSDKNode != null){
            mSDKNode.setObject(object);
        }
    }

    @Override
    public void setPosition(ILatLng position) {
        if (mSDKNode == null || position == null){
            return ;
        }
        Object dst = position.getSDKNode();
        // Only an ILatLng whose SDK node is an SDK LatLng moves the marker; any other object is
        // ignored without an error.
        if (dst instanceof LatLng)
            mSDKNode.setPosition((LatLng) dst);
    }

    @Override
    public void setPositionByPixels(int x, int y) {
        if (mSDKNode != null){
            // The pixel coordinates go straight to the SDK; no conversion to a geographic position
            // happens here.
            mSDKNode.setPositionByPixels(x, y);
        }
    }

    @Override
    public void setRotateAngle(float rotateAngle) {
        if (mSDKNode != null){
            mSDKNode.setRotateAngle(rotateAngle);
        }
    }

    @Override
    public void setSnippet(String snippet) {
        if (mSDKNode != null){
            mSDKNode.setSnippet(snippet);
        }
    }

    @Override
    public void setTitle(String title) {
        if (mSDKNode != null){
            mSDKNode.setTitle(title);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null){
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (mSDKNode != null){
            mSDKNode.setZIndex(zIndex);
        }
    }

    @Override
    public void showInfoWindow() {
        if (mSDKNode != null){
            mSDKNode.showInfoWindow();
        }
    }

    @Override
    public void startAnimation() {
        if (mSDKNode != null){
            // Call setAnimation before this. This method only forwards the start request, so if
            // setAnimation dropped its argument, the marker keeps whatever animation it already
            // had.
            mSDKNode.startAnimation();
        }
    }
}
