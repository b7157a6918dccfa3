/*
 * Bridges ILatLng wrappers to the AMap SDK's static straight-line distance calculation; the
 * wrapped AMapUtils instance is not used for it.
 */
package app.map.amap;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

public class AMapUtilsImpl extends BaseMapView2<AMapUtils> implements IAMapUtils<AMapUtils> {
    public AMapUtilsImpl(AMapUtils aMapUtils) {
        super(aMapUtils);
    }

    @Override
    public float calculateLineDistance(ILatLng start, ILatLng end) {
        if (!(start == null || end == null)) {
            Object startNode = start.getSDKNode();
            Object endNode = end.getSDKNode();
            if ((startNode instanceof LatLng) && (endNode instanceof LatLng)) {
                return AMapUtils.calculateLineDistance((LatLng) startNode, (LatLng) endNode);
            }
        }
        return 0.0f;
    }
}
