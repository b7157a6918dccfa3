package com.alibaba.ariver.commonability.core.ipc;

import com.alibaba.ariver.kernel.ipc.IpcMessage;

/** Stand-in for the mini-app container kernel (ariver) SDK: RemoteHandler, with what the app calls. */
public class RemoteHandler {
    public void handleMessage(IpcMessage ipcMessage) {
    }
}
