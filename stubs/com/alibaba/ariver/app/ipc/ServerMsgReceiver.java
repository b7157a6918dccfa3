package com.alibaba.ariver.app.ipc;

import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the mini-app container kernel (ariver) SDK: ServerMsgReceiver, the main process's handlers of what
 * the mini-app processes send, one per business name; a later handler for a name replaces the earlier one.
 */
public class ServerMsgReceiver {
    private static final ServerMsgReceiver INSTANCE = new ServerMsgReceiver();

    private final Map<String, IpcMessageHandler> handlers = new ConcurrentHashMap<>();

    public static com.alibaba.ariver.app.ipc.ServerMsgReceiver getInstance() {
        return INSTANCE;
    }

    public void registerBizHandler(String biz, IpcMessageHandler ipcMessageHandler) {
        handlers.put(biz, ipcMessageHandler);
    }

    /** Hands the message to its business's handler; one no handler takes is dropped. */
    public void handleMessage(IpcMessage message) {
        IpcMessageHandler handler = message.biz != null ? handlers.get(message.biz) : null;
        if (handler != null) {
            handler.handleMessage(message);
        }
    }
}
