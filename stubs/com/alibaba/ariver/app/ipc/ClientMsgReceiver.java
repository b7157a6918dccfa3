package com.alibaba.ariver.app.ipc;

import com.alibaba.ariver.commonability.core.ipc.RemoteHandler;

/** Stand-in for the mini-app container kernel (ariver) SDK: ClientMsgReceiver, with what the app calls. */
public class ClientMsgReceiver {
    public static RemoteHandler getInstance() {
        return null;
    }
}
