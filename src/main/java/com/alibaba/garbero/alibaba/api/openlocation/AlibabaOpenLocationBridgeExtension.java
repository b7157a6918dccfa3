/*
 * A bridge extension that exposes one openLocation action to mini-app pages. The action binds its
 * API context, the owning App node and five string parameters: name, longitude, latitude, address
 * and scale, with the coordinates arriving as text. The method carries both ActionFilter and
 * AutoCallback. The lifecycle hooks have empty bodies, and permit returns null. Static fields hold
 * the names of the coarse and fine location permissions and a shared LocationManager with a
 * registration flag, so every instance sees the same values.
 */
package com.alibaba.garbero.alibaba.api.openlocation;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;

/**
 * @Description: 地图bridge extension
 */
public class AlibabaOpenLocationBridgeExtension implements BridgeExtension {
    public static final String TAG = "AlibabaOpenLocationBridgeExtension";
    /**
     * The coarse permission comes first and the fine one second.
     */
    public static String[] sRequirePermissions = {"android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"};
    public static LocationManager locationManager;
    public static boolean locationRegistered;
    public Context context;
    public Intent intent;

    @ActionFilter
    @AutoCallback
    public void openLocation(@BindingApiContext ApiContext apiContext,
                             @BindingParam(value = "name") String name,
                             @BindingParam(value = "longitude") String longitude,
                             @BindingParam(value = "latitude") String latitude,
                             @BindingParam(value = "address") String address, @BindingParam(value = "scale") String scale,
                             @BindingNode(App.class) App app) {
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }


}
