package messaging;

import android.os.Bundle;
import android.os.Message;

import com.taobao.process.interaction.data.IpcMessage;

import ipc.IpcBus;

/**
 * The host's message center: a message sent under a name goes to the handler registered for that
 * name on this process's {@link IpcBus}.
 */
public class MessageCenter {

    private static final MessageCenter INSTANCE = new MessageCenter();

    public static MessageCenter getInstance() {
        return INSTANCE;
    }

    public boolean sendMessage(String name, int what, int arg1, Object obj, Bundle data) {
        IpcMessage message = new IpcMessage();
        message.bizMsg = Message.obtain();
        message.bizMsg.what = what;
        message.bizMsg.arg1 = arg1;
        message.bizMsg.obj = obj;
        if (data != null) {
            message.bizMsg.setData(data);
        }
        return IpcBus.getInstance().post(name, message);
    }
}
