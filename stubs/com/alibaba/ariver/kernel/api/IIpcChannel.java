package com.alibaba.ariver.kernel.api;

import android.os.IBinder;
import com.alibaba.ariver.kernel.ipc.IpcMessage;

/** Stand-in for the mini-app container kernel (ariver) SDK: IIpcChannel, with what the app calls. */
public interface IIpcChannel extends android.os.IInterface {
    public static abstract class Stub extends android.os.Binder implements com.alibaba.ariver.kernel.api.IIpcChannel {
        public Stub() {
            attachInterface(this, IIpcChannel.class.getName());
        }
        @Override
        public IBinder asBinder() {
            return this;
        }
        /** The channel behind a binder: in one process, the binder's own local interface; else none. */
        public static com.alibaba.ariver.kernel.api.IIpcChannel asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface local = binder.queryLocalInterface(IIpcChannel.class.getName());
            return local instanceof com.alibaba.ariver.kernel.api.IIpcChannel ? (com.alibaba.ariver.kernel.api.IIpcChannel) local : null;
        }
        public boolean isFinishing() throws Exception {
            return false;
        }
        public void sendMessage(IpcMessage ipcMessage) throws Exception {
        }
    }
}
