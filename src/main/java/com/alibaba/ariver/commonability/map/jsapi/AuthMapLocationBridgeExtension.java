/*
 * Handles the authMapLocation bridge call by writing a debug log and reporting success. It does no
 * authorization or location work.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * @Description: 这个 JSAPI 只做日志记录，直接返回成功
 *
 */

public class AuthMapLocationBridgeExtension extends SimpleBridgeExtension {
    @ActionFilter("authMapLocation")
    @ThreadType(ExecutorType.URGENT)
    @AutoCallback
    public BridgeResponse authMapLocation() {
        RVLogger.d("AuthMapLocationBridgeExtension", "authMapLocation");
        return BridgeResponse.SUCCESS;
    }

}
