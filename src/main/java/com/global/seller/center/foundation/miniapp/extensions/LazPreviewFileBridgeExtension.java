/*
 * Handles gs_preview_file by passing the calling Activity and the param object to
 * IPreviewFileService. The service reports its outcome through a CallbackResultListener that wraps
 * the bridge callback.
 */
package com.global.seller.center.foundation.miniapp.extensions;

import android.app.Activity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.router.service.base.IPreviewFileService;

import app.miniapp.CallbackResultListener;
import service.ServiceLocator;

public class LazPreviewFileBridgeExtension implements BridgeExtension {
    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @ActionFilter
    @ThreadType(value = ExecutorType.UI)
    public void gs_preview_file(@BindingNode(value = App.class) App app,
            @BindingNode(value = Page.class) Page page,
            @BindingParam(value = "param") JSONObject param,
            @BindingCallback BridgeCallback callback
    ) {
        // Only a null Activity is rejected here; there is no check for a finishing or destroyed
        // Activity.
        Activity activity = null;
        if (page.getPageContext() != null) {
            activity = page.getPageContext().getActivity();
        }
        if (activity != null) {
            // This method sends no success response itself; the reply comes from the service
            // through the wrapped callback.
            ServiceLocator.getInstance().getService(IPreviewFileService.class).preview(
                    activity,
                    new CallbackResultListener(callback),
                    param);

        } else {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
    }
}
