/*
 * Gathers extra key/value parameters for log lines: the default time zone ID and device brand at
 * construction, plus the last known latitude and longitude when location permissions are granted.
 * The same object is registered as a location listener, so later network location updates
 * overwrite latitude and longitude in the map that getExtParams hands out, and layouts reading it
 * afterwards see the newer values.
 */
package app.log.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.device.CpuInfo;

import com.drabelio.stack.lite.aplog.core.layout.LayoutExtParams;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ExtParamsCollector implements LayoutExtParams, LocationListener {

    public Map<String, String> params;

    public ExtParamsCollector(Context context) {
        params = new HashMap<>();
        putTimeZone();
        putBrand();
        collectLocation(context);
    }

    /**
     * Returns true only if every listed permission is granted; an empty list also yields true.
     */
    public final boolean hasPermissions(final Context context, String ... permissions) {
        for (String one : permissions) {
            if (ContextCompat.checkSelfPermission(context, one)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public final void putBrand() {
        String brand = CpuInfo.getDeviceBrand();
        // A null or empty brand leaves the key absent.
        if (!TextUtils.isEmpty(brand)) {
            params.put("brand", brand);
        }
    }

    /**
     * Needs both fine and coarse permission. The GPS last known fix is tried first, and the
     * network provider only when GPS gave none and that provider exists. Any exception, such as a
     * missing service, is swallowed so construction still succeeds without location keys.
     */
    @SuppressLint("MissingPermission")
    public final void collectLocation(final Context applicationContext) {
        try {
            if (hasPermissions(applicationContext,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                LocationManager locationManager = (LocationManager)
                        applicationContext.getSystemService(Context.LOCATION_SERVICE);
                Location location = null;
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (location == null
                        && locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                // Asks for network updates at least 1000 ms apart with no minimum distance,
                // delivered to onLocationChanged.
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 1000, 0, this);
                putLocation(location);
            }
        } catch (Exception e) {
        }
    }

    public final void putTimeZone() {
        try {
            params.put("TimeZone", TimeZone.getDefault().getID());
        } catch (Throwable t) {
        }
    }

    public final void putLocation(Location var) {
        // A null location leaves earlier coordinates in place; values are stored as decimal
        // strings.
        if (var != null) {
            params.put("latitude", var.getLatitude() + "");
            params.put("longitude", var.getLongitude() + "");
        }
    }

    @Override
    public Map<String, String> getExtParams() {
        return params;
    }

    @Override
    public void onLocationChanged(Location location) {
        putLocation(location);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle)  { }

    @Override
    public void onProviderEnabled(String s) { }

    @Override
    public void onProviderDisabled(String s)  { }
}
