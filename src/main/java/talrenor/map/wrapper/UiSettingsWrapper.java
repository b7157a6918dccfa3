/*
 * Forwards compass, logo, control and gesture settings to a wrapped SDK IUiSettings, which also
 * serves as the SDK source. A null settings object only triggers a warning. After that, every
 * query returns false and every setter does nothing, so a missing node reads as all controls
 * disabled.
 */
package talrenor.map.wrapper;

import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class UiSettingsWrapper extends MapSDKNodeWrapper<IUiSettings> {

    public UiSettingsWrapper(IUiSettings uiSettings) {
        super(uiSettings, uiSettings);

        if (null == mSDKNode) {
            RVLogger.w("RVUiSettings", "sdk node is null");
        }
    }

    public boolean isCompassEnabled() {
        // Read live from the SDK on each call; nothing is cached here.
        return mSDKNode != null ? mSDKNode.isCompassEnabled() : false;
    }

    public boolean isMyLocationButtonEnabled() {
        return mSDKNode != null ? mSDKNode.isMyLocationButtonEnabled() : false;
    }

    public boolean isScaleControlsEnabled() {
        return mSDKNode != null ? mSDKNode.isScaleControlsEnabled() : false;
    }

    public boolean isZoomControlsEnabled() {
        return mSDKNode != null ? mSDKNode.isZoomControlsEnabled() : false;
    }

    /**
     * Toggles every gesture in one SDK call; this class has no gesture getters, so the result
     * can't be read back through it.
     */
    public void setAllGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setAllGesturesEnabled(enabled);
        }
    }

    public void setCompassEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setCompassEnabled(enabled);
        }
    }

    public void setGestureScaleByMapCenter(boolean zoomCenter) {
        if (mSDKNode != null) {
            mSDKNode.setGestureScaleByMapCenter(zoomCenter);
        }
    }

    /**
     * Anchor values go to the SDK unchecked; the SDK defines their unit and origin.
     */
    public void setLogoCenter(int anchorX, int anchorY) {
        if (mSDKNode != null) {
            mSDKNode.setLogoCenter(anchorX, anchorY);
        }
    }

    /**
     * The int goes to the SDK with no range check, as in RVAMapOptions.setLogoPosition.
     */
    public void setLogoPosition(int position) {
        if (mSDKNode != null) {
            mSDKNode.setLogoPosition(position);
        }
    }

    /**
     * isMyLocationButtonEnabled reads this value back from the SDK.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setMyLocationButtonEnabled(enabled);
        }
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setRotateGesturesEnabled(enabled);
        }
    }

    public void setScaleControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setScaleControlsEnabled(enabled);
        }
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setScrollGesturesEnabled(enabled);
        }
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setTiltGesturesEnabled(enabled);
        }
    }

    public void setZoomControlsEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setZoomControlsEnabled(enabled);
        }
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.setZoomGesturesEnabled(enabled);
        }
    }

    /**
     * Like every setter here, a null node makes this a silent no-op with no log.
     */
    public void setZoomInByScreenCenter(boolean zoomCenter) {
        if (mSDKNode != null) {
            mSDKNode.setZoomInByScreenCenter(zoomCenter);
        }
    }

}
