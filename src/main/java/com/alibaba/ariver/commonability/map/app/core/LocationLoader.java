/*
 * Caches one device location, fetched at most once per loader through MapLocationClient.
 * requestLocation starts a fetch only while nothing is loaded or cached, and the callback stores
 * the first valid coordinate. getLocation returns null until that callback or setLocation supplies
 * a value.
 */
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import map.MapLocationClient;
import geo.LatLng2;

public class LocationLoader {
    public boolean loaded;
    public H5MapLocation location;

    public static final LocationLoader INSTANCE = new LocationLoader();

    public H5MapLocation getLocation() {
        return location;
    }

    public void requestLocation( App app){
        if (!loaded && location==null) {
            final LocationLoader self=this;
            MapLocationClient.instance.requestLocation(app, new H5DataCallback<LatLng2>() {
                @Override
                public void callback(LatLng2 data) {
                    // Marked loaded even when data is rejected below, so a failed fetch is not
                    // retried by later requests.
                    self.loaded = true;
                    // A coordinate of -1 counts as missing; the null check keeps a location
                    // already given through setLocation.
                    if (data != null && data.longitude != -1 && data.latitude != -1 && self.location ==null) {
                        H5MapLocation loc = new H5MapLocation();
                        loc.setLongitude(data.longitude);
                        loc.setLatitude(data.latitude);
                        self.location =loc;
                    }
                }
            });
        }
    }

    public void requestLocationFromPage(Page page){
        requestLocation(page!=null?page.getApp():null);
    }

    public void setLocation(H5MapLocation loc){
        // Stores a new H5MapLocation built from loc, not the caller's own object.
        this.location=new H5MapLocation(loc);
    }
}
