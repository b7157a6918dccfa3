/*
 * Handles IPC messages pushed from the server side. When a message's subtype is 1, it hands the
 * app info, URL, start token and start params to the preload extension point for data prefetch.
 * Other subtypes are ignored, and any exception is caught and logged.
 */
package com.alibaba.triver.extensions;

import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.extensions.CustomServerMsgExtension;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.point.OnPreloadPoint;

/**
 * 后台主动下发的信息扩展点
 */
public class CustomServerMessageImpl implements CustomServerMsgExtension {
    @Override
    public void onGetMessage(final AppNode node, final IpcMessage msg) {
        try {
            Message bizMsg = msg.bizMsg;
            RVLogger.d("CustomServerMessageImpl", "onGetMessage handle ipc msg: " + bizMsg.what + " " + bizMsg.arg1 + " data: " + bizMsg.getData() + " fromPending: ");
            Bundle msgData = bizMsg.getData();
            // getInt returns 0 when the key is missing, so a message without a subtype never
            // triggers prefetch.
            if (msgData.getInt("customServerMsgSubtype") == 1) {//小程序预取
                prefetchData(node, msgData);
            }
        } catch (Exception e) {
            RVLogger.e("CustomServerMessageImpl", e);
        }
    }

    public final void prefetchData(AppNode node, Bundle msgData) {
        Parcelable appInfo = msgData.getParcelable("appInfo");
        String url = msgData.getString("url");
        long startToken = msgData.getLong("startToken");
        Bundle startParams = msgData.getBundle("startParams");
        // instanceof also rejects null, so a missing or non-AppModel appInfo silently skips the
        // prefetch.
        if (appInfo instanceof AppModel) {
            AppModel appModel = (AppModel) appInfo;
            OnPreloadPoint preloadPoint = ExtensionPoint.as(OnPreloadPoint.class).create();
            preloadPoint.dataPrefetch(node, url, startToken, appModel, startParams);
        }
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
