package com.alibaba.ariver.kernel.ipc;

/** Stand-in for the mini-app container kernel (ariver) SDK: IpcMessageHandler, with what the app calls. */
public interface IpcMessageHandler {
    void handleMessage(IpcMessage ipcMessage);
}
