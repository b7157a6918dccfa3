package com.alibaba.ariver.app.extensions;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.kernel.ipc.IpcMessage;

/** Stand-in for the mini-app container kernel (ariver) SDK: CustomServerMsgExtension, with what the app calls. */
public interface CustomServerMsgExtension {
    void onFinalized();
    void onGetMessage(AppNode appNode, IpcMessage ipcMessage);
    void onInitialized();
}
