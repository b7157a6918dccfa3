/*
 * Forwards analytics data to the default UT tracker: custom events through send, exposure
 * parameters bound to a view, and page properties. Each method hands its map to addCommonParams
 * before calling the tracker.
 */
package com.zalnotra.android.feedgenerator.utils.ut;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.analytics.core.model.LogField;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class FeedUTAdapter {

  /**
   * The map given by the caller, even null, is the one passed on to the tracker.
   */
  public static void send(@Nullable Map<String, String> map) {
    addCommonParams(map);
    UTAnalytics.getInstance().getDefaultTracker().send(map);
  }

  /**
   * 更新visibile view上的自定义参数
   */
  public static void setExposureTag(View visibleView, String eventId, String key, Map<String, String> args) {
    addCommonParams(args);
    UTAnalytics.getInstance().getDefaultTracker().setExposureTag(visibleView, eventId, key, args);
  }

  /**
   * 更新 page 下的 property, args 可以为空
   */
  public static void updatePageProperties(Object page, Map<String, String> args) {
    // A null args is swapped for an empty map so the tracker always receives a map.
    if (args == null) {
      args = new HashMap<>();
    }
    addCommonParams(args);
    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(page, args);
  }

  public static void addCommonParams(@Nullable Map<String, String> args) {
    if (args == null) {
      args = new HashMap<>();
    }
  }

  /*
   * 曝光事件的参数名如果带有页面的前缀，就予以清除
   * 比如 页面是 page_cart，arg1 = page_cart_header_banner,
   * 那么将page_cart_去掉，改成，arg1 = header_banner
   */
  private static void removePagePrefix(@Nullable Map<String, String> args) {
    String ev = args.get(LogField.EVENTID.toString());
    if (!TextUtils.isEmpty(ev) && ev.equals("2101")) {
      String p = args.get(LogField.PAGE.toString());
      String arg1 = args.get(LogField.ARG1.toString());
      String prefix = p + "_";
      if (!TextUtils.isEmpty(p) && !TextUtils.isEmpty(arg1) && arg1.startsWith(prefix)) {
        arg1 = arg1.substring(prefix.length(), arg1.length());
        if (!TextUtils.isEmpty(arg1)) {
          args.put(LogField.ARG1.toString(), arg1);
        }
      }
    }
  }



}
