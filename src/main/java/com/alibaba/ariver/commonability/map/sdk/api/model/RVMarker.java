/*
 * Wraps a marker node returned by the map SDK and forwards reads, writes and actions to it. Each
 * method first checks the node. When it is null, setters and actions do nothing, and getters fall
 * back to null, 0, false, an empty list or a point at 0, 0. Position, icon and animation arguments
 * are unwrapped to SDK nodes. Positions and icons read back are rewrapped in new objects on every
 * call. Rotation is the one value adjusted for a particular SDK.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;


import com.alibaba.talrenor.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.talrenor.commonability.map.sdk.api.model.IMarker;
import com.alibaba.talrenor.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.RVAnimation;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.List;

import talrenor.map.wrapper.MapSDKNodeWrapper;

/**
 * Marker
 */
public class RVMarker extends MapSDKNodeWrapper<IMarker> {

    public RVMarker(IMarker result) {
        super(result,result);
        // A null node is only logged. The marker still exists and all its methods fall back as
        // described.
        if (mSDKNode == null) {
            RVLogger.w("RVMarker", "sdk node is null");
        }
    }

    /**
     * Builds a new list on each call and drops null entries from the SDK icon list. For example,
     * an SDK list of three icons with one null yields two wrappers. The result is empty, and not
     * null, when there is no node or no icons.
     */
    private ArrayList<RVBitmapDescriptor> initFromBitmapDescriptor() {
        ArrayList<RVBitmapDescriptor> bitmapDescriptors = new ArrayList<>();
        if (mSDKNode != null) {
            List<IBitmapDescriptor>  bitmapDescriptorList = mSDKNode.getIcons();
            if (bitmapDescriptorList == null || bitmapDescriptorList.size() == 0) {
                return bitmapDescriptors;
            }

            for(IBitmapDescriptor bitmapDescriptor : bitmapDescriptorList) {
                if (bitmapDescriptor != null) {
                    bitmapDescriptors.add(new RVBitmapDescriptor(bitmapDescriptor));
                }
            }
        }
        return bitmapDescriptors;
    }


    public void destroy() {
        if (null != mSDKNode) {
            mSDKNode.destroy();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (null != mSDKNode) {
            mSDKNode.equals(o);
        }

        return super.equals(o);
    }

    /**
     * The list is freshly built each time, so adding to or removing from it does not change the
     * marker's icons.
     */
    public ArrayList<RVBitmapDescriptor> getIcons() {
         return initFromBitmapDescriptor();
    }

    public String getId() {
        if (null != mSDKNode) {
            return mSDKNode.getId();
        }

        return null;
    }

    public Object getObject() {
        if (null != mSDKNode) {
            return mSDKNode.getObject();
        }

        return null;
    }

    public RVLatLng getPosition() {
        if (null != mSDKNode) {
            ILatLng latLng = mSDKNode.getPosition();
            if (latLng != null) {
                return new RVLatLng(latLng);
            }
        }

        // When there is no node or the SDK gives no position, a new point at latitude 0 and
        // longitude 0 is built with this marker as its context. This getter therefore never
        // returns null. That point goes through the same conversion path as any RVLatLng built
        // from degrees.
        return new RVLatLng(this, 0, 0);
    }

    public float getRotateAngle() {
        if (null != mSDKNode) {
            return mSDKNode.getRotateAngle();
        }

        return 0;
    }

    public String getSnippet() {
        if (null != mSDKNode) {
            return mSDKNode.getSnippet();
        }

        return null;
    }

    public String getTitle() {
        if (null != mSDKNode) {
            return mSDKNode.getTitle();
        }

        return null;
    }

    public float getZIndex() {
        if (null != mSDKNode) {
            return mSDKNode.getZIndex();
        }

        return 0;
    }

    @Override
    public int hashCode() {
        // The hash comes from the SDK node when one exists, otherwise from the base class.
        if (null != mSDKNode) {
            return mSDKNode.hashCode();
        }
        return super.hashCode();
    }

    public void hideInfoWindow() {
        if (null != mSDKNode) {
            mSDKNode.hideInfoWindow();
        }
    }

    public boolean isInfoWindowShown() {
        if (null != mSDKNode) {
            return mSDKNode.isInfoWindowShown();
        }

        return false;
    }

    public boolean isVisible() {
        if (null != mSDKNode) {
            return mSDKNode.isVisible();
        }

        return false;
    }

    public void remove() {
        if (null != mSDKNode) {
            mSDKNode.remove();
        }
    }

    public void setAnimation(final RVAnimation<? extends IAnimation> animation) {
        // A null animation is ignored, and the animation's SDK node is passed on as is.
        if (null != mSDKNode && animation !=null) {
            mSDKNode.setAnimation(animation.getSDKNode());
        }
    }

    public void setFlat(boolean flat) {
        if (null != mSDKNode) {
            mSDKNode.setFlat(flat);
        }
    }


    public void setIcon(RVBitmapDescriptor bitmapDescriptor) {
        if (null != mSDKNode && bitmapDescriptor != null) {
            // Of the setters here, only this one catches errors thrown by the SDK. A failure is
            // logged and not passed to the caller.
            try {
                mSDKNode.setIcon(bitmapDescriptor.getSDKNode());
            } catch (Throwable e) {
                RVLogger.e("RVMarker", e);
            }

        }
    }


    public void setObject(Object obj) {
        if (null != mSDKNode) {
            mSDKNode.setObject(obj);
        }
    }

    public void setPosition(RVLatLng latLng) {
        if (null != mSDKNode && latLng != null) {
            mSDKNode.setPosition(latLng.getSDKNode());
        }
    }

    /**
     * The pixel coordinates are forwarded unchanged, with no conversion to latitude and longitude.
     */
    public void setPositionByPixels(int x, int y) {
        if (null != mSDKNode) {
            mSDKNode.setPositionByPixels(x, y);
        }
    }

    public void setRotateAngle(float r) {
        if (null != mSDKNode) {
            // Example: r = 30 is sent as 120 to a Google map SDK and as 30 to any other SDK.
            // getRotateAngle returns the SDK value unchanged, so on Google it reads back 120.
            if (isGoogleMapSdk()) {
                //如果为Google地图SDK，旋转角度需要额外加上90°
                mSDKNode.setRotateAngle(r + 90);
            } else {
                mSDKNode.setRotateAngle(r);
            }
        }
    }

    public void setSnippet(String snippet) {
        if (null != mSDKNode) {
            mSDKNode.setSnippet(snippet);
        }
    }

    public void setTitle(String tile) {
        if (null != mSDKNode) {
            mSDKNode.setTitle(tile);
        }
    }

    public void setVisible(boolean visible) {
        if (null != mSDKNode) {
            mSDKNode.setVisible(visible);
        }
    }

    public void setZIndex(float z) {
        if (null != mSDKNode) {
            mSDKNode.setZIndex(z);
        }
    }

    public void showInfoWindow() {
        if (null != mSDKNode) {
            mSDKNode.showInfoWindow();
        }
    }

    public void startAnimation() {
        if (null != mSDKNode) {
            mSDKNode.startAnimation();
        }
    }
}
