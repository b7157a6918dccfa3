/*
 * Receiving end of the location calls built by MapLocationClient; ServerMsgHandler creates it by
 * class name when a message arrives. It reads the method key from mParams and branches on it.
 * "getL" asks MapLocationServer for the current location and replies with its coordinates. "setL"
 * checks the coordinates and stores them. Any other method replies with error 3.
 */
package map;

import android.os.Bundle;

import geo.LatLng2;
import com.alibaba.ariver.commonability.core.ipc.RemoteHandler;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.ipc.IpcMessage;

public class MapLocationHandler extends RemoteHandler {
    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        super.handleMessage(ipcMessage);
        String remoteMethod = BundleUtils.getString(mParams, "method");
        if ("getL".equals(remoteMethod)) {
            MapLocationServer.instance.getLocation(new H5DataCallback<LatLng2>() {
                @Override
                public void callback(LatLng2 latLng) {
                    Bundle remoteResult = new Bundle();
                    // With no location known, both coordinates are sent as -1, and the client
                    // passes them on unchanged.
                    if (latLng != null) {
                        remoteResult.putDouble("x", latLng.longitude);
                        remoteResult.putDouble("y", latLng.latitude);
                    } else {
                        remoteResult.putDouble("x", -1);
                        remoteResult.putDouble("y", -1);
                    }
                    replay(remoteResult);
                }
            });
        } else if ("setL".equals(remoteMethod)) {
            LatLng2 location = new LatLng2();
            location.longitude = BundleUtils.getDouble(mParams, "x", -1);
            location.latitude = BundleUtils.getDouble(mParams, "y", -1);
            // Error 2 means a coordinate was missing or exactly -1, so a real longitude or
            // latitude of -1 is rejected the same way.
            if (location.longitude == -1 || location.latitude == -1) {
                Bundle remoteResult = new Bundle();
                remoteResult.putInt("error", 2);
                replay(remoteResult);
                return;
            }

            MapLocationServer.instance.setLocation(location, new H5DataCallback<Boolean>() {
                @Override
                public void callback(Boolean value) {
                    Bundle remoteResult = new Bundle();
                    // 0 on success, and 3 when the server answers false or null.
                    remoteResult.putInt("error", Boolean.TRUE.equals(value) ? 0 : 3);
                    replay(remoteResult);
                }
            });
        } else {
            Bundle remoteResult = new Bundle();
            remoteResult.putInt("error", 3);
            replay(remoteResult);
        }
    }
}
