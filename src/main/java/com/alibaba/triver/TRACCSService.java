/*
 * Receives ACCS push messages and, when IDE push is enabled, opens the URL they carry. onData
 * decodes the payload as JSON and acts only when "from" is "miniapp_ide" and "url" is not empty.
 * It opens the URL through IRouterProxy from the top activity, or from the application context
 * when there is none, with a slide-in animation. The other callbacks have empty bodies.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.proxy.IRouterProxy;
import com.shop.sellercenter.R;
import com.taobao.accs.base.TaoBaseService;

import app.widget.config.ZalvoVexController;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class TRACCSService extends TaoBaseService
    implements Serializable {
  @Override
  public void onData(String serviceId, String dataId, String tag, byte[] data,
      ExtraInfo extraInfo) {
    try {
      if (ZalvoVexController.isIdePushEnabled()) {
        // new String(data) uses the platform default charset. A null array throws here, and the
        // catch below swallows it.
        String jsonString = new String(data);
        if (TextUtils.isEmpty(jsonString)) {
          return;
        }
        // Malformed JSON throws and also ends in the catch. A message without "from" or "url" is
        // ignored.
        JSONObject msgObj = JSON.parseObject(jsonString);

        // 正常拉起流程
        if (msgObj != null && msgObj.containsKey("from") && msgObj.containsKey("url") && TextUtils.equals("miniapp_ide", msgObj.getString("from"))) {
          String url = msgObj.getString("url");
          if (TextUtils.isEmpty(url)) {
            return;
          }
          // 打开新的url
          RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
          if (environmentService == null) {
            return;
          }
          Context context = null;
          // Falls back to the application context when the weak reference is null or has been
          // cleared.
          WeakReference<Activity> weakReference = environmentService.getTopActivity();
          if (weakReference != null && weakReference.get() != null) {
            context = weakReference.get();
          } else {
            context = environmentService.getApplicationContext();
          }
          // Only the enter pair of the sideways slide is set here.
          ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
              context,
              R.anim.talrenor_fragment_translate_in_left,
              R.anim.talrenor_fragment_translate_out_left);

          //打开小程序
          IRouterProxy routerProxy = RVProxy.get(IRouterProxy.class);
          routerProxy.openURL(context, null, url, null, options.toBundle());
        }
      }
    } catch (Throwable e) {
      // Every Throwable is printed and swallowed, so nothing escapes onData.
      e.printStackTrace();
    }
  }

  @Override
  public void onBind(String serviceId, int errCode, ExtraInfo extraInfo) {

  }

  @Override
  public void onResponse(String serviceId, String dataId, int errCode, byte[] data, ExtraInfo extraInfo) {

  }

  @Override
  public void onSendData(String serviceId, String dataId, int errCode, ExtraInfo extraInfo) {

  }

  @Override
  public void onUnbind(String serviceId, int errCode, ExtraInfo extraInfo) {

  }
}
