/*
 * Receives IPC messages for the "common-ability" business key and hands each one to a new
 * RemoteHandler, whose class name travels in the message's remote_handler entry. register hooks
 * this handler into ServerMsgReceiver on the first call, and later calls return early.
 */
package remote;

import android.os.Bundle;

import com.alibaba.ariver.app.ipc.ServerMsgReceiver;
import com.alibaba.ariver.commonability.core.ipc.RemoteHandler;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;

public class ServerMsgHandler implements IpcMessageHandler {
    public static final ServerMsgHandler instance = new ServerMsgHandler();
    public boolean registered;

    public void register() {
        if (registered) {
            return;
        }
        registered = true;

        ServerMsgReceiver.getInstance().registerBizHandler("common-ability", ServerMsgHandler.instance);
    }

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        RVLogger.d("RVRemoteUtils", "RVServerMsgHandler handleMessage");
        try {
            Bundle params = ipcMessage.bizMsg.getData();
            String handlerClass = params.getString("remote_handler");
            // The class is looked up in this class's loader without running its static
            // initialisers. A class that is not a RemoteHandler is dropped without a reply. Any
            // lookup or construction failure, including the lack of a no-argument constructor, is
            // only logged.
            Class<?> clazz = Class.forName(handlerClass, false, ServerMsgHandler.class.getClassLoader());
            if (RemoteHandler.class.isAssignableFrom(clazz)){
                Object handler = clazz.newInstance();
                ((RemoteHandler) handler).handleMessage(ipcMessage);
            }
        } catch (Throwable e) {
            RVLogger.e("RVRemoteUtils", e);
        }
    }
}
