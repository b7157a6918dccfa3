/*
 * Builds map options for one map SDK as a chain of setters over an SDK IAMapOptions node. Each
 * constructor first sets the SDK kind through MapSDKNodeWrapper and then calls init, which creates
 * the node from that SDK's factory. If the factory is missing or creation throws, the node stays
 * null. With a null node every setter does nothing but still returns this, and every getter
 * returns false, 0 or null, so calls never fail but settings can be silently dropped.
 */
package talrenor.map.wrapper;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import mapsdk.factory.MapSDKFactoryResolver;

public class RVAMapOptions extends MapSDKNodeWrapper<IAMapOptions> {

    /**
     * With no SDK given, init uses whatever mMapSDK the parent's no-argument constructor leaves.
     */
    public RVAMapOptions() {
        init();
    }

    public RVAMapOptions(MapSDKContext context) {
        super(context);
        init();
    }

    public RVAMapOptions(MapSDKContext.MapSDK mapSDK) {
        super(mapSDK);
        init();
    }

    /**
     * A null camera is ignored. The camera's node is passed on as is, so it must come from the same
     * map SDK as these options.
     */
    public RVAMapOptions setCamera(RVCameraPosition camera) {
        if (mSDKNode != null && camera != null) {
            mSDKNode.camera(camera.getSDKNode());
        }

        return this;
    }

    /**
     * Like every setter here, the value goes only into the SDK node and this is returned for
     * chaining; the getters read it back from the node.
     */
    public RVAMapOptions setCompassEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.compassEnabled(enabled);
        }

        return this;
    }

    /**
     * Wraps the node's camera in a new RVCameraPosition on each call; returns null when the node
     * or its camera is absent.
     */
    public RVCameraPosition getCamera2() {
        if (mSDKNode != null) {
            ICameraPosition position = mSDKNode.getCamera();
            if (position != null) {
                return new RVCameraPosition(position);
            }
        }

        return null;
    }

    /**
     * Asks the SDK's static options object for its bottom-right logo constant; with no factory or
     * options object, the fixed value 2 is returned instead.
     */
    public static int getLogoPositionBottomRight(MapSDKContext context) {
        IAMapOptions options = null;
        IMapSDKFactory factory = MapSDKFactoryResolver.fromContext(context);
        if (factory != null) {
            options = factory.staticAMapOptions();
        }

        if (options != null) {
            return options.LOGO_POSITION_BOTTOM_RIGHT();
        } else {
            return 2;
        }
    }

    public RVAMapOptions setLogoPosition(int logoPosition) {
        // The int reaches the SDK without any range check.
        if (mSDKNode != null) {
            mSDKNode.logoPosition(logoPosition);
        }

        return this;
    }

    public RVAMapOptions setRotateGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.rotateGesturesEnabled(enabled);
        }

        return this;
    }

    public RVAMapOptions setScaleControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.scaleControlsEnabled(enabled);
        }

        return this;
    }

    public RVAMapOptions setScrollGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.scrollGesturesEnabled(enabled);
        }

        return this;
    }

    public RVAMapOptions setTiltGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.tiltGesturesEnabled(enabled);
        }

        return this;
    }

    public RVAMapOptions setZoomControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.zoomControlsEnabled(enabled);
        }

        return this;
    }

    public RVAMapOptions setZoomGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.zoomGesturesEnabled(enabled);
        }

        return this;
    }

    // ------------------------- 以下为getter -------------------------

    public boolean getCompassEnabled() {
        // A null node gives false here and in every boolean getter below, which reads the same as
        // a disabled setting.
        if (mSDKNode != null) {
            return mSDKNode.getCompassEnabled();
        }

        return false;
    }

    /**
     * A null node gives 0, not the fallback 2 that getLogoPositionBottomRight uses.
     */
    public int getLogoPosition() {
        if (mSDKNode != null) {
            return mSDKNode.getLogoPosition();
        }

        return 0;
    }

    public boolean getRotateGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getRotateGesturesEnabled();
        }

        return false;
    }

    public boolean getScaleControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getScaleControlsEnabled();
        }

        return false;
    }

    public boolean getScrollGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getScrollGesturesEnabled();
        }

        return false;
    }

    public boolean getTiltGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getTiltGesturesEnabled();
        }

        return false;
    }

    public boolean getZoomControlsEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getZoomControlsEnabled();
        }

        return false;
    }

    public boolean getZoomGesturesEnabled() {
        if (mSDKNode != null) {
            return mSDKNode.getZoomGesturesEnabled();
        }

        return false;
    }

    // ---------------------------- 以下为初始化操作 -----------------------------


    public final void init() {
        // Resolves the factory from mMapSDK, so the SDK kind must already be set; each constructor
        // sets it through super before calling init.
        IMapSDKFactory factory = MapSDKFactoryResolver.fromMapSDK(mMapSDK);
        try {
            // Calling init again replaces the node with a new options object and drops earlier
            // settings, while a throw keeps the previous node.
            mSDKNode = factory == null ? null : factory.newAMapOptions();
        } catch (Throwable th) {
            RVLogger.e("RVAMapOptions", th);
        }
    }

}
