/*
 * Drives location updates through the AMap location client. startLocating builds the client on
 * first use with a battery-saving option, registers the listener and starts it. Each callback is
 * wrapped into an H5MapLocation, with the client's error code and info, and passed to
 * notifyLocation. The locationClient field also serves as the running flag: isLocating reports
 * whether it exists and stopLocating destroys and clears it, while pauseLocating and
 * resumeLocating only stop and restart the existing client.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapLocationController extends LocationController {
		public AMapLocationClient locationClient;
		public AMapLocationClientOption clientOption;

		public AMapLocationListener locationListener = new AMapLocationListener() {
				@Override
				public void onLocationChanged(AMapLocation aMapLocation) {
						H5MapLocation location;
						if (aMapLocation != null) {
								location = new H5MapLocation(aMapLocation, aMapLocation.getErrorCode(), aMapLocation.getErrorInfo());
						} else {
								// A null callback is still forwarded, as a null location, rather
								// than dropped.
								location = null;
						}
						notifyLocation(location);
				}
		};

		public AMapLocationController(H5MapContainer container) {
				super(container);
		}

		@Override
		public boolean startLocating() {
				if (locationClient == null) {
						locationClient = new AMapLocationClient(mapContainer.getContext());
						clientOption = new AMapLocationClientOption();
						locationClient.setLocationListener(locationListener);
						clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
						locationClient.setLocationOption(clientOption);
						locationClient.startLocation();
						// Returns false when this call creates and starts a new client. Returns
						// true when a client already existed, and in that case nothing is
						// restarted.
						return false;
				}
				return true;
		}

		@Override
		public boolean stopLocating() {
				if (locationClient != null) {
						locationClient.stopLocation();
						locationClient.onDestroy();
				}
				locationClient = null;
				return false;
		}

		@Override
		public boolean resumeLocating() {
				if (locationClient != null) {
						locationClient.startLocation();
						return true;
				}
				return false;
		}

		@Override
		public boolean pauseLocating() {
				if (locationClient != null) {
						locationClient.stopLocation();
				}
				return false;
		}

		@Override
		public boolean isLocating() {
				return locationClient != null;
		}
}
