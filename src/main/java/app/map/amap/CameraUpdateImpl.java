/*
 * Wraps an SDK CameraUpdate so the factory's results can travel through the ICameraUpdate
 * interface.
 */
package app.map.amap;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.amap.api.maps.CameraUpdate;

public class CameraUpdateImpl extends BaseMapView2<CameraUpdate> implements ICameraUpdate<CameraUpdate> {
    public CameraUpdateImpl(CameraUpdate cameraUpdate) {
        super(cameraUpdate);
    }
}
