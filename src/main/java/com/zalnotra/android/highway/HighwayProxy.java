/*
 * Exposes one process-wide highway client through a singleton. The client starts as
 * DefaultHighwayImpl, which only logs errors. init replaces it with the client from b_2 and
 * registers HighwayUTPlugin. Every send or lookup delegates to whichever client is current, so
 * calls made before a successful init go nowhere.
 */
package com.zalnotra.android.highway;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.utils.LLog;
import com.taobao.highway.HighwayClient;
import com.ut.mini.module.plugin.UTPluginMgr;

import org.json.JSONObject;

import t50.b_2;

public class HighwayProxy {
  /**
   * Replaced only by a successful init; never null.
   */
  private HighwayClient client = new DefaultHighwayImpl();
  /**
   * The holder class is loaded on the first getInstance call, which creates the instance lazily
   * and once.
   */
  public static final class SINGLE_HOLDER {
    private static final HighwayProxy INSTANCE = new HighwayProxy();

    private SINGLE_HOLDER() {
    }
  }

  public static HighwayProxy getInstance() {
    return SINGLE_HOLDER.INSTANCE;
  }

  public String getName(String bucket) {
    return client.getName(bucket);
  }

  public void init(String bucket) {
    LLog.i("HighwayProxy", "highway initing");
    b_2.f(LazGlobal.sApplication, bucket);
    HighwayClient client = b_2.b();
    // On a null client the default stays in place and the plugin is not registered, so UT events
    // are not forwarded to highway.
    if (client != null) {
      this.client = client;
      UTPluginMgr.getInstance().registerPlugin(new HighwayUTPlugin());
    } else {
      LLog.e("HighwayProxy", "highway init failed");
    }
  }

  public void sendSceneEvents(String s) {
    client.sendSceneEvents(s);
  }

  public void sendEvent(String eventName, JSONObject eventMap) {
    client.sendEvent(eventName,eventMap);
  }
  public void sendBatchEvents(String s) {
    client.sendBatchEvents(s);
  }

  public void sendSceneEvents(String s, String s1) {
    client.sendSceneEvents(s,s1);
  }
}
