/*
 * Answers the getMapInfo bridge call with a JSON description of the map SDK in use. The handler
 * resolves the SDK once, wraps it in a MapSDKHolder, and then uses that holder to fill in every
 * field, including the name, the version and the style flag. Any failure while doing this becomes
 * an UNKNOWN_ERROR response.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.sdk.api.MapsInitializerHelper;
import com.alibaba.talrenor.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKHolder;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.RVResourceUtils;
import com.alibaba.fastjson.JSONObject;

/**
 * @Description: 返回地图信息的拓展
 *
 */

public class GetMapInfoBridgeExtension extends SimpleBridgeExtension {
    /**
     * Maps both AMap variants to "amap", Google to "google", and any other SDK to the generic
     * "map".
     */
    public final String getSdkName(MapSDKHolder holder) {
        switch (holder.getMapSDK()) {
            case AMap2D:
            case AMap3D:
                return "amap";
            case Google:
                return "google";
            default:
                return "map";
        }
    }

    /**
     * Returns false when the version is empty. Otherwise it returns true only when compareVersion
     * gives a positive result against "7.0.0", so a version of exactly "7.0.0" gives false.
     */
    public final boolean needsStyleV7(MapSDKContext ctx) {
        String version = MapsInitializerHelper.getVersion(ctx);
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        int ret = RVResourceUtils.compareVersion(version, "7.0.0");
        return ret > 0;
    }

    @ActionFilter("getMapInfo")
    @ThreadType(ExecutorType.URGENT)
    public void getMapInfo(@BindingCallback BridgeCallback callback) {
        try {
            MapSDKHolder holder = new MapSDKHolder(MapSDKUtils.resolveMapSdk());

            JSONObject result = new JSONObject();

            result.put("is3d", holder.is3dMapSdk());
            // Animation support is reported with the same value as is3d.
            result.put("isSupportAnim", holder.is3dMapSdk());
            result.put("sdkName", getSdkName(holder));
            result.put("sdkVersion", MapsInitializerHelper.getVersion(holder));
            // Overseas support depends only on whether Mapbox is present.
            result.put("isSupportOversea", MapSDKUtils.isMapboxExists());
            result.put("needStyleV7", needsStyleV7(holder));
            callback.sendJSONResponse(result);
        } catch (Throwable t) {
            RVLogger.e("GetMapInfoBridgeExtension", t);
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
    }
}
