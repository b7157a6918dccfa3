/*
 * Each call finds its target anew. It takes the web view's context, unwraps a
 * MutableContextWrapper, requires a GarberoActivity, and needs that activity's app to have an
 * active page whose render implements ISupportEvent. Parameters are parsed leniently, so missing
 * or broken JSON becomes an empty object, and an action then fails only on its own required key. A
 * return of true means the callback was answered with success or error; false means WindVane gets
 * an unhandled action.
 */
package com.alibaba.triver.pha_engine;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.GarberoActivity;

/**
 * WindVane plugin registered as "GarberoEvent". It hands the page's event calls to the render of
 * the app's active page: "setEventState" switches an event on or off ({eventName, subscribe}),
 * "fireEventCallback" answers an event the render sent with a callback ({eventId, data}).
 */
public class PHAGarberoBridge extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        // With no callback there is nothing to answer, and an empty action matches no case, so
        // both return unhandled.
        if (wvCallBackContext == null || TextUtils.isEmpty(action)) {
            return false;
        }
        // The render is resolved before the action name is checked, so even an unknown action gets
        // INVALID_ENVIRONMENT outside a GarberoActivity.
        ISupportEvent render = activeRender(wvCallBackContext);
        if (render == null) {
            wvCallBackContext.error("INVALID_ENVIRONMENT");
            return true;
        }
        JSONObject param = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                param = JSON.parseObject(params);
            } catch (Exception e) {
                // A parse failure is only logged, and param stays null so the empty object below
                // takes over.
                RVLogger.e("PHAGarberoBridge", "execute: params parse error", e);
            }
        }
        if (param == null) {
            param = new JSONObject();
        }
        if ("setEventState".equals(action)) {
            String eventName = param.getString("eventName");
            if (TextUtils.isEmpty(eventName)) {
                wvCallBackContext.error("INVALID_PARAM");
                return true;
            }
            // getBooleanValue yields false when "subscribe" is absent, so leaving it out
            // unsubscribes the event.
            render.setEventState(eventName, param.getBooleanValue("subscribe"));
            wvCallBackContext.success();
            return true;
        }
        if ("fireEventCallback".equals(action)) {
            String eventId = param.getString("eventId");
            if (TextUtils.isEmpty(eventId)) {
                wvCallBackContext.error("INVALID_PARAM");
                return true;
            }
            JSONObject data = param.getJSONObject("data");
            // Missing data reaches the render as an empty object, never as null.
            render.fireEventCallback(eventId, data == null ? new JSONObject() : data);
            wvCallBackContext.success();
            return true;
        }
        // Any other action name leaves the callback unanswered.
        return false;
    }

    /**
     * The render of the active page of the app whose activity holds the web view, when it takes
     * events; null otherwise.
     */
    private static ISupportEvent activeRender(WVCallBackContext wvCallBackContext) {
        if (wvCallBackContext.getWebview() == null) {
            return null;
        }
        Context context = wvCallBackContext.getWebview().getContext();
        // Web views built on a MutableContextWrapper carry the activity as its base context, and
        // only one level is unwrapped.
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof GarberoActivity)) {
            return null;
        }
        App app = ((GarberoActivity) context).getApp();
        // A missing app or no active page gives null, which execute reports as
        // INVALID_ENVIRONMENT.
        Page page = app == null ? null : app.getActivePage();
        if (page == null || !(page.getRender() instanceof ISupportEvent)) {
            return null;
        }
        return (ISupportEvent) page.getRender();
    }
}
