package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.talrenor.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import provider.MapSDKFactories;
import talrenor.map.wrapper.MapSDKNodeWrapper;

/**
 * map style
 *
 */

public class RVCustomMapStyleOptions extends MapSDKNodeWrapper<ICustomMapStyleOptions> {
    /**
     * A null context or no factory leaves no node. Exceptions from the factory are logged and also
     * leave mSDKNode null.
     */
    public RVCustomMapStyleOptions(MapSDKContext sdkContext) {
        super(sdkContext);
        if (sdkContext == null) {
            RVLogger.w("RVCustomMapStyleOptions", "sdk context is null for default");
            return;
        }

        // create sdk node
        IMapSDKFactory factory = MapSDKFactories.PROVIDER.getFactory(sdkContext);
        try {
            mSDKNode = factory != null ? factory.newCustomMapStyleOptions() : null;
        } catch (Throwable e) {
            RVLogger.e("RVCustomMapStyleOptions", e);
        }
    }

    /**
     *
     * @see ICustomMapStyleOptions#setEnable(boolean)
     *
     * @return this object
     */
    public RVCustomMapStyleOptions setEnable(boolean enable) {
        // Setters do nothing without a node but still return this, so chains keep working and
        // configure nothing.
        if (mSDKNode != null) {
            mSDKNode.setEnable(enable);
        }

        return this;
    }

    /**
     *
     * @see ICustomMapStyleOptions#isEnable()
     *
     * @return true if enabled
     */
    public boolean isEnable() {
        // Returns false without a node, which callers cannot tell apart from a style that is
        // disabled.
        if (mSDKNode != null) {
            return mSDKNode.isEnable();
        }
        return false;
    }

    /**
     *
     * @see ICustomMapStyleOptions#setStyleId(String)
     *
     * @param styleId style id
     * @return this object
     */
    public RVCustomMapStyleOptions setStyleId(String styleId) {
        // Ids and paths are forwarded unchecked, and null values are passed on as they are.
        if (mSDKNode != null) {
            mSDKNode.setStyleId(styleId);
        }

        return this;
    }

    /**
     *
     * @see ICustomMapStyleOptions#setStyleDataPath(String)
     *
     * @param path style data path
     * @return this object
     */
    public RVCustomMapStyleOptions setStyleDataPath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setStyleDataPath(path);
        }

        return this;
    }

    /**
     *
     * @see ICustomMapStyleOptions#setStyleExtraPath(String)
     *
     * @param path style extra path
     * @return this object
     */
    public RVCustomMapStyleOptions setStyleExtraPath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setStyleExtraPath(path);
        }

        return this;
    }

    /**
     *
     * @see ICustomMapStyleOptions#setStyleTexturePath(String)
     *
     * @param path style texture path
     * @return this object
     */
    public RVCustomMapStyleOptions setStyleTexturePath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setStyleTexturePath(path);
        }

        return this;
    }

    /**
     *
     * @see ICustomMapStyleOptions#setStyleDataOverseaPath(String)
     *
     * @param path style data oversea path
     * @return this object
     */
    public RVCustomMapStyleOptions setStyleDataOverseaPath(String path) {
        if (mSDKNode != null) {
            mSDKNode.setStyleDataOverseaPath(path);
        }

        return this;
    }
}
