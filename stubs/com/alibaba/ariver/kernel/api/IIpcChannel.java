package com.alibaba.ariver.kernel.api;

import android.os.IBinder;
import com.alibaba.ariver.kernel.ipc.IpcMessage;

/** Stand-in for the mini-app container kernel (ariver) SDK: IIpcChannel, with what the app calls. */
public interface IIpcChannel {
    default IBinder asBinder() {
        return null;
    }

    public static abstract class Stub implements com.alibaba.ariver.kernel.api.IIpcChannel {
        public boolean isFinishing() throws Exception {
            return false;
        }
        public void sendMessage(IpcMessage ipcMessage) throws Exception {
        }
    }
}
