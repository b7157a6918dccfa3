/*
 * Static logging facade with tag, message and Throwable overloads at the d, v, i, w, e and wtf
 * levels. All of them are controlled by two process-wide flags that any caller can change at any
 * time.
 */
package com.zalnotra.android.share.utils;

public class LLog {
  /**
   * False until setTlogInited(true) is called. Every level except wtf also checks this flag.
   */
  private static boolean sTlogInited;

  /**
   * On by default, so isLoggable returns true until setEnable(false) is called.
   */
  private static boolean sEnable = true;

  /**
   * The wtf overloads check only isLoggable and ignore the init flag.
   */
  public static void wtf(String tag, String msg) {
    if (LLog.isLoggable()) {
    }
  }

  public static void e(String tag, String msg, Throwable tr) {
    if (LLog.isLoggable() && isTlogInited()) {
      return;
    }
  }

  public static void e(String tag, String msg) {
    if (LLog.isLoggable() && isTlogInited()) {
      return;
    }
  }

  public static void w(String tag, String msg, Throwable tr) {
    if (LLog.isLoggable() && isTlogInited()) {
      return;
    }
  }

  public static void w(String tag, String msg) {
    if (LLog.isLoggable() && isTlogInited()) {
      return;
    }
  }

  public static void i(String tag, String msg, Throwable tr) {
    if (LLog.isLoggable() && isTlogInited()) {
      return;
    }
  }

  public static void i(String tag, String msg) {
    if (LLog.isLoggable() && isTlogInited()) {
      return;
    }
  }

  public static void v(String tag, String msg, Throwable tr) {
    if (LLog.isLoggable() && isTlogInited()) {
      return;
    }
  }

  public static void v(String tag, String msg) {
    if (LLog.isLoggable() && isTlogInited()) {
      return;
    }
  }

  public static void w(String tag, Throwable tr) {
    if (LLog.isLoggable() && isTlogInited()) {
      return;
    }
  }

  public static void wtf(String tag, Throwable tr) {
    if (LLog.isLoggable()) {
    }
  }

  public static void wtf(String tag, String msg, Throwable tr) {
    if (LLog.isLoggable()) {
    }
  }
  
  public static void d(String tag, String msg) {
    if (LLog.isLoggable() && isTlogInited()) {
    }
  }

  public static void d(String tag, String msg, Throwable tr) {
    if (LLog.isLoggable() && isTlogInited()) {
      return;
    }
  }

  public static void setTlogInited(boolean initd) {
    sTlogInited = initd;
  }

  public static boolean isTlogInited() {
    return sTlogInited;
  }

  public static void setEnable(boolean value) {
    sEnable = value;
  }

  public static boolean isLoggable() {
    return sEnable;
  }

}
