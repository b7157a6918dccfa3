/*
 * Gets one device location for a caller through Android's LocationManager, either as a cached fix
 * or by a live request. getSystemLocation wraps requestLocation, which checks the location switch
 * and the permissions, registers a single-update listener on each provider in PROVIDERS order, and
 * arms a 5-second timer. A provider fix or the timer, whichever first flips a shared
 * AtomicBoolean, makes the only onLocation call and unregisters the provider listeners. The timer
 * path falls back to findLastKnownLocation and flags its result as an error.
 */
package com.alibaba.triver.basic.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class SystemLocationUtils {
    public static String TAG = "SystemLocationUtils";

    /**
     * Order matters: findLastKnownLocation returns the first non-null cached fix in this order, so
     * GPS wins over network, and network wins over passive.
     */
    public static String[] PROVIDERS = {
        android.location.LocationManager.GPS_PROVIDER,
        android.location.LocationManager.NETWORK_PROVIDER,
        android.location.LocationManager.PASSIVE_PROVIDER
    };

    /**
     * onLocation's flag is false for a live provider fix and true for the timeout fallback, whose
     * Location may be null.
     */
    public interface SystemLocationListener {
        void onLocation(Location location, boolean isLocationError);

        void onError(String reason);

        void onFailedCauseOfPermission();

        void onFailedCauseOfLocationSwitchDisable();
    }

    public static Location getLastLocation(LocationManager locationManager) {
        return findLastKnownLocation(locationManager);
    }

    /**
     * Asks each provider in PROVIDERS order for its cached fix and stops at the first non-null
     * one. A provider that throws, for example a SecurityException without permission, is skipped.
     * Returns null when the manager is null or no provider has a cached fix.
     */
    public static Location findLastKnownLocation(LocationManager locationManager) {
        if (locationManager == null) {
            return null;
        }

        Location location = null;
        for (String provider : PROVIDERS) {
            if (location != null) {
                break;
            }
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException securityException) {
                securityException.printStackTrace();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return location;
    }

    /**
     * Turns any exception thrown synchronously by requestLocation, including one from the settings
     * or permission checks, into listener.onError with the exception message. Exceptions raised
     * later inside the provider or timer callbacks do not pass through this catch.
     */
    public static void getSystemLocation(Context context, SystemLocationListener listener) {
        try {
            requestLocation(context, listener);

        } catch (Throwable tr) {
            tr.printStackTrace();
            RVLogger.e(TAG, "getSystemLocation caused error : " + tr.getMessage());
            if (listener != null) {
                listener.onError(tr.getMessage());
            }
        }
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns without any callback when the listener, the context or the location service is null.
     * Otherwise it reports a disabled switch or a missing permission before any provider listener
     * is registered.
     */
    public static void requestLocation(Context context, final SystemLocationListener listener) {
        if (listener == null) {
            return;
        }
        if (context == null) {
            return;
        }

        final LocationManager locationManager =
                (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        if (locationManager == null) {
            RVLogger.e(TAG, "location manager is null");
            return;
        }

        if (!isLocationSwitchEnabled(locationManager, context)) {
            listener.onFailedCauseOfLocationSwitchDisable();
            RVLogger.e(TAG, "location switch is disable");
            return;
        }

        // The check passes if either fine or coarse location is granted; onFailedCauseOfPermission
        // is called only when both are denied.
        if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            listener.onFailedCauseOfPermission();
            RVLogger.e(TAG, "check location permission failed");
            return;
        }

        // done allows at most one onLocation call, because the provider callbacks and the timer
        // both use compareAndSet, so a fix that arrives as the timer fires is not delivered twice.
        // The list is copy-on-write so the callback and timer threads can iterate it without
        // locking.
        final AtomicBoolean done = new AtomicBoolean(false);
        final List<LocationListener> providerListeners = new CopyOnWriteArrayList<LocationListener>();
        final Timer timer = new Timer();

        for (final String provider : PROVIDERS) {
            // Stops registering further providers once an earlier one has already delivered a fix.
            if (done.get()) {
                break;
            }
            LocationListener providerListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // stop listening on this provider once its single update arrived
                    locationManager.removeUpdates(this);
                    // A null fix from one provider does not end the request; the remaining
                    // providers or the timer still decide the result.
                    if (location != null) {
                        if (done.compareAndSet(false, true)) {
                            // Cancelling the timer first keeps the fallback from running after a
                            // live fix has been delivered.
                            timer.cancel();
                            removeProviderListeners(locationManager, providerListeners);
                            listener.onLocation(location, false);
                            RVLogger.e(getTag(), "location use system location provider :" + provider);
                        }
                    } else {
                        RVLogger.e(getTag(), "this location provider get location null, will wait for next provider ,current  provider : " + provider);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
            try {
                // A provider that is unavailable or rejected throws here. The error is only
                // printed, and that provider never enters providerListeners.
                locationManager.requestSingleUpdate(provider, providerListener, null);
                providerListeners.add(providerListener);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        //fallback method
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside run ends the Timer's thread whether or not the fallback wins
                // the race.
                timer.cancel();
                if (done.compareAndSet(false, true)) {
                    removeProviderListeners(locationManager, providerListeners);
                    // Fallback after 5000 ms: the cached fix is reported with isLocationError true
                    // and may be null if no provider has one.
                    Location lastKnownLocation = getLastLocation(locationManager);
                    listener.onLocation(lastKnownLocation, true);
                    RVLogger.e(getTag(), "location use last can use location to callback");
                }
            }
        }, 5000);
    }

    private static void removeProviderListeners(LocationManager locationManager,
                                                List<LocationListener> providerListeners) {
        for (LocationListener providerListener : providerListeners) {
            locationManager.removeUpdates(providerListener);
        }
    }

    /**
     * Reads the system setting rather than the manager. From API 19 a LOCATION_MODE other than 0
     * (off) counts as enabled; before that, a non-empty list of allowed providers does. Any
     * exception, including a missing setting, leaves the result false.
     */
    public static boolean isLocationSwitchEnabled(LocationManager locationManager, Context context) {
        boolean isLocationEnabled = false;
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                isLocationEnabled = mode != 0;
            } else {
                String locationProviders =
                        Settings.Secure.getString(context.getContentResolver(),
                                Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                isLocationEnabled = !(locationProviders.isEmpty());
            }
        } catch (Settings.SettingNotFoundException settingException) {
            settingException.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return isLocationEnabled;
    }
}
