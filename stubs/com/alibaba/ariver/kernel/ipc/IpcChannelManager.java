package com.alibaba.ariver.kernel.ipc;

import com.alibaba.ariver.kernel.api.IIpcChannel;

/** Stand-in for the mini-app container kernel (ariver) SDK: IpcChannelManager, with what the app calls. */
public class IpcChannelManager {
    public static com.alibaba.ariver.kernel.ipc.IpcChannelManager getInstance() {
        return null;
    }
    public Object getServerChannel() {
        return null;
    }
    public void registerClientChannel(long value, IIpcChannel iIpcChannel) {
    }
    public void registerServerChannel(IIpcChannel iIpcChannel) {
    }
    public void unRegisterClientChannel(long value) {
    }
    public void unRegisterServerChannel() {
    }
}
