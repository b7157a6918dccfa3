/*
 * Serves as the HighwayClient placeholder used before highway is initialised: every call only logs
 * an error and sends nothing.
 */
package com.zalnotra.android.highway;

import com.zalnotra.android.share.utils.LLog;
import com.taobao.highway.HighwayClient;

import org.json.JSONObject;

public class DefaultHighwayImpl implements HighwayClient {
  private String TAG = "Highway";

  @Override
  public void sendEvent(String eventName, JSONObject eventMap) {
    errorLog();
  }

  @Override
  public void sendEvent(String eventName, boolean hitTime, JSONObject eventMap) {
    errorLog();
  }
  private void errorLog() {
    LLog.e(TAG, "use default highway error");
  }

  @Override
  public void sendBatchEvents(String s) {
    errorLog();
  }

  @Override
  public void sendSceneEvents(String s) {
    errorLog();
  }

  @Override
  public String getName(String bucket) {
    errorLog();
    // Returns an empty name for any bucket.
    return "";
  }

  @Override
  public void sendSceneEvents(String s, String s1) {
    errorLog();
  }
}
