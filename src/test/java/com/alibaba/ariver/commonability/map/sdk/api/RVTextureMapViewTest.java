/*
 * Builds an RVTextureMapView from the application context alone and exercises the map it returns.
 * The test adds one marker at 30.25, 120.15 and then moves the camera to 31.2, 121.5.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import talrenor.map.wrapper.CameraUpdateHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RVTextureMapViewTest {

    /** A map view made in code finds the 3D AMap factory, and its map keeps markers and moves its camera. */
    @Test
    public void mapViewMadeInCodeHoldsAWorkingMap() {
        Context context = RuntimeEnvironment.getApplication();
        RVTextureMapView view = new RVTextureMapView(context);
        RVAMap map = view.getMap();
        assertNotNull(map);

        // RVLatLng and the marker options each take the map, so every value is built for this map.
        // The marker's latitude must come back within 1e-9.
        RVMarker marker = map.addMarker(new RVMarkerOptions(map).position(new RVLatLng(map, 30.25, 120.15)));
        assertEquals(30.25, marker.getPosition().getLatitude(), 1e-9);
        // One added marker must give exactly one screen marker, so the new map can't start with
        // any of its own.
        assertEquals(1, map.getMapScreenMarkers().size());

        map.moveCamera(CameraUpdateHelper.newLatLng(new RVLatLng(map, 31.2, 121.5)));
        // The camera's longitude is read straight after moveCamera without idling the looper, so
        // the move has to take effect at once.
        assertEquals(121.5, map.getCameraPosition().target.getLongitude(), 1e-9);
    }
}
