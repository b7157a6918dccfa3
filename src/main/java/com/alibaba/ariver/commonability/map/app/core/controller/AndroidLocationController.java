/*
 * Obtains positions from the platform LocationManager, using the best enabled provider for a
 * coarse, low-power set of criteria. Each fix is converted from WGS84 to GCJ-02 before it is
 * handed to notifyLocation. The listening flag gates both the start and stop calls and the
 * listener itself. The manager and provider are resolved on the first startLocating and reused
 * afterwards.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import coordinate.CoordinateConverter;

public class AndroidLocationController extends LocationController {

		public boolean listening;
		public LocationManager locationManager;
		public String bestProvider;
		public LocationListener systemLocationListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
						// Drops updates that arrive while listening is false, such as any
						// delivered after stopLocating.
						if (!listening) {
								return;
						}
						RVLogger.d("RVEmbedMapView", "AndroidLocationController.onLocationChanged: " + location);
						H5MapLocation mapLocation = null;
						if (location != null) {
								// Platform fixes carry no error, so code 0 and null info are
								// passed. Only the coordinates are adjusted below.
								mapLocation = new H5MapLocation(location, 0, null);
								// GPS(WGS84) to GCJ02
								CoordinateConverter.GeoPoint wgsPt = new CoordinateConverter.GeoPoint(mapLocation.getLatitude(), mapLocation.getLongitude());
								CoordinateConverter.GeoPoint gcjPt = CoordinateConverter.wgs84ToGcj02(wgsPt);
								// If the converter returns null, the WGS84 coordinates are kept
								// unchanged.
								if (gcjPt != null) {
										RVLogger.d("RVEmbedMapView", "wgs84ToGcj02: " + wgsPt.latitude + "," + wgsPt.longitude + " -> " + gcjPt.latitude + "," + gcjPt.longitude);
										mapLocation.setLatitude(gcjPt.latitude);
										mapLocation.setLongitude(gcjPt.longitude);
								}
						}
						notifyLocation(mapLocation);
				}

				@Override
				public void onStatusChanged(String provider, int i, Bundle bundle) {
						RVLogger.d("RVEmbedMapView", "AndroidLocationController.onStatusChanged: " + provider + " " + i);
				}

				@Override
				public void onProviderEnabled(String s) {
						RVLogger.d("RVEmbedMapView", "AndroidLocationController.onProviderEnabled: " + s);
				}

				@Override
				public void onProviderDisabled(String s) {
						RVLogger.d("RVEmbedMapView", "AndroidLocationController.onProviderDisabled: " + s);
				}
		};

		public AndroidLocationController(H5MapContainer container) {
				super(container);
		}

		@SuppressLint("MissingPermission")
		@Override
		public boolean startLocating() {
				if (!listening) {
						// The flag is set before the provider lookup. It stays true, and a second
						// call returns false, even when no manager or provider was found and no
						// updates were requested.
						listening = true;
						if (locationManager == null) {
								initProvider();
						}
						if (locationManager != null && bestProvider != null) {
								// Asks for updates at most every 3000 ms, and only after a move of
								// at least 3 metres.
								locationManager.requestLocationUpdates(bestProvider, 3000, 3, systemLocationListener);
						}
						// Returns true only when this call switched listening on.
						return true;
				}
				return false;
		}

		@SuppressLint("MissingPermission")
		@Override
		public boolean stopLocating() {
				if (listening) {
						listening = false;
						if (locationManager != null) {
								locationManager.removeUpdates(systemLocationListener);
						}
						return true;
				}
				return false;
		}

		/**
		 * Resolves the system LocationManager and the best enabled provider, and bestProvider may
		 * end up null. Once locationManager is set, startLocating never calls this again, so a
		 * null provider is not retried.
		 */
		public void initProvider() {
				try {
						Context context = mapContainer.getContext();
						if (context != null) {
								locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
								Criteria criteria = new Criteria();
								criteria.setAccuracy(Criteria.ACCURACY_COARSE); // coarse accuracy is enough
								criteria.setAltitudeRequired(false); // no altitude needed
								criteria.setBearingRequired(false); // no bearing needed
								criteria.setCostAllowed(true); // providers that may incur cost are allowed
								criteria.setPowerRequirement(Criteria.POWER_LOW); // prefer low power consumption
								bestProvider = locationManager.getBestProvider(criteria, true);
						}
				} catch (Throwable throwable) {
						RVLogger.e("RVEmbedMapView", throwable);
				}
		}
}
