package ipc;

import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.alibaba.triver.GarberoStarter;

/**
 * A mini-app process's handler of what the main process sends it under "garbero_process": before the main process
 * releases this process (201), the apps it runs are closed.
 */
public class ProcessMsgHandler implements IpcMessageHandler {
    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        if (ipcMessage.bizMsg.what == 201) {
            GarberoStarter.closeAllApps();
        }
    }
}
