package app.sdk.core.runtime.bridge.module;

import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.rt.module.base.JSBridgeFactory;

/**
 * The factory of a bridge module registered for the container's pages' scripts.
 */
public class ExportedBridgeFactory<T extends JSBridge> extends JSBridgeFactory<T> {
    public ExportedBridgeFactory(Class<T> bridgeClass) {
        super(bridgeClass);
    }
}
