package amapprojection;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.mapcore.IMapProjection;

import app.map.amap.BaseMapView2;
import geo.LatLng2;

/**
 * Converts between longitude/latitude and the map core's world coordinates: Web Mercator pixels at the deepest
 * level (zoom 20, 256-pixel tiles). The wrapped node is unused (the static projection has none).
 */
public class MapProjectionImpl extends BaseMapView2<Object> implements IMapProjection<Object> {
    private static final double WORLD = 256d * (1 << 20);
    private static final double MAX_LATITUDE = 85.0511287798d;

    public MapProjectionImpl(Object node) {
        super(node);
    }

    @Override
    public boolean geo2LonLat(int x, int y, LatLng2 latLng) {
        if (latLng == null) {
            return false;
        }
        latLng.longitude = x / WORLD * 360d - 180d;
        double n = Math.PI - 2d * Math.PI * y / WORLD;
        latLng.latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return true;
    }

    @Override
    public boolean lonLat2Geo(double longitude, double latitude, Point screenLocation) {
        if (screenLocation == null) {
            return false;
        }
        double lat = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
        double sin = Math.sin(Math.toRadians(lat));
        screenLocation.x = (int) ((longitude + 180d) / 360d * WORLD);
        screenLocation.y = (int) ((0.5d - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD);
        return true;
    }
}
