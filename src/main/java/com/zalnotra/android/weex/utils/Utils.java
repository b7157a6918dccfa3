/*
 * Static helpers for the web and weex pages. They copy a bundled asset out to a directory once,
 * ask the user before leaving for an external browser, and pick a photo album directory. They also
 * decide from remote switches and URL lists whether the JS bridge is on for a URL, and map the
 * current country code to an error page URL. The methods keep no state between calls apart from
 * the public ALBUM_PATH_TYPE field, which none of them reads.
 */
package com.zalnotra.android.weex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zalnotra.android.LazWhiteListMonitor;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.remoteconfig.RemoteConfigSys;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.weex.R;
import com.zalnotra.core.Config;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
  /**
   * One error page for each supported country code; getWeexErrorPage picks among these six and
   * returns null for any other code.
   */
  public static final String ID_ERROR_PAGE = "https://id.shop.example/wow/i/id/Common/error-page?wh_weex=true";
  public static final String SG_ERROR_PAGE = "https://sg.shop.example/wow/i/sg/Common/error-page?wh_weex=true";
  public static final String VN_ERROR_PAGE = "https://vn.shop.example/wow/i/vn/Common/error-page?wh_weex=true";
  public static final String MY_ERROR_PAGE = "https://my.shop.example/wow/i/my/Common/error-page?wh_weex=true";
  public static final String PH_ERROR_PAGE = "https://ph.shop.example/wow/i/ph/Common/error-page?wh_weex=true";
  public static final String TH_ERROR_PAGE = "https://th.shop.example/wow/i/th/Common/error-page?wh_weex=true";
  public static final String UNKNOWN_URL_TOAST_WEEX_FOR_DEBUG = "URL which is unknown can't be shown in weex";
  private static final String UNKNOWN_URL_TOAST_FOR_DEBUG = "URL which is unknown can't use JSBridge";
  private static final String THIRD_URL_TOAST_FOR_DEBUG = "URL which in the third url list can't use JSbridge";
  /**
   * Its start value of 0 equals ALBUM_DIR_TYPE_DCIM; no method in this class reads it.
   */
  public static int ALBUM_PATH_TYPE = 0;
  public static final int ALBUM_DIR_TYPE_DCIM = 0;
  public static final int ALBUM_DIR_TYPE_DCIM_CAMERA = 1;
  public static final int ALBUM_DIR_TYPE_DCIM_CAMERA_CHINESE = 2;
  /**
   * 不能随意改动
   */
  public static final int CODE_VERSION = 0;

  /**
   * get file from asset to local store
   *
   * @param context
   * @param resourFileAsset asset file path
   * @param filePath        to store dir
   */
  public static void copyAssetFileToPathIfNotExist(Context context, String resourFileAsset, String filePath) {
    // Copies the asset only when the target file is absent, so an existing file is kept as it is;
    // the asset stream is opened first in either case and is closed in finally.
    AssetManager assetManager = context.getAssets();
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      inputStream = assetManager.open(resourFileAsset);
      // The asset path is appended unchanged to the directory, e.g. directory /data/x and asset
      // a.js give /data/x/a.js.
      String fileNamePath = filePath + File.separatorChar + resourFileAsset;
      new File(filePath).mkdirs();
      if (!(new File(fileNamePath).exists())) {
        outputStream = new FileOutputStream(fileNamePath);
        // Copies in 1 KB chunks until read returns -1 at end of stream.
        byte[] buffer = new byte[1024];

        int length;
        while ((length = inputStream.read(buffer)) != -1) {
          outputStream.write(buffer, 0, length);
        }
        // Streams are closed and set to null on success, so the ioClose calls in finally see null
        // and do nothing.
        ioClose(inputStream);
        inputStream = null;
        outputStream.flush();
        ioClose(outputStream);
        outputStream = null;
      }
    } catch (Throwable e) {
      // A non-null output stream here means the copy failed part way, so the partial file is
      // deleted; otherwise the next call would find it existing and skip the copy.
      if (outputStream != null) {
        ioClose(outputStream);
        outputStream = null;
        new File(filePath + File.separatorChar + resourFileAsset).delete();
      }
      Log.e("", e.getMessage());
    } finally {
      ioClose(inputStream);
      ioClose(outputStream);
    }
  }

  /**
   * 弹出dialog，提醒用户是否打开其他app浏览页面，这里通过判断是否在白名单中处理
   */
  public static void createNoInWhiteListDialog(final Activity activity, final String targetUrl) {
    // Builds a warning dialog that shows the target URL; whichever button is used, the dialog
    // closes and the dismiss listener finishes the activity.
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    builder
            .setTitle(
                    activity.getString(R.string.laz_open_external_url_warning))
            .setMessage(
                    activity.getString(R.string.laz_open_external_url_tip) + "\n  "
                            + targetUrl)
            .setPositiveButton(
                    activity.getString(R.string.laz_open_in_web_browser),
                    new DialogInterface.OnClickListener() {

                      @Override
                      public void onClick(DialogInterface arg0, int arg1) {
                        Uri uri = Uri.parse(targetUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        // Starts the view intent only when some installed app can handle it, which
                        // avoids ActivityNotFoundException for a URL no app opens; the dialog
                        // still closes either way.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                          activity.startActivity(intent);
                        }
                      }
                    })
            .setNegativeButton(
                    activity.getString(R.string.laz_open_external_url_cancel),
                    new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                      }
                    })
            .setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including the one after the positive button, so the
                // calling activity closes after any choice.
                activity.finish();
              }
            });
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * io close
   *
   * @param closeable
   */
  public static void ioClose(Closeable closeable) {
    // Close that accepts null and swallows any failure, so a failed close neither hides an earlier
    // error nor stops the next close in the copy method.
    if (closeable != null) {
      try {
        closeable.close();
      } catch (Throwable throwable) {

      }
    }
  }

  public static String getExternalAlbumStorage(int pathType) {
    // Maps a type constant to an absolute directory path that ends in a separator; an unknown type
    // falls back to the same DCIM path as type 0.
    switch (pathType) {
      case ALBUM_DIR_TYPE_DCIM:
        return Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath() + File.separator;
      case ALBUM_DIR_TYPE_DCIM_CAMERA:
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera" + File.separator;
      case ALBUM_DIR_TYPE_DCIM_CAMERA_CHINESE:
        // Unlike the other two cases, this path sits at the external storage root, not under DCIM.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "相机" + File.separator;
    }

    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator;
  }

  /**
   * @param url
   * @param activity
   * @return whether JSBridge can be enabled in this url
   */
  public static boolean setWVJsBridgeEnable(String url, Activity activity) {
    // Both switches arrive from remote config as strings; Boolean.valueOf gives true only for
    // "true" in any letter case, so a missing or malformed is_check turns checking off and a
    // malformed is_render counts as false.
    String is_check = RemoteConfigSys.getInstance().getConfig("url_check_switch", "is_check", "false").getDataString();
    String is_render = RemoteConfigSys.getInstance().getConfig("url_check_switch", "is_render", "true").getDataString();

    boolean isCheckUrl = Boolean.valueOf(is_check);
    boolean isRenderUrl = Boolean.valueOf(is_render);

    //开关关闭，默认使用jsbridge，true
    if (!isCheckUrl) {
      // With checking off, every URL gets the bridge and true is returned without looking at the
      // URL lists.
      WVJsBridge.getInstance().setEnabled(true);
      return true;
    }
    //白名单，使用jsbridge，true
    if (WVServerConfig.isTrustedUrl(url)) {
      // Trusted URLs are tested before the third-party list, so a URL on both lists keeps the
      // bridge.
      LLog.w("lzd.h5", "setWVJsBridgeEnable isTrustedUrl:" + url);
      WVJsBridge.getInstance().setEnabled(true);
    } else if (WVServerConfig.isThirdPartyUrl(url)) { //本地第三方白名单
      LLog.w("lzd.h5", "setWVJsBridgeEnable isThirdPartyUrl:" + url);
      // Third-party URLs get the bridge turned off, plus a toast when test mode is on.
      WVJsBridge.getInstance().setEnabled(false);
      showToastForDebug(activity, THIRD_URL_TOAST_FOR_DEBUG);
    } else { //其他的处理方式参考线上策略
      // A URL on neither list is reported to the whitelist monitor, and the remote is_render flag
      // alone sets both the bridge state and the return value.
      LazWhiteListMonitor.report(url, false);
      LLog.w("lzd.h5", "setWVJsBridgeEnable other:" + url + " isRenderUrl:" + isRenderUrl);
      WVJsBridge.getInstance().setEnabled(isRenderUrl);
      showToastForDebug(activity, UNKNOWN_URL_TOAST_FOR_DEBUG + " " + isRenderUrl);
      return isRenderUrl;
    }
    // Reached from the trusted and third-party branches.
    return true;
  }

  /**
   * 获取国家对应的weex错误页面
   */
  public static String getWeexErrorPage() {
    // The country code comes from the app-wide i18n manager and is compared as exact lower-case
    // text, e.g. "th" gives TH_ERROR_PAGE while "TH" falls to default.
    String country = I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry().getCode();
    switch (country) {
      case "id":
        return ID_ERROR_PAGE;
      case "sg":
        return SG_ERROR_PAGE;
      case "vn":
        return VN_ERROR_PAGE;
      case "my":
        return MY_ERROR_PAGE;
      case "ph":
        return PH_ERROR_PAGE;
      case "th":
        return TH_ERROR_PAGE;
      default:
        // Callers get null for any country that has no error page here and must handle it.
        return null;
    }
  }

  public static void showToastForDebug(Activity activity, String text) {
    // Shown only when Config.TEST_ENTRY is true; otherwise the call does nothing.
    if (Config.TEST_ENTRY) {
      Toast toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }
}
