/*
 * Builds analytics hit builders tagged with a page name and spm value, and forwards failure alarms
 * to the app monitor. A subclass passes page and spm to the constructor, which also takes the
 * default UT tracker. onButtonHit goes through onControlHit, which names the control as its type
 * and name joined by a hyphen; onExposure builds a custom hit that carries the exposure event id.
 * The static biz_scene is shared by every instance and is read each time a control hit is built,
 * so it must be set beforehand.
 */
package com.zalnotra.android.videoproduction.utils;

import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.statistic.CT;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTTracker;

import java.util.Set;

public abstract class Tracker {

  private static final String MODULE_MONITOR_PAGE = "Page_TaoPai";
  public static final String KEY_SPM_CNT = "spm-cnt";
    /**
     * Mutable and static, so a change here affects control hits built afterwards by every Tracker.
     */
    public static String biz_scene = "";
  public static final String EVENT_ID_EXPOSURE = "2201";
  public final String page;
  public final String spm;
  public final UTTracker tracker;

  public Tracker(String page, String spm) {
    this.page = page;
    this.spm = spm;
    this.tracker = UTAnalytics.getInstance().getDefaultTracker();
  }

  /**
   * Copies each query parameter of the URL onto the builder as a property; a null URL leaves the
   * builder unchanged.
   */
  public static void addQueryParameters(UTHitBuilders.UTHitBuilder builder, String url) {
    if (url == null) {
      return;
    }
    Uri uri = Uri.parse(url);
    if (uri == null) {
      return;
    }
    Set<String> names = uri.getQueryParameterNames();
    for (String name : names) {
      builder.setProperty(name, uri.getQueryParameter(name));
    }
  }

  /**
   * Time since boot in milliseconds, which keeps counting through sleep and is unaffected by
   * wall-clock changes.
   */
  public static long now() {
    return SystemClock.elapsedRealtime();
  }

  public UTHitBuilders.UTHitBuilder onButtonHit(String name) {
    return onControlHit(CT.Button, name);
  }

  public UTHitBuilders.UTHitBuilder onControlHit(CT controlType, String controlName) {
    // The control name is the enum constant's name, a hyphen and the given name, so
    // onButtonHit("share") yields "Button-share".
    return new UTHitBuilders.UTControlHitBuilder(page, controlType.name() + '-' + controlName)
        .setProperty(KEY_SPM_CNT, spm)
            .setProperty("biz_scene",biz_scene);
  }

  public UTHitBuilders.UTHitBuilder onExposure(String name) {
    return new UTHitBuilders.UTCustomHitBuilder(name)
        .setEventPage(page)
        .setProperty("_field_event_id", EVENT_ID_EXPOSURE)
        .setProperty(KEY_SPM_CNT, spm);
  }

  public void sendFailureAlarm(String pointer, @Nullable String errorCode,
      @Nullable String message, @Nullable String data) {
    // Every alarm is filed under the one module constant, with pointer choosing the point within
    // it.
    AppMonitor.Alarm.commitFail(MODULE_MONITOR_PAGE, pointer, errorCode, message, data);
  }
}
