/*
 * Converts between screen points and map coordinates, and reads the visible region, through a
 * wrapped SDK projection. Each method returns null instead of throwing when the projection or its
 * input is missing, or when the SDK returns null.
 */
package talrenor.map.wrapper;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVVisibleRegion;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class ProjectionWrapper extends MapSDKNodeWrapper<IProjection> {

    public ProjectionWrapper(IProjection projection) {
        super(projection, projection);

        if (null == mSDKNode) {
            RVLogger.w("RVProjection", "sdk node is null");
        }
    }

    public Point toScreenPoint(RVLatLng latLng) {
        if (mSDKNode != null && latLng != null) {
            // The lat/lng's SDK node goes to the projection as is, and the Point comes straight
            // back from the SDK.
            return mSDKNode.toScreenLocation(latLng.getSDKNode());
        }

        return null;
    }

    public RVLatLng toLatLng(Point point) {
        if (mSDKNode != null && point != null) {
            ILatLng latLng = mSDKNode.fromScreenLocation(point);
            if (latLng != null) {
                return new RVLatLng(latLng);
            }
        }

        return null;
    }

    /**
     * Builds a new RVVisibleRegion around the SDK region on each call.
     */
    public RVVisibleRegion getVisibleRegion2() {
        if (mSDKNode != null) {
            IVisibleRegion region = mSDKNode.getVisibleRegion();
            if (region != null) {
                return new RVVisibleRegion(region);
            }
        }

        return null;
    }
}
