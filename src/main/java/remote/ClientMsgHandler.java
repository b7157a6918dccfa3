/*
 * Routes each reply that arrives over IPC to the callback registered in RemoteCallbacks under the
 * reply's remote_token.
 */
package remote;

import android.os.Bundle;

import com.alibaba.ariver.commonability.core.ipc.RemoteCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;

public class ClientMsgHandler implements IpcMessageHandler {

    public static final ClientMsgHandler instance = new ClientMsgHandler();

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        RVLogger.d("RVRemoteUtils", "RVClientMsgHandler handleMessage");
        try {
            Bundle remoteBundle = ipcMessage.bizMsg.getData();
            long remoteToken = remoteBundle.getLong("remote_token");
            // remove lets each token fire at most once, so an unknown or already used token is
            // ignored; a reply with no token reads as 0.
            RemoteCallback callback = RemoteCallbacks.instance.callbacks.remove(remoteToken);
            if (callback != null) {
                callback.callback(remoteBundle);
            }
        } catch (Throwable e) {
            RVLogger.e("RVRemoteUtils", e);
        }
    }
}
