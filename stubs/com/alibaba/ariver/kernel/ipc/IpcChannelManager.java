package com.alibaba.ariver.kernel.ipc;

import com.alibaba.ariver.kernel.api.IIpcChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the mini-app container kernel (ariver) SDK: IpcChannelManager, which holds the channel to the
 * main process (the server) and the channels of the client processes, by their id. */

/** Stand-in for the mini-app container kernel (ariver) SDK: IpcChannelManager, with what the app calls. */
public class IpcChannelManager {
    private static final IpcChannelManager INSTANCE = new IpcChannelManager();

    private volatile IIpcChannel serverChannel;
    private final Map<Long, IIpcChannel> clientChannels = new ConcurrentHashMap<>();

    public static com.alibaba.ariver.kernel.ipc.IpcChannelManager getInstance() {
        return INSTANCE;
    }
    public IIpcChannel getServerChannel() {
        return serverChannel;
    }
    public void registerServerChannel(IIpcChannel channel) {
        serverChannel = channel;
    }
    public void registerClientChannel(long id, IIpcChannel channel) {
        if (channel != null) {
            clientChannels.put(id, channel);
        }
    }
    public IIpcChannel getClientChannel(long id) {
        return clientChannels.get(id);
    }
    public void registerClientChannel(long value, IIpcChannel iIpcChannel) {
    }
    public void registerServerChannel(IIpcChannel iIpcChannel) {
    }
    public void unRegisterClientChannel(long value) {
        clientChannels.remove(value);
    }
    public void unRegisterServerChannel() {
        serverChannel = null;
    }
}
