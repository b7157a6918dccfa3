/*
 * Provides the features reached through the V7 interface: custom map style options, created fresh
 * on each call, and a CustomMapStyleInvoker created on the first getMapInvoker call and reused
 * afterwards. AMap3DSDKFactory obtains this class through MapBundleLocator.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import androidx.annotation.Keep;

import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMapInvokerV7;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.CustomMapStyleOptionsImpl;

import app.map.amap.CustomMapStyleInvoker;

@Keep
public class AMap3DSDKFactoryV7 implements IAMap3DSDKFactoryV7 {

    private IAMapInvokerV7 mMapInvoker;

    @Override
    public IAMapInvokerV7 getMapInvoker() {
        if(mMapInvoker == null){
            CustomMapStyleInvoker customMapStyleInvoker = new CustomMapStyleInvoker();
            mMapInvoker = customMapStyleInvoker;
        }
        return mMapInvoker;
    }

    @Override
    public ICustomMapStyleOptions newCustomMapStyleOptions() {
        return new CustomMapStyleOptionsImpl();
    }

}
