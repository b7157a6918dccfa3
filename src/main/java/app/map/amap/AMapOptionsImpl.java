/*
 * Adapts the AMap SDK's AMapOptions to the IAMapOptions interface, so map code can set controls,
 * gestures, camera and logo without using SDK types. Each setter forwards to the options object
 * held in mSDKNode and returns this, so calls can be chained. Each getter reads back from the same
 * object. When mSDKNode is null, setters do nothing and getters fall back to false, 0 or null
 * instead of throwing.
 */
package app.map.amap;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CameraPositionImpl;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.model.CameraPosition;

public class AMapOptionsImpl extends BaseMapView2<AMapOptions> implements IAMapOptions<AMapOptions> {
    /**
     * Fixed value returned without reading mSDKNode, so it is the same whether or not an options
     * object is wrapped.
     */
    @Override
    public int LOGO_POSITION_BOTTOM_RIGHT() {
        return 2;
    }

    /**
     * Starts from a fresh AMapOptions, so the getters report the SDK's own defaults until a setter
     * changes them.
     */
    public AMapOptionsImpl() {
        super(new AMapOptions());
    }

    /**
     * Wraps an existing options object. Passing null gives an instance whose setters are ignored
     * and whose getters return fallbacks.
     */
    public AMapOptionsImpl(AMapOptions aMapOptions) {
        super(aMapOptions);
    }

    /**
     * Returns this even when nothing is wrapped, so a chained call keeps working but the setting
     * is silently dropped.
     */
    @Override
    public IAMapOptions<AMapOptions> zoomControlsEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.zoomControlsEnabled(enabled);
        }
        return this;
    }

    @Override
    public boolean getZoomControlsEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.getZoomControlsEnabled();
        }
        return false;
    }

    @Override
    public IAMapOptions<AMapOptions> zoomGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.zoomGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public boolean getZoomGesturesEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.getZoomGesturesEnabled();
        }
        return false;
    }

    @Override
    public IAMapOptions<AMapOptions> scrollGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.scrollGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public boolean getScrollGesturesEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.getScrollGesturesEnabled();
        }
        return false;
    }

    @Override
    public IAMapOptions<AMapOptions> tiltGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.tiltGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public boolean getTiltGesturesEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.getTiltGesturesEnabled();
        }
        return false;
    }

    @Override
    public IAMapOptions<AMapOptions> rotateGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.rotateGesturesEnabled(enabled);
        }
        return this;
    }

    @Override
    public boolean getRotateGesturesEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.getRotateGesturesEnabled();
        }
        return false;
    }

    /**
     * The position must unwrap to an SDK CameraPosition. A null position, a null node or a wrapper
     * around another type leaves the current camera untouched.
     */
    @Override
    public IAMapOptions<AMapOptions> camera(ICameraPosition position) {
        if (!(this.mSDKNode == null || position == null)) {
            Object sdkNode = position.getSDKNode();
            if (sdkNode instanceof CameraPosition) {
                this.mSDKNode.camera((CameraPosition) sdkNode);
            }
        }
        return this;
    }

    @Override
    public ICameraPosition getCamera() {
        if (this.mSDKNode != null) {
            CameraPosition camera = this.mSDKNode.getCamera();
            if (camera != null) {
                return new CameraPositionImpl(camera);
            }
        }
        return null;
    }

    @Override
    public boolean getCompassEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.getCompassEnabled();
        }
        return false;
    }

    @Override
    public IAMapOptions<AMapOptions> compassEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.compassEnabled(enabled);
        }
        return this;
    }

    @Override
    public boolean getScaleControlsEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.getScaleControlsEnabled();
        }
        return false;
    }

    @Override
    public IAMapOptions<AMapOptions> scaleControlsEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.scaleControlsEnabled(enabled);
        }
        return this;
    }

    @Override
    public int getLogoPosition() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.getLogoPosition();
        }
        return 0;
    }

    @Override
    public IAMapOptions<AMapOptions> logoPosition(int position) {
        if (this.mSDKNode != null) {
            this.mSDKNode.logoPosition(position);
        }
        return this;
    }
}
