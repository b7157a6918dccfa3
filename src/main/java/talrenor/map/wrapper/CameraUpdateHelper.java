/*
 * Builds camera updates for the map SDK that an argument belongs to, and wraps each one in a
 * CameraUpdateWrapper. Every builder first gets the SDK's static camera update factory through
 * getFactory, then hands the argument's SDK node, or a plain number, to that factory. A missing
 * factory, or a null update from the factory, makes the builder return null instead of throwing,
 * so callers must check the result. Bearing and tilt on the Google SDK with an RVAMap context take
 * a longer route that copies the current camera and changes one field.
 */
package talrenor.map.wrapper;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import mapsdk.factory.MapSDKFactoryResolver;

/**
 * Holds no state; all methods are static.
 */
public class CameraUpdateHelper {

    public static CameraUpdateWrapper changeLatLng(RVLatLng position) {
        ICameraUpdateFactory factory = getFactory(position);
        if (factory != null) {
            // getSDKNode() is cast to ILatLng, so a node of another type throws ClassCastException
            // here, and this method does not catch it.
            ICameraUpdate cameraUpdate = factory.changeLatLng((ILatLng) position.getSDKNode());
            if (cameraUpdate != null) {
                return new CameraUpdateWrapper(cameraUpdate);
            }
        }
        return null;
    }

    public static CameraUpdateWrapper newCameraPosition(RVCameraPosition position) {
        ICameraUpdateFactory factory = getFactory(position);
        if (factory != null) {
            ICameraUpdate cameraUpdate = factory.newCameraPosition(position.getSDKNode());
            if (cameraUpdate != null) {
                return new CameraUpdateWrapper(cameraUpdate);
            }
        }
        return null;
    }

    /**
     * Same path as changeLatLng, but calls the factory's newLatLng.
     */
    public static CameraUpdateWrapper newLatLng(RVLatLng position) {
        ICameraUpdateFactory factory = getFactory(position);
        if (factory != null) {
            ICameraUpdate cameraUpdate = factory.newLatLng((ILatLng) position.getSDKNode());
            if (cameraUpdate != null) {
                return new CameraUpdateWrapper(cameraUpdate);
            }
        }
        return null;
    }

    public static CameraUpdateWrapper newLatLngBounds(RVLatLngBounds bounds, int padding) {
        ICameraUpdateFactory factory = getFactory(bounds);
        if (factory != null) {
            // The single padding goes to the factory unchanged; newLatLngBoundsRect below takes
            // four separate values.
            ICameraUpdate cameraUpdate = factory.newLatLngBounds(bounds.getSDKNode(), padding);
            if (cameraUpdate != null) {
                return new CameraUpdateWrapper(cameraUpdate);
            }
        }
        return null;
    }

    public static CameraUpdateWrapper newLatLngBoundsRect(RVLatLngBounds bounds, int padding0, int padding1, int padding2, int padding3) {
        ICameraUpdateFactory factory = getFactory(bounds);
        if (factory != null) {
            // The four paddings go to the factory in the order received; the SDK decides which
            // side each one pads.
            ICameraUpdate cameraUpdate = factory.newLatLngBoundsRect(bounds.getSDKNode(), padding0, padding1, padding2, padding3);
            if (cameraUpdate != null) {
                return new CameraUpdateWrapper(cameraUpdate);
            }
        }
        return null;
    }

    public static CameraUpdateWrapper newLatLngZoom(RVLatLng position, float zoom) {
        ICameraUpdateFactory factory = getFactory(position);
        if (factory != null) {
            // The zoom float goes to the factory unchecked, so any clamping is left to the SDK.
            ICameraUpdate cameraUpdate = factory.newLatLngZoom((ILatLng) position.getSDKNode(), zoom);
            if (cameraUpdate != null) {
                return new CameraUpdateWrapper(cameraUpdate);
            }
        }
        return null;
    }

    public static CameraUpdateWrapper newBearing(MapSDKContext mapSDKContext, float bearing) {
        // The SDK is taken from mapSDKContext, which serves both for the factory and for the
        // Google check below.
        ICameraUpdateFactory factory = getFactory(mapSDKContext);
        if (factory != null) {
            // On Google maps, rebuild the whole camera position with the new bearing
            if (mapSDKContext.isGoogleMapSdk() && mapSDKContext instanceof RVAMap) {
                try {
                    // Reads the camera at call time: with target T, zoom 15, tilt 30 and bearing
                    // 0, newBearing(ctx, 90) builds the position (T, 15, 30, 90).
                    RVCameraPosition originPosition = ((RVAMap) mapSDKContext).getCameraPosition();
                    RVCameraPosition targetPosition =
                            new RVCameraPosition(originPosition.target, originPosition.zoom, originPosition.tilt, bearing);
                    ICameraUpdate cameraUpdate = factory.newCameraPosition(targetPosition.getSDKNode());
                    if (cameraUpdate != null) {
                        return new CameraUpdateWrapper(cameraUpdate);
                    }
                } catch (Throwable th) {
                    // A throwable here, for example from reading the camera, is logged, and
                    // control falls through to changeBearing.
                    RVLogger.e("RVCameraUpdateFactory", th);
                }
            }
            // Reached on other SDKs, and also on Google when the rebuilt position threw or the
            // factory returned null for it.
            ICameraUpdate cameraUpdate = factory.changeBearing(bearing);
            if (cameraUpdate != null) {
                return new CameraUpdateWrapper(cameraUpdate);
            }
        }
        return null;
    }

    public static CameraUpdateWrapper newTilt(MapSDKContext mapSDKContext, float tilt) {
        ICameraUpdateFactory factory = getFactory(mapSDKContext);
        if (factory != null) {
            // On Google maps, rebuild the whole camera position with the new tilt
            if (mapSDKContext.isGoogleMapSdk() && mapSDKContext instanceof RVAMap) {
                try {
                    // Mirrors newBearing with tilt as the changed field: tilt 45 applied to (T,
                    // 15, 30, 90) gives (T, 15, 45, 90).
                    RVCameraPosition originPosition = ((RVAMap) mapSDKContext).getCameraPosition();
                    RVCameraPosition targetPosition =
                            new RVCameraPosition(originPosition.target, originPosition.zoom, tilt, originPosition.bearing);
                    ICameraUpdate cameraUpdate = factory.newCameraPosition(targetPosition.getSDKNode());
                    if (cameraUpdate != null) {
                        return new CameraUpdateWrapper(cameraUpdate);
                    }
                } catch (Throwable th) {
                    RVLogger.e("RVCameraUpdateFactory", th);
                }
            }
            // Fallback for other SDKs, and for a failed or null Google update, as in newBearing.
            ICameraUpdate cameraUpdate = factory.changeTilt(tilt);
            if (cameraUpdate != null) {
                return new CameraUpdateWrapper(cameraUpdate);
            }
        }
        return null;
    }

    public static CameraUpdateWrapper newZoom(MapSDKContext mapSDKContext, float zoom) {
        ICameraUpdateFactory factory = getFactory(mapSDKContext);
        if (factory != null) {
            // Zoom has no Google-specific path; zoomTo is used for every SDK.
            ICameraUpdate cameraUpdate = factory.zoomTo(zoom);
            if (cameraUpdate != null) {
                return new CameraUpdateWrapper(cameraUpdate);
            }
        }
        return null;
    }

    public static ICameraUpdateFactory getFactory(MapSDKContext context) {
        // When the resolver finds no factory, getFactory returns null, and every builder treats
        // that as no update.
        IMapSDKFactory sdkFactory = MapSDKFactoryResolver.fromContext(context);
        return sdkFactory == null ? null : sdkFactory.staticCameraUpdateFactory();
    }

}
