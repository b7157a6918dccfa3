/*
 * Keeps weak references to app nodes and to one IPC client service, so that shutdownAll can exit
 * each node still alive and then stop the service, without the tracker keeping any of them from
 * being garbage collected.
 */
package app.tracker;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.triver.ipc.client.IpcMsgClientService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppNodeTracker {

  public static List<WeakReference<AppNode>> appNodes = new ArrayList<>();

  public static WeakReference<IpcMsgClientService> ipcService = null;

  public static void trackAppNode(AppNode appNode) {
    if (appNode != null)
      appNodes.add(new WeakReference<>(appNode));
  }

  public static void trackIpcService(IpcMsgClientService service) {
    if (service != null)
      ipcService = new WeakReference<>(service);
  }

  public static void shutdownAll() {

    // A failure while exiting one node is swallowed, so the remaining nodes and then the service
    // are still shut down.
    for (WeakReference<AppNode> appNode : appNodes) {
      try {
        if (appNode != null && appNode.get() != null) {
          appNode.get().exit();
        }
      } catch (Exception e) {
      }
    }

    try {
      if (ipcService != null && ipcService.get() != null) {
        ipcService.get().stopSelf();
      }
    } catch (Exception e) {
      //ignore
    }
  }

}
