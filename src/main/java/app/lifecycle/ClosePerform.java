/*
 * Closes a mini-app. performClose either asks the app's page, through a closeWindow message,
 * whether it may close, or exits at once through the subclass's exitApp. The closing flag and
 * closeTime on the shared CloseCallback carry state from the request to its reply, and the reply
 * decides whether to exit.
 */
package app.lifecycle;

import android.text.TextUtils;

import com.alibaba.ariver.app.AppUtils;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.GoBackCallback;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.point.AppInterceptBackProxy;
import com.alibaba.triver.utils.CommonUtils;

import java.util.Map;

public abstract class ClosePerform {
   public App app;
   public AppModel appModel;
   public ClosePerform.CloseCallback callback = new ClosePerform.CloseCallback();
   /**
    * Null means the access list has not been checked yet; the first reply fills it in and later
    * replies reuse it.
    */
   public Boolean interceptEnabled = null;

   public ClosePerform(App app) {
      this.app = app;
      if (app != null) {
         this.appModel = app.getData(AppModel.class);
      }

   }

   public boolean isInAccessList() {
      if (this.app == null) {
         return false;
      } else {
         try {
            // The value is read as a JSON array of app ids, so ["a","b"] gives true for app id
            // "b". A missing group, an empty value or a parse error gives false.
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("garbero_white_list_config");
            if (configs != null) {
               String listStr = configs.get("closeWindowAccessList");
               if (!TextUtils.isEmpty(listStr)) {
                  JSONArray array = JSON.parseArray(listStr);
                  if (array != null) {
                     return array.contains(this.app.getAppId());
                  }
               }
            }
         } catch (Exception e) {
            RVLogger.e("Garbero:CloseWindowPerform", "enableInterceptBack() getAccessList error", e);
         }

         return false;
      }
   }

   public void performClose(final GoBackCallback callback) {
      final long now = System.currentTimeMillis();
      // Ask the page only when no close request is pending and the last one is older than 500 ms
      final boolean allowClose = !this.callback.closing && now - this.callback.closeTime > 500L;
      // Example: a request sent at t=1000 and still unanswered makes a call at t=1200 exit
      // directly. A call at t=1300 after a reply also exits directly, because closeTime is still
      // 1000. A call at t=1600 after a reply goes through the bridge again.
      if (allowClose) {
         RVLogger.d("TalrenorEngine:ClosePerform", "send closeWindow event to bridge!");
         RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            public void run() {
               // If the back-intercept proxy takes the close, no message is sent, the flag stays
               // clear, and the given callback is neither stored nor called.
               if (RVProxy.get(AppInterceptBackProxy.class) == null || !RVProxy.get(AppInterceptBackProxy.class).doIntercept(ClosePerform.this.app, ClosePerform.this.appModel)) {
                  ClosePerform.this.callback.closing = true;
                  ClosePerform.this.callback.closeTime = now;
                  ClosePerform.this.callback.setGoBackCallback(callback);
                  ClosePerform.this.sendCloseWindow();
               }

            }
         });
      } else {
         RVLogger.d("TalrenorEngine:ClosePerform", "ignore bridge, perform exit!");
         this.exitApp(callback);
      }

   }

   public final void sendCloseWindow() {
      AppUtils.sendToApp(this.app, "closeWindow", null, new SendToRenderCallback() {
         public void onCallBack(JSONObject data) {
            if (ClosePerform.this.callback != null) {
               ClosePerform.this.callback.onCallBack(data);
            }

         }
      });
   }

   public abstract void exitApp(GoBackCallback callback);

   public class CloseCallback implements SendToRenderCallback {
      public boolean closing = false;
      public long closeTime = 0L;
      public GoBackCallback goBackCallback;

      public void setGoBackCallback(GoBackCallback callback) {
         this.goBackCallback = callback;
      }

      public void onCallBack(JSONObject data) {
         // The flag is cleared on every reply before any other check. When CommonUtils.L0()
         // returns true nothing else happens, so no exit follows.
         this.closing = false;
         if (!CommonUtils.L0()) {
            // A page keeps the app open only by replying with prevent or prevented set to true,
            // and only while its app id is on the access list. Any other reply exits using the
            // callback stored with the request.
            boolean prevent = JSONUtils.getBoolean(data, "prevent", false) || JSONUtils.getBoolean(data, "prevented", false);
            if (ClosePerform.this.interceptEnabled == null) {
               ClosePerform.this.interceptEnabled = ClosePerform.this.isInAccessList();
            }

            RVLogger.d("TalrenorEngine:ClosePerform", "closeWindow event prevent " + prevent + " with cfgOpen: " + ClosePerform.this.interceptEnabled);
            if (prevent && ClosePerform.this.interceptEnabled) {
               return;
            }

            ClosePerform.this.exitApp(this.goBackCallback);
         }

      }
   }
}
