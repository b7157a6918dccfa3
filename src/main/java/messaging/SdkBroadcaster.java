package messaging;

import android.os.Bundle;
import android.os.Message;

import com.taobao.process.interaction.data.IpcMessage;

import ipc.IpcBus;

/**
 * Sends an action to the mini-app processes. The process index names the receiver; this build runs
 * the mini-apps in the app's one process, so each message reaches this process's {@link IpcBus}.
 */
public class SdkBroadcaster {

    public static void broadcast(int processIndex, String action, int what, Bundle data) {
        IpcMessage message = new IpcMessage();
        message.bizMsg = Message.obtain();
        message.bizMsg.what = what;
        message.bizMsg.arg1 = processIndex;
        if (data != null) {
            message.bizMsg.setData(data);
        }
        IpcBus.getInstance().post(action, message);
    }
}
