/*
 * JS bridge plugin that lets a web page go back or open another page. execute sends pop and push
 * to their handlers. Each handler parses the JSON params, acts on the plugin's context and answers
 * through the callback with success or error.
 */
package com.zalnotra.android.weex.web;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.zalnotra.android.weex.constant.NavUtil;

import com.zalnotra.nav.NavRouter;

import org.json.JSONObject;

/**
 * windvane navigation
 */
public class LazadaNavigationWVPlugin extends WVApiPlugin {
  private static final String TAG = "windvane.navigation";

  private static final String ACION_POP = "pop";
  private static final String ACION_PUSH = "push";

  @Override
  public boolean execute(String action, String params, WVCallBackContext callbackContext) {
    // Only pop and push are answered; any other action returns false.
    if (ACION_POP.equals(action)) {
      pop(params, callbackContext);
      return true;
    } else if (ACION_PUSH.equals(action)) {
      push(params, callbackContext);
      return true;
    }
    return false;
  }

  /**
   * 返回上一页，或清除当前页后打开指定url
   * @param params
   * @param callbackContext
   */
  private void pop(String params, WVCallBackContext callbackContext) {
    try {
      Context context = this.mContext;
      // pop needs the context to be an Activity that is not finishing; otherwise it fails at once
      // without reading params.
      if (context != null && context instanceof Activity) {
        final Activity activity = (Activity) context;
        if (activity.isFinishing()) {
          callbackContext.error("activity finishing");
        } else {
          // Params must be valid JSON; empty or malformed text throws here and is reported by the
          // outer catch as an error with the exception message.
          JSONObject navParams = new JSONObject(params);
          final boolean ifNeedClear = navParams.optBoolean("ifNeedClear", false);
          if (ifNeedClear) {
            //关闭当前页并打开url
            String url = navParams.optString("url", "");
            if (TextUtils.isEmpty(url)) {
              callbackContext.error("clear url == null");
            } else {
              // The current page is finished before the new one starts, so the target replaces it
              // instead of stacking above it.
              activity.finish();
              NavRouter.navigation(activity, url).start();
              callbackContext.success();
            }
          } else {
            //给activity设置result
            if (!TextUtils.isEmpty(params)) {
              // Without ifNeedClear, the whole params object, the ifNeedClear key included, goes
              // to NavUtil.setResult before going back the way the back key would.
              NavUtil.setResult(activity, navParams);
            }
            activity.onBackPressed();
            callbackContext.success();
          }
        }
      } else {
        callbackContext.error();
      }
    } catch (Throwable e) {
      callbackContext.error(e.getLocalizedMessage());
    }
  }

  /**
   * 处理push到其他模块，按method区分：
   * <p>
   * browser、post，其余按push处理
   *
   * @param params
   * @param callbackContext
   */
  private void push(String params, WVCallBackContext callbackContext) {
    // push rejects empty params up front, unlike pop.
    if (TextUtils.isEmpty(params)) {
      callbackContext.error("params==null");
    } else {
      try {
        //将params转为jsonobject
        JSONObject paramJSONObj = new JSONObject(params);
        String url = paramJSONObj.optString("url", "");
        // The method is lower-cased, so "POST" and "post" both go to NavUtil.post; a missing
        // method defaults to get and, like any unknown value, goes to NavUtil.push.
        String method = paramJSONObj.optString("method", "get").toLowerCase();
        // An empty url skips navigation but still reports success.
        if (!TextUtils.isEmpty(url)) {
          if (TextUtils.equals(method, "browser")) {
            NavUtil.openBrowser(mContext, url);
          } else if (TextUtils.equals(method, "post")) {
            NavUtil.post(mContext, url, paramJSONObj);
          } else {
            NavUtil.push(mContext, url, paramJSONObj);
          }
        }
        callbackContext.success();
      } catch (Exception e) {
        // Exceptions from parsing or from the NavUtil calls come back as an error carrying their
        // message.
        callbackContext.error(e.getLocalizedMessage());
      }
    }
  }
}
