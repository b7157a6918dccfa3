/*
 * Base for the wrappers in this package: it pairs one SDK object, kept in mSDKNode and returned by
 * getSDKNode, with the SDK kind inherited from MapSDKHolder.
 */
package talrenor.map.wrapper;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKHolder;

public class MapSDKNodeWrapper<T> extends MapSDKHolder implements IMapSDKNode<T> {

    /**
     * Public and mutable; subclasses assign it after construction, and it may be null.
     */
    public T mSDKNode;

    public MapSDKNodeWrapper() {
    }

    public MapSDKNodeWrapper(T node) {
        super();
        this.mSDKNode = node;

        // A node that is itself a MapSDKContext supplies the SDK kind; any other node leaves
        // mMapSDK as the parent constructor set it.
        if (node instanceof MapSDKContext) {
            this.mMapSDK = ((MapSDKContext)node).getMapSDK();
        }
    }

    public MapSDKNodeWrapper(MapSDKContext.MapSDK mapSDK) {
        super(mapSDK);
    }

    public MapSDKNodeWrapper(MapSDKContext.MapSDK mapSDK, T node) {
        super(mapSDK);
        this.mSDKNode = node;
    }

    public MapSDKNodeWrapper(MapSDKContext mapSDKContext) {
        super(mapSDKContext);
    }

    public MapSDKNodeWrapper(MapSDKContext mapSDKContext, T node) {
        super(mapSDKContext);
        this.mSDKNode = node;
    }

    @Override
    public T getSDKNode() {
        return mSDKNode;
    }
}
