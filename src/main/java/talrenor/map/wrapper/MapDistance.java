/*
 * Measures the straight-line distance between two RVLatLng points with the AMap utility object of
 * the SDK they share.
 */
package talrenor.map.wrapper;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

import mapsdk.factory.MapSDKFactoryResolver;

public class MapDistance {

    public static float calculateDistance(RVLatLng start, RVLatLng end) {

        float distance = 0;

        // Null points, points from different SDKs, and a missing factory or utility all give 0,
        // which is also the result for two equal points.
        if (null == start || null == end || start.getMapSDK() != end.getMapSDK()) {
            return 0;
        }

        IAMapUtils utils = null;
        IMapSDKFactory factory = MapSDKFactoryResolver.fromContext(start);
        if (factory != null) {
            utils = factory.staticAMapUtils();
        }

        if (utils != null) {
            distance = utils.calculateLineDistance(
                    (ILatLng) start.getSDKNode(), (ILatLng) end.getSDKNode());
        }

        return distance;
    }

}
