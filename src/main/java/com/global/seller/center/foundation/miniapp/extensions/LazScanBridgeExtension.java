/*
 * Replaces the framework's scan bridge action so that a mini-app scan goes through the host's
 * QrScanner, started on the activity AppContextHolder reports as topmost. The action runs on the
 * network executor rather than the UI thread. A scanned code comes back as the "code" value. A
 * scanner failure and a missing top activity both reply error -1 "scan failed", so the page cannot
 * tell them apart. The onFinalized and permit overrides only delegate to the parent.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import com.global.seller.center.middleware.core.context.AppContextHolder;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.triver.basic.scan.ScanBridgeExtension;
import com.global.seller.center.foundation.miniapp.compat.QrScanner;
import com.global.seller.center.middleware.log.LogHelper;

public class LazScanBridgeExtension extends ScanBridgeExtension {

    @Override
    public void onFinalized() {
       super.onFinalized();
    }

    @Override
    public Permission permit() {
       return super.permit();
    }


    //自定义小程序扫码流程
    @Override
    @ActionFilter
    @ThreadType(ExecutorType.NETWORK)
    public void scan(@BindingNode(App.class) App app,
                         @BindingParam(name = "type") String type,
                         @BindingCallback BridgeCallback callback) {

        // The scanner needs a host activity to attach to, so without one the call fails at once
        // instead of starting a scan.
        if(AppContextHolder.getTopActivity() != null){
            LogHelper.debug("LazScanBridgeExtension", "getForegroundActivity Ok"+AppContextHolder.getTopActivity().toString());

            // Each scan builds its own QrScanner, and the callback below decides which reply the
            // page receives.
            QrScanner.create().startScan(AppContextHolder.getTopActivity(), new QrScanner.Callback() {
                @Override
                public void success(String code) {
                    //扫码成功
                    callback.sendBridgeResponse(BridgeResponse.newValue("code", code));
                }

                @Override
                public void fail() {
                    //扫码失败
                    callback.sendBridgeResponse(BridgeResponse.newError(-1,"scan failed"));
                }
            });
        }else{
            LogHelper.debug("LazScanBridgeExtension", "getForegroundActivity is null");
            //扫码失败
            callback.sendBridgeResponse(BridgeResponse.newError(-1,"scan failed"));
        }
    }
}
