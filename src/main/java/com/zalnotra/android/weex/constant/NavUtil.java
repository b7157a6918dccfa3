/*
 * Turns option objects from page scripts into native actions: menu JSON becomes toolbar items,
 * post and push start navigation through NavRouter with a bundle of extras, setResult copies pairs
 * into the activity result, and openBrowser hands a URL to the system. Menu parsing leans on two
 * private helpers, one capitalising an enum name and one filling in a missing scheme.
 */
package com.zalnotra.android.weex.constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.base.appbar.LazMenuItem;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.utils.NavUtils;

import com.zalnotra.nav.NavRouter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavUtil {
  private static final String TAG = "NavUtil";
  private static final String FLAG_NOHISTORY ="nohistory";
  private static final String NO_HISTORY = "1";
  private static final String TRANSFORM_3D = "3d";

  /**
   * 只对字符串的第一个字符大写
   */
  private static String captureName(String str) {
    if (str == null || "".equals(str)) {
      return null;
    }
    char[] cs = str.toCharArray();
    if (cs != null && cs.length > 0) {
      // Subtracting 32 turns a lowercase ASCII letter into its capital, so the lowercased icon
      // share becomes Share, matching the enum constant name.
      cs[0] -= 32;
      return String.valueOf(cs);
    }
    return null;
  }

  private static String completeLink(String url) {
    String link = url;
    if (!TextUtils.isEmpty(link)) {
      Uri uri = Uri.parse(url);
      if (!uri.isHierarchical()) {
        return null;
      }
      if (TextUtils.isEmpty(uri.getScheme())) {
        uri = uri.buildUpon().scheme("https").build();
      }
      link = uri.toString();
    }
    return link;
  }

  /**
   * Failures, including having no app that can view the URL, are swallowed without a log.
   */
  public static void openBrowser(Context context,String url) {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(url));
      context.startActivity(intent);
    } catch (Throwable e) {
    }
  }

  /**
   * Reads param as an object with an items array. Entries without icon become text items if they
   * have a title and a usable link; entries with icon go by iconType to enum default menus or
   * base64 icon items. Bad JSON or a missing items array ends the call, logged, before the toolbar
   * is touched.
   */
  public static void param2Item(LazToolbar toolbar, String param,boolean clearMenu) {
    String icon = null;
    String title = null;
    String link = null;
    try {
      List<LazMenuItem> items = new ArrayList();
      JSONObject jsonItem = new JSONObject(param);
      JSONArray ary = jsonItem.getJSONArray("items");
      List<LazToolbar.EDefaultMenu> menuItems = new ArrayList();
      int len = ary.length();
      for (int i = 0; i < len; ++i) {
        JSONObject obj = ary.getJSONObject(i);
        icon = obj.optString("icon");
        title = obj.optString("title");
        link = obj.optString("link");
        if (TextUtils.isEmpty(icon)) {
          if (!TextUtils.isEmpty(title)) {
            link = completeLink(link);

            if (!TextUtils.isEmpty(link)) {
              Log.i(TAG,"title link===>" + link);
              items.add(new LazMenuItem(icon, title, link));
            }
          }

        } else {
          // optString gives an empty string for a missing iconType, so lowercasing works and the
          // empty type falls back to enum.
          String type = obj.optString("iconType").toLowerCase();
          if (TextUtils.isEmpty(type)) {
            type = "enum";
          }
          if (TextUtils.equals(type, "enum")) {
            String tmp = captureName(icon.toLowerCase());
            try {
              if (!TextUtils.isEmpty(tmp)) {
                // valueOf throws for a name with no matching constant; the inner catch logs it and
                // drops only that entry.
                LazToolbar.EDefaultMenu Dmenu = LazToolbar.EDefaultMenu.valueOf(tmp);
                if (!TextUtils.isEmpty(link)) {
                  Dmenu.setLink(link);
                } else if(Dmenu.equals(LazToolbar.EDefaultMenu.Share)){
                  Dmenu.setLink(obj.optString("shareData"));
                }
                menuItems.add(Dmenu);
              }
            } catch (Throwable e){
              Log.e(TAG, "param2Item", e);
            }
          } else if (TextUtils.equals(type, "base64")) {
            try {
              link = completeLink(link);

              if (!TextUtils.isEmpty(link)) {
                Log.i(TAG,"base64 link===>" + link);
                items.add(new LazMenuItem(icon, title, link));
              }
            } catch (Throwable e) {
              Log.e(TAG, "param2Item", e);
            }
          }
        }
      }
      // appendMenu passes true and keeps the items shown; setRightItem passes false and replaces them,
      // with the default menus its enum items pick.
      if(!clearMenu){
        toolbar.clearMenu();
        toolbar.pickDefaultMenus(menuItems);
      }

      toolbar.appendActionMenus(items);
    } catch (Throwable e) {
      Log.e(TAG, "param2Item: ", e);
      e.printStackTrace();
    }
  }


  /**
   * postData goes through utf8Decode when dataEncodeType is true, then is encoded in
   * dataCharsetEncoder. A missing postData stays null, so getBytes throws and the catch logs it
   * without navigating.
   */
  public static void post(Context activity, String url, JSONObject o) {
    try {
      Bundle bundle = new Bundle();
      bundle.putString(Constant.METHOD, Constant.METHOD_POST);

      boolean isEncode = o.optBoolean(Constant.DATA_ENCODE_TYPE, false);

      String charsetEncoder = o.optString(Constant.DATA_CHARSET_ENCODER, Constant.CHARSET_ENCODER);

      String postData = o.optString(Constant.POST_DATA, null);
      if (isEncode) {
        postData = NavUtils.utf8Decode(postData);
      }

      bundle.putByteArray(Constant.POST_DATA, postData.getBytes(charsetEncoder));
      NavRouter.navigation(activity,url)
              .setJumpAplusIntereptor(true)
              .setLimitH5(true)
              .thenExtra().putExtras(bundle).start();
    } catch (Throwable e) {
      Log.e(TAG, "post", e);
    }
  }

  public static void push(Context activity, String url, JSONObject origin) {
    Bundle bundle = new Bundle();
    // The whole options object also travels along, converted to a fastjson object so it fits a
    // Serializable extra.
    bundle.putSerializable("wx_options", JSON.parseObject(origin.toString()));
    boolean needEncoder = origin.optBoolean(Constant.NEED_URL_ENCODE, false);
    String flag = origin.optString(Constant.TEMP_FLAG);
    if (!TextUtils.isEmpty(flag)) {
      bundle.putString(Constant.TEMP_FLAG, flag);
    }
    bundle.putBoolean(Constant.NEED_URL_ENCODE, needEncoder);
    bundle.putByte(Constant.URL_FROM, Constant.URL_FROM_NAV);

    // -1 means no flag was chosen, so setFlags is skipped; nohistory equal to 1, or a flag of
    // no_history in any case, picks FLAG_ACTIVITY_NO_HISTORY.
    int flags = -1;
    try {
      String noHistory = origin.optString(FLAG_NOHISTORY);
      if (!TextUtils.isEmpty(noHistory) && TextUtils.equals(noHistory, NO_HISTORY)) {
        flags = Intent.FLAG_ACTIVITY_NO_HISTORY;
      }
      String tempFlag = origin.optString(Constant.TEMP_FLAG);
      if (!TextUtils.isEmpty(tempFlag)) {
        if (TextUtils.equals(tempFlag.toUpperCase(), "NO_HISTORY")) {
          flags = Intent.FLAG_ACTIVITY_NO_HISTORY;
        }
      }
    } catch (Throwable e) {
      LLog.e(TAG, "push", e);
    }

    if (flags != -1) {
      NavRouter.navigation(activity,url)
              .setJumpAplusIntereptor(true)
              .setFlags(flags)
              .thenExtra().putExtras(bundle).start();
    } else {
      NavRouter.navigation(activity,url).setJumpAplusIntereptor(true).thenExtra().putExtras(bundle).start();
    }

    // Comes after the start call because overridePendingTransition replaces the transition just
    // begun; only an Activity context has one.
    if (activity instanceof Activity) {
      String effect = origin.optString("transform");
      boolean animated = true;
      // A string "false" in any case turns animation off, any other string or type leaves it on,
      // and a missing key means on; with it on, the 3d transform still drops the transition.
      Object object = origin.opt(Constant.ANIMATED);
      if (object != null) {
        if (object instanceof String) {
          animated = Boolean.parseBoolean((String) object);
        } else if (object instanceof Boolean) {
          animated = (boolean) object;
        } else {
          animated = true;
        }
      }

      if (!animated) {
        ((Activity) activity).overridePendingTransition(0, 0);
      } else {
        if (TRANSFORM_3D.equals(effect)) {
          ((Activity) activity).overridePendingTransition(0, 0);
        }
      }

    }
  }


  /**
   * Copies each pair with a non-empty key and value into the activity's intent and returns it as
   * the RESULT_OK result; if a read throws, pairs already copied stay and the result is still set.
   */
  public static void setResult(Activity activity, JSONObject object) {
    Intent intent = activity.getIntent();
    try {
      Iterator<String> keys = object.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        String value = object.getString(key);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
          continue;
        }
        intent.putExtra(key, value);
      }
    } catch (Throwable e) {
      Log.e(TAG, "pop[" + object.toString() + "]", e);
    }
    activity.setIntent(intent);
    activity.setResult(Activity.RESULT_OK, intent);
  }

}
