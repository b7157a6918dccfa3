/*
 * Builds camera updates by unwrapping ILatLng, ILatLngBounds and ICameraPosition wrappers to their
 * AMap SDK objects and calling the SDK's static CameraUpdateFactory methods. Each result is
 * wrapped in a new CameraUpdateImpl. The CameraUpdateFactory instance given to the constructor is
 * never read by these methods. Each method returns null instead of throwing in three cases: the
 * input is null, the input unwraps to an unexpected type, or the SDK yields no update.
 */
package app.map.amap;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactoryImpl extends BaseMapView2<CameraUpdateFactory> implements ICameraUpdateFactory<CameraUpdateFactory> {
    /**
     * Any instance, including null, works here because all factory calls are static.
     */
    public CameraUpdateFactoryImpl(CameraUpdateFactory cameraUpdateFactory) {
        super(cameraUpdateFactory);
    }

    @Override
    public ICameraUpdate changeBearing(float bearing) {
        CameraUpdate changeBearing = CameraUpdateFactory.changeBearing(bearing);
        if (changeBearing != null) {
            return new CameraUpdateImpl(changeBearing);
        }
        return null;
    }

    @Override
    public ICameraUpdate changeLatLng(ILatLng latLng) {
        if (latLng != null) {
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                CameraUpdate changeLatLng = CameraUpdateFactory.changeLatLng((LatLng) sdkNode);
                if (changeLatLng != null) {
                    return new CameraUpdateImpl(changeLatLng);
                }
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate changeTilt(float tilt) {
        CameraUpdate changeTilt = CameraUpdateFactory.changeTilt(tilt);
        if (changeTilt != null) {
            return new CameraUpdateImpl(changeTilt);
        }
        return null;
    }

    @Override
    public ICameraUpdate newCameraPosition(ICameraPosition position) {
        if (position != null) {
            Object sdkNode = position.getSDKNode();
            if (sdkNode instanceof CameraPosition) {
                CameraUpdate newCameraPosition = CameraUpdateFactory.newCameraPosition((CameraPosition) sdkNode);
                if (newCameraPosition != null) {
                    return new CameraUpdateImpl(newCameraPosition);
                }
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate newLatLng(ILatLng latLng) {
        if (latLng != null) {
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                CameraUpdate newLatLng = CameraUpdateFactory.newLatLng((LatLng) sdkNode);
                if (newLatLng != null) {
                    return new CameraUpdateImpl(newLatLng);
                }
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate newLatLngBounds(ILatLngBounds bounds, int padding) {
        if (bounds != null) {
            Object sdkNode = bounds.getSDKNode();
            if (sdkNode instanceof LatLngBounds) {
                CameraUpdate newLatLngBounds = CameraUpdateFactory.newLatLngBounds((LatLngBounds) sdkNode, padding);
                if (newLatLngBounds != null) {
                    return new CameraUpdateImpl(newLatLngBounds);
                }
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate newLatLngBoundsRect(ILatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        if (bounds != null) {
            Object sdkNode = bounds.getSDKNode();
            if (sdkNode instanceof LatLngBounds) {
                CameraUpdate newLatLngBoundsRect = CameraUpdateFactory.newLatLngBoundsRect((LatLngBounds) sdkNode, paddingLeft, paddingRight, paddingTop, paddingBottom);
                if (newLatLngBoundsRect != null) {
                    return new CameraUpdateImpl(newLatLngBoundsRect);
                }
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate newLatLngZoom(ILatLng latLng, float zoom) {
        if (latLng != null) {
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                CameraUpdate newLatLngZoom = CameraUpdateFactory.newLatLngZoom((LatLng) sdkNode, zoom);
                if (newLatLngZoom != null) {
                    return new CameraUpdateImpl(newLatLngZoom);
                }
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate zoomTo(float zoom) {
        CameraUpdate zoomTo = CameraUpdateFactory.zoomTo(zoom);
        if (zoomTo != null) {
            return new CameraUpdateImpl(zoomTo);
        }
        return null;
    }
}
