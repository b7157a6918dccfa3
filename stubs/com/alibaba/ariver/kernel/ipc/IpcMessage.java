package com.alibaba.ariver.kernel.ipc;

import android.os.Message;

/** Stand-in for the mini-app container kernel (ariver) SDK: IpcMessage, one message between processes: its business name and message. */
public class IpcMessage {
    public String biz;
    public Message bizMsg;
}
