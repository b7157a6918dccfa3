package com.alibaba.ariver.kernel.ipc;

import android.os.Message;

/** Stand-in for the mini-app container kernel (ariver) SDK: IpcMessage, with what the app calls. */
public class IpcMessage {
    public Message bizMsg;
}
