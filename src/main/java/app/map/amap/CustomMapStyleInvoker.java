/*
 * Applies a custom map style to an AMap 3D map through the platform's invoker interface.
 */
package app.map.amap;

import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMapInvokerV7;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CustomMapStyleOptions;

public class CustomMapStyleInvoker implements IAMapInvokerV7 {
    @Override
    public void setCustomMapStyle(IAMap map, ICustomMapStyleOptions customMapStyleOptions) {
        if (map != null && map.is3dMapSdk() && (map.getSDKNode() instanceof AMap)) {
            AMap aMap = (AMap) map.getSDKNode();
            if (aMap != null && customMapStyleOptions != null) {
                Object sdkNode = customMapStyleOptions.getSDKNode();
                if (sdkNode instanceof CustomMapStyleOptions) {
                    aMap.setCustomMapStyle((CustomMapStyleOptions) sdkNode);
                }
            }
        }
    }
}
