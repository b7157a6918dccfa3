/*
 * Converts between screen pixels and geographic coordinates by delegating to the wrapped AMap
 * Projection. Values are translated between platform wrappers and SDK types on the way in and out.
 * With no projection wrapped, each method returns null.
 */
package app.map.amap;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.talrenor.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.VisibleRegionImpl;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

public class ProjectionImpl extends BaseMapView2<Projection> implements IProjection<Projection> {
    public ProjectionImpl(Projection projection) {
        super(projection);
    }

    @Override
    public Point toScreenLocation(ILatLng latLng) {
        if (!(this.mSDKNode == null || latLng == null)) {
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                return this.mSDKNode.toScreenLocation((LatLng) sdkNode);
            }
        }
        return null;
    }

    @Override
    public ILatLng fromScreenLocation(Point point) {
        if (this.mSDKNode != null && point != null) {
            LatLng fromScreenLocation = this.mSDKNode.fromScreenLocation(point);
            if (fromScreenLocation != null) {
                return new LatLngImpl(fromScreenLocation);
            }
        }
        return null;
    }

    @Override
    public IVisibleRegion getVisibleRegion() {
        if (this.mSDKNode != null) {
            VisibleRegion visibleRegion = this.mSDKNode.getVisibleRegion();
            if (visibleRegion != null) {
                return new VisibleRegionImpl(visibleRegion);
            }
        }
        return null;
    }
}
