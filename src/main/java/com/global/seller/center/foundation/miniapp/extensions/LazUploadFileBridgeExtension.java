/*
 * Provides two UI-thread bridge actions that pass a page's upload request to the
 * IUploadFileService obtained from ServiceLocator: gs_upload_file_2_lzd calls upload2Lzd and
 * gs_upload_file_2_oss calls upload2OSS. Both find the page's activity and pass it to the service
 * together with the raw param object and a CallbackResultListener that wraps the bridge callback.
 * The service then reports the result later through that listener. When the page has no activity,
 * both reply UNKNOWN_ERROR at once.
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
import com.global.seller.center.foundation.router.service.base.IUploadFileService;

import app.miniapp.CallbackResultListener;
import service.ServiceLocator;

public class LazUploadFileBridgeExtension implements BridgeExtension {
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void gs_upload_file_2_lzd(@BindingNode(App.class) App app,
                                  @BindingNode(Page.class) Page page,
                                  @BindingParam("param") JSONObject param,
                                  @BindingCallback BridgeCallback callback) {
        // Stays null when the page has no context, which leads to the error reply below.
        Activity act = null;
        if (page.getPageContext() != null) {
            act = page.getPageContext().getActivity();
        }

        if (act != null) {
            IUploadFileService uploadFileService = ServiceLocator.getInstance().getService(IUploadFileService.class);
            // No reply is sent here; the CallbackResultListener carries the bridge callback, so
            // the service's result reaches the page through it.
            uploadFileService.upload2Lzd(act, new CallbackResultListener(callback), param);
        } else {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
    }

    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void gs_upload_file_2_oss(@BindingNode(App.class) App app,
                                 @BindingNode(Page.class) Page page,
                                 @BindingParam("param") JSONObject param,
                                 @BindingCallback BridgeCallback callback) {
        // Same activity lookup as the Lzd action; the two actions differ only in the service
        // method they call.
        Activity act = null;
        if (page.getPageContext() != null) {
            act = page.getPageContext().getActivity();
        }
        if (act != null) {
            IUploadFileService uploadFileService = ServiceLocator.getInstance().getService(IUploadFileService.class);
            uploadFileService.upload2OSS(act, new CallbackResultListener(callback), param);
        } else {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        }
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
