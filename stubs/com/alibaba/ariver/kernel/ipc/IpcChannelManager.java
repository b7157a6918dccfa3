package com.alibaba.ariver.kernel.ipc;

/** Stand-in for the mini-app container kernel (ariver) SDK: IpcChannelManager, with what the app calls. */
public class IpcChannelManager {
    public static com.alibaba.ariver.kernel.ipc.IpcChannelManager getInstance() {
        return null;
    }
    public Object getServerChannel() {
        return null;
    }
    public void unRegisterClientChannel(long value) {
    }
    public void unRegisterServerChannel() {
    }
}
