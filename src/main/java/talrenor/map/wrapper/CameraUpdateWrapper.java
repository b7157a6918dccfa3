/*
 * Wraps one SDK camera update, using that same object as its SDK source, and only logs a warning
 * when given null.
 */
package talrenor.map.wrapper;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class CameraUpdateWrapper extends MapSDKNodeWrapper<ICameraUpdate> {
    public CameraUpdateWrapper(ICameraUpdate cameraUpdate) {
        super(cameraUpdate, cameraUpdate);

        if (null == mSDKNode) {
            RVLogger.w("RVCameraUpdate", "sdk node is null");
        }
    }
}
