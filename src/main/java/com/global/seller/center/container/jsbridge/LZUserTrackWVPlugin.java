/*
 * Records customEventProperties calls from a page as custom tracking events in two places. The
 * first is the UT tracker, built from pageName, eventId, arg1 and args. The second is the report
 * executor, under a fixed page and event name. Any exception while parsing or sending is returned
 * as an error carrying the exception text.
 */
package com.global.seller.center.container.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalnotra.android.report.core.LazReportSys;
import com.zalnotra.android.report.core.ReportParams;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public class LZUserTrackWVPlugin extends WVContainerApiPlugin {

  /**
   * Copies each map entry into report parameters one by one, then reports them under the container
   * page name.
   */
  private static void reportToDp(Map<String, String> params) {
    ReportParams reportParam = new ReportParams();

    for (String key : params.keySet()) {
      reportParam.set(key, params.get(key));
    }

    LazReportSys.getDefaultExecutor().report("Page_container_webview", "customEventProperties", reportParam);
  }

  private void reportUt(String params, WVCallBackContext callback) {
    try {
      JSONObject jsonObject = JSON.parseObject(params);
      String eventId = jsonObject.getString("eventId");
      String pageName = jsonObject.getString("pageName");
      String doFilter = jsonObject.getString("arg1");
      // args is a JSON string nested in the request and is parsed a second time into a string map.
      // It may come out null, which is handled below.
      Map<String, String> properties = JSON.parseObject(jsonObject.getString("args"),new TypeReference<Map<String,String>>(){});

      // A non-numeric or missing eventId throws here, so neither tracker is called and the page
      // gets an error.
      UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, Integer.parseInt(eventId), doFilter, "", "",
              properties);
      UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
      if (properties == null) {
        properties = new HashMap<>();
      }
      // arg1 is added to the report properties as urlPath, overwriting any urlPath sent in args.
      properties.put("urlPath",doFilter);
      reportToDp(properties);
      callback.success();
    } catch (Exception e) {
      callback.error(e.toString());
    }
  }

  @Override
  public boolean execute(String action, String params, WVCallBackContext callback) {
    if ("customEventProperties".equals(action)) {
      reportUt(params, callback);
      return true;
    }

    return false;
  }
}
