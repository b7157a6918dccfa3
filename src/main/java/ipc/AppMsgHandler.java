package ipc;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alibaba.ariver.kernel.ipc.IpcMessageHandler;
import com.alibaba.triver.GarberoStarter;
import com.alibaba.triver.container.GarberoProcessManager;

/**
 * The main process's handler of what the mini-app containers of the other processes send under "TalrenorMsg_App":
 * an app to open (103), a process message to hand on (105), and an app that closed (202) or failed to launch (2),
 * whose record ends.
 */
public class AppMsgHandler implements IpcMessageHandler {
    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        Message message = ipcMessage.bizMsg;
        Bundle data = message.getData();
        Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        switch (message.what) {
            case 103:
                GarberoStarter.openApp(application, (Uri) data.getParcelable("openUri"), data.getBundle("openParams"));
                break;
            case 105:
                GarberoProcessManager.getInstance().sendProcessMessage(application, data.getBundle("processMessage"));
                break;
            case 2:
            case 202:
                RVAppRecord record = RVMain.getAppRecord(data.getLong("startToken"));
                if (record != null) {
                    record.finishClient();
                }
                break;
            default:
                break;
        }
    }
}
