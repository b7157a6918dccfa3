/*
 * Forwards render calls to the app worker once an AppController is set, and to the base bridge
 * before then. Each call's params are copied, tagged with the event id and turned into an event
 * script for the worker, except the navbar position action, which is dispatched as a DOM event to
 * every non-null page view. Callbacks are stored by event id only for actions registered through
 * setCallbackAction and are consumed by invokeCallback.
 */
package pha.container;

import androidx.annotation.NonNull;

import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kernel.BaseRenderBridge;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.ui.view.IPageView;
import com.taobao.pha.core.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RenderBridge2 extends BaseRenderBridge {
  /**
   * While null, b hands every call to the base class.
   */
  public AppController appController;

  public RenderBridge2(Node node) {
    super(node);
  }

  /**
   * 是否需要callback
   */
  public ArrayList<String> callbackActions = new ArrayList<String>();


  /**
   * Pending callbacks by event id; a repeated id replaces the earlier entry.
   */
  public HashMap<String, SendToRenderCallback> callbacks = new HashMap<String, SendToRenderCallback>();

  /**
   * Returns false, sending nothing, when a callback comes with an action not registered for
   * callbacks; every other forwarded call returns true. Example: action x registered and a
   * callback given, so the callback is stored under the event id, the script is evaluated and true
   * is returned.
   */
  @Override
  public boolean b(RenderCallContext context, SendToRenderCallback callback) {
    if (appController != null) {
      JSONObject inputParams = context.getParam();
      if (inputParams == null) {
        inputParams = new JSONObject();
      }
      // Copying keeps the eventId put from changing the context's own param object.
      inputParams = inputParams.clone();
      String eventId = context.getEventId();
      inputParams.put("eventId", eventId);
      String action = context.getAction();
      // the navbar position update is dispatched to every page view instead of the worker
      if (action.equals("navigator.navBarPositionupdateNavbarPosition")) {
        // A missing data key is serialized as null inside the event detail.
        String script = "(function() { " +
          "\nnavigator.navBarPosition.dispatchEvent(new CustomEvent('updateNavbarPosition', { detail: " + JSON.toJSONString(inputParams.getJSONObject("data")) + "}));\n" + " })()";
        if (appController != null) {
          List<IPageView> pageViewList = (List<IPageView>) (List) appController.getPageViewList();
          for (IPageView pageView : pageViewList) {
            if (pageView != null) {
              pageView.evaluateJavaScript(script);
            }
          }
        }
        return true;
      }
      String sendToRenderScript = CommonUtils.getEventScriptString(action, inputParams, "Garbero");

      if (callback != null) {
        if (this.isCallbackAction(action)) {
          this.putCallback(eventId, callback);
          if (appController != null) {
            appController.getAppWorker().evaluateJavaScript(sendToRenderScript);
          }
          return true;
        } else {
          return false;
        }
      } else {
        if (appController != null) {
          appController.getAppWorker().evaluateJavaScript(sendToRenderScript);
        }
        return true;
      }
    }

    return super.b(context, callback);
  }

  /**
   * Fires and removes the stored callback, so each fires at most once; unknown ids are ignored.
   */
  public void invokeCallback(String callbackId, JSONObject result) {
    SendToRenderCallback callback = callbacks.get(callbackId);
    if (callback != null) {
      callback.onCallBack(result);
      callbacks.remove(callbackId);
    }
  }

  public final boolean isCallbackAction(String action) {
    return callbackActions.contains(action);
  }

  public void putCallback(String eventId, SendToRenderCallback callback) {
    callbacks.put(eventId, callback);
  }

  /**
   * Keeps each action at most once; asking for the current state changes nothing.
   */
  public void setCallbackAction(String action, boolean hasCallback) {
    if (hasCallback == false && callbackActions.contains(action)) {
      callbackActions.remove(action);
    } else if (hasCallback == true && !callbackActions.contains(action)) {
      callbackActions.add(action);
    }
  }

  public void setAppController(@NonNull AppController appController) {
    this.appController = appController;
  }
}
