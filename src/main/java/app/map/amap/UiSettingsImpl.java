/*
 * Adapts the AMap SDK's UiSettings to the IUiSettings interface, forwarding each control and
 * gesture switch to the wrapped settings object. With no settings object wrapped, setters do
 * nothing and getters return false. setLogoCenter works differently: it goes through an optional
 * invoker from the limited-SDK factory found via MapBundleLocator, passing this. It becomes a
 * no-op when that factory or invoker is missing.
 */
package app.map.amap;

import app.map.bundle.MapBundleLocator;

import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedUiSettingsInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IUiSettings;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.UiSettings;

public class UiSettingsImpl extends BaseMapView2<UiSettings> implements IUiSettings<UiSettings> {
    /**
     * null is accepted; the instance then ignores every setter.
     */
    public UiSettingsImpl(UiSettings uiSettings) {
        super(uiSettings);
    }

    @Override
    public void setZoomControlsEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setZoomControlsEnabled(enabled);
        }
    }

    @Override
    public boolean isZoomControlsEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.isZoomControlsEnabled();
        }
        return false;
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setCompassEnabled(enabled);
        }
    }

    @Override
    public boolean isCompassEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.isCompassEnabled();
        }
        return false;
    }

    @Override
    public void setScaleControlsEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setScaleControlsEnabled(enabled);
        }
    }

    @Override
    public boolean isScaleControlsEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.isScaleControlsEnabled();
        }
        return false;
    }

    /**
     * The position value reaches the SDK unchanged; there is no range check here.
     */
    @Override
    public void setLogoPosition(int position) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setLogoPosition(position);
        }
    }

    /**
     * This class offers no getter for this or the other gesture switches, so their state can only
     * be read from the SDK object.
     */
    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setZoomGesturesEnabled(enabled);
        }
    }

    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setScrollGesturesEnabled(enabled);
        }
    }

    /**
     * Passes the blanket switch to the SDK in one call rather than calling each gesture setter
     * here, so the SDK decides which gestures it covers.
     */
    @Override
    public void setAllGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setAllGesturesEnabled(enabled);
        }
    }

    @Override
    public void setZoomInByScreenCenter(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setZoomInByScreenCenter(enabled);
        }
    }

    @Override
    public void setMyLocationButtonEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setMyLocationButtonEnabled(enabled);
        }
    }

    @Override
    public boolean isMyLocationButtonEnabled() {
        if (this.mSDKNode != null) {
            return this.mSDKNode.isMyLocationButtonEnabled();
        }
        return false;
    }

    @Override
    public void setGestureScaleByMapCenter(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setGestureScaleByMapCenter(enabled);
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setTiltGesturesEnabled(enabled);
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        if (this.mSDKNode != null) {
            this.mSDKNode.setRotateGesturesEnabled(enabled);
        }
    }

    @Override
    public void setLogoCenter(int x, int y) {
        ILimitedMapSDKFactory factory = MapBundleLocator.instance.limitedMapSdkFactory.get();
        if (factory != null) {
            ILimitedUiSettingsInvoker uiSettingsInvoker = factory.getUiSettingsInvoker();
            if (uiSettingsInvoker != null) {
                try {
                    uiSettingsInvoker.setLogoCenter(this, x, y);
                } catch (Throwable th) {
                    RVLogger.e("UiSettingsImpl", th);
                }
            }
        }
    }
}
