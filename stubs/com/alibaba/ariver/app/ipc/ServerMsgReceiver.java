package com.alibaba.ariver.app.ipc;

import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;

/** Stand-in for the mini-app container kernel (ariver) SDK: ServerMsgReceiver, with what the app calls. */
public class ServerMsgReceiver {
    public static com.alibaba.ariver.app.ipc.ServerMsgReceiver getInstance() {
        return null;
    }
    public void registerBizHandler(String string, IpcMessageHandler ipcMessageHandler) {
    }
}
