/*
 * Relays an event raised by one web page to each web fragment in the same H5Activity that has
 * registered for that event name. The first argument is a JSON string holding event and param. The
 * second is the bridge callback, whose webview leads to the hosting activity. Fragments opt in
 * through addMark, which the addEventListener bridge action calls. isMarked is then checked here
 * for each fragment.
 */
package com.global.seller.center.container.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.container.h5.BaseWebFragment;
import com.global.seller.center.container.h5.H5Activity;

import java.util.List;

/**
 * Js事件监听器实现
 * 目前只监听了H5中派发的事件，通过方法onEvent实现
 */
public class JsEventListener implements WVEventListener {

    @Override
    public WVEventResult onEvent(int eventId, WVEventContext wvEventContext, Object... args) {
        // 3005: H5派发的事件
        if (eventId == 3005 && args != null && args.length == 2
                && args[0] instanceof String) {
            JSONObject jsonObject;
            try {
                // Malformed JSON is caught and treated like a null parse, so the event is dropped
                // without a reply.
                jsonObject = JSON.parseObject((String) args[0]);
            } catch (RuntimeException e) {
                jsonObject = null;
            }
            if (jsonObject == null) {
                return null;
            }
            String event = jsonObject.getString("event");
            String params = jsonObject.getString("param");
            WVCallBackContext context = (WVCallBackContext) args[1];
            if (context != null && context.getWebview() != null) {
                Context wvContext = context.getWebview().getContext();
                // Only H5Activity hosts are searched. Pages in any other host get no relay.
                if (wvContext instanceof H5Activity) {
                    List<Fragment> fragments = ((FragmentActivity) wvContext).getSupportFragmentManager().getFragments();
                    for (Fragment f:fragments) {
                        BaseWebFragment h5Fragment = (BaseWebFragment)f;
                        // Every marked fragment receives the notification with the raw param
                        // string, including the sending page's fragment if it is marked.
                        if (h5Fragment.isMarked(event)) {
                            WVStandardEventCenter.postNotificationToJS(h5Fragment.currentWebView(), event, params);
                        }
                    }
                }
            }
        }
        // Returns null on every path, so no event result is given back.
        return null;
    }
}
