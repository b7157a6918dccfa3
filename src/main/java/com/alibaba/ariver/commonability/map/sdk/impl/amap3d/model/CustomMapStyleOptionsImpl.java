/*
 * Collects custom map style settings in one SDK CustomMapStyleOptions created by the constructor.
 * Each setter forwards its value unchanged and returns this for chaining, and isEnable reads the
 * current flag back. Nothing here checks the paths or the style id, so null or empty values reach
 * the SDK exactly as given.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.amap.api.maps.model.CustomMapStyleOptions;

import app.map.amap.BaseMapView2;

public class CustomMapStyleOptionsImpl extends BaseMapView2<CustomMapStyleOptions> implements
        ICustomMapStyleOptions<CustomMapStyleOptions> {

    public CustomMapStyleOptionsImpl() {
        super(new CustomMapStyleOptions());
    }

    @Override
    public boolean isEnable() {
        // Unlike most wrappers in this package, this reads mSDKNode without a null check and
        // relies on the constructor always creating one.
        return mSDKNode.isEnable();
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setEnable(boolean enable) {
        mSDKNode.setEnable(enable);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleDataOverseaPath(String styleDataOverseaPath) {
        mSDKNode.setStyleDataOverseaPath(styleDataOverseaPath);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleDataPath(String styleDataPath) {
        mSDKNode.setStyleDataPath(styleDataPath);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleExtraPath(String styleExtraPath) {
        mSDKNode.setStyleExtraPath(styleExtraPath);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleId(String styleId) {
        mSDKNode.setStyleId(styleId);
        return this;
    }

    @Override
    public ICustomMapStyleOptions<CustomMapStyleOptions> setStyleTexturePath(String styleTexturePath) {
        mSDKNode.setStyleTexturePath(styleTexturePath);
        return this;
    }

}
