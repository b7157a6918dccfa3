/*
 * Client side of a cross-process location store for mini-program maps. Each call packs a method
 * name, "setL" or "getL", and any coordinates into a Bundle and sends it through RVRemoteUtils to
 * MapLocationHandler. The reply arrives later in a RemoteCallback. postLocation only logs whether
 * the reply carries error 0, while requestLocation turns the reply back into a LatLng2 for its
 * caller. The Page overloads resolve the App first and pass null when the page is null.
 */
package map;

import android.os.Bundle;

import geo.LatLng2;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.core.ipc.RVRemoteUtils;
import com.alibaba.ariver.commonability.core.ipc.RemoteCallback;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MapLocationClient {
    public static final MapLocationClient instance = new MapLocationClient();

    /**
     * 通知服务端App地图定位的坐标
     *
     * @param app      小程序
     * @param location 位置
     */
    public void postLocation(App app, LatLng2 location) {
        // A null location sends nothing, and no callback follows.
        if (location == null) {
            return;
        }

        Bundle params = new Bundle();
        params.putString("method", "setL");
        // x carries longitude and y latitude, and the handler reads them back under the same keys.
        params.putDouble("x", location.longitude);
        params.putDouble("y", location.latitude);

        Class remoteHandler = MapLocationHandler.class;
        RVRemoteUtils.call(app, params, remoteHandler, new RemoteCallback() {
            @Override
            public void callback(Bundle result) {
                // A reply without an error key counts as success.
                RVLogger.d("RVEmbedMapView", "MapLocationClient.postLocation: callback " + (BundleUtils.getInt(result, "error", 0) == 0));
            }
        });
    }

    public void postLocation(Page page, LatLng2 location) {
        postLocation(page != null ? page.getApp() : null, location);
    }

    /**
     * 向服务端获取App地图定位的坐标
     *
     * @param app      小程序
     * @param callback 获取成功之后的回调
     */
    public void requestLocation(App app, final H5DataCallback<LatLng2> callback) {
        Bundle params = new Bundle();
        params.putString("method", "getL");
        Class remoteHandler = MapLocationHandler.class;
        RVRemoteUtils.call(app, params, remoteHandler, new RemoteCallback() {
            @Override
            public void callback(Bundle remoteResult) {
                RVLogger.d("RVEmbedMapView", "MapLocationClient.requestLocation: callback " + (BundleUtils.getInt(remoteResult, "error", 0) == 0));
                if (callback != null) {
                    LatLng2 remoteLoc = new LatLng2();
                    // The reply is converted even when it reports an error, and missing
                    // coordinates come back as -1, the same value the handler sends when it has no
                    // location.
                    remoteLoc.longitude = BundleUtils.getDouble(remoteResult, "x", -1);
                    remoteLoc.latitude = BundleUtils.getDouble(remoteResult, "y", -1);
                    callback.callback(remoteLoc);
                }
            }
        });
    }

    public void requestLocation(Page page, H5DataCallback<LatLng2> callback) {
        requestLocation(page != null ? page.getApp() : null, callback);
    }
}
