package com.alibaba.ariver.kernel.ipc;

import com.alibaba.ariver.kernel.api.IIpcChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the mini-app container kernel (ariver) SDK: IpcChannelManager, with what the app calls. */
public class IpcChannelManager {
    private static final IpcChannelManager INSTANCE = new IpcChannelManager();

    private final Map<Long, IIpcChannel> clientChannels = new ConcurrentHashMap<>();
    private volatile IIpcChannel serverChannel;

    public static com.alibaba.ariver.kernel.ipc.IpcChannelManager getInstance() {
        return INSTANCE;
    }
    public IIpcChannel getServerChannel() {
        return serverChannel;
    }
    public IIpcChannel getClientChannel(long value) {
        return clientChannels.get(value);
    }
    public void registerClientChannel(long value, IIpcChannel iIpcChannel) {
        clientChannels.put(value, iIpcChannel);
    }
    public void registerServerChannel(IIpcChannel iIpcChannel) {
        serverChannel = iIpcChannel;
    }
    public void unRegisterClientChannel(long value) {
        clientChannels.remove(value);
    }
    public void unRegisterServerChannel() {
        serverChannel = null;
    }
}
