package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

import com.alibaba.ariver.kernel.ipc.IpcMessage;

/** Stand-in for the mini-app container kernel (ariver) SDK: RemoteHandler, with what the app calls. */
public class RemoteHandler {
    /** The parameters of the message being handled, as the client sent them. */
    public Bundle mParams;

    public void handleMessage(IpcMessage ipcMessage) {
        mParams = ipcMessage != null && ipcMessage.bizMsg != null ? ipcMessage.bizMsg.getData() : null;
    }

    /** Answers the client; the channel back to the client process is outside code, so nothing is sent here. */
    public void replay(Bundle result) {
    }
}
