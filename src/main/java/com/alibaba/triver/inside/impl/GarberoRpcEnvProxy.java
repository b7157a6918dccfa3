/*
 * Supplies the RPC layer with the app name and app key from environment values.
 */
package com.alibaba.triver.inside.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.remoterpc.serivce.RVRpcEnviromentService;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;

import mtopsdk.mtop.intf.Mtop;

public class GarberoRpcEnvProxy implements RVRpcEnviromentService {
    @Override
    public String getAppId() {
        return RVProxy.get(IEnvProxy.class).getEnvValue("rpcAppName");
    }

    @Override
    public String getAppKey() {
        String appKey = RVProxy.get(IEnvProxy.class).getEnvValue("rpcAppKey");
        if (!TextUtils.isEmpty(appKey)) {
            return appKey;
        }
        // Without an rpcAppKey value, the key is read from the application context's Mtop
        // instance, INNER for the AliApp group and OPEN for any other group.
        return getMtopInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext()).i().j;
    }

    public final Mtop getMtopInstance(Context context) {
        if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            return Mtop.instance("INNER", context);
        } else {
            return Mtop.instance("OPEN", context);
        }
    }
}
