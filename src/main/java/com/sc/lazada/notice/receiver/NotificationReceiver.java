/*
 * Handles push notification commands that arrive as broadcasts with the Agoo command action.
 * onReceive hands the intent to an AsyncTask, which runs handleIntentParam off the main thread.
 * handleIntentParam reports read and deleted commands through AgooNotifyReporter. For read
 * commands it also passes the intent extras to handleActionPrams with isWarmStart true.
 * handleActionPrams then picks where the click goes: a message-service click, the order detail
 * page, a chat page through the notice service, or general navigation.
 */
package com.sc.lazada.notice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.push.AgooNotifyReporter;
import app.util.Logger2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.router.service.message.INoticeService;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;

import config.NavConfig;

import org.android.agoo.intent.IntentUtil;

import service.ServiceLocator;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast with no action is dropped before the command comparison.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (TextUtils.equals(action, IntentUtil.getAgooCommand(context))) {
            try {
                // The catch logs failures in starting the task so they do not escape onReceive.
                // Exceptions thrown later inside doInBackground run on another thread and are not
                // caught here.
                new CommandTask().execute(context, intent);
            } catch (Throwable e) {
                LogHelper.info("NotificationReceiver", "onUserCommand is error," + "e=" + e.toString());
                LogHelper.info("NotificationReceiver", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Entry point for callers outside the read command path. It passes isWarmStart false, so the
     * order detail route sends warmStart "1".
     */
    public static void handleActionPrams(Context context, Bundle actionParams) {
        handleActionPrams(context, actionParams, false);
    }


    /**
     * The execute arguments must be exactly a Context then an Intent, in that order, because
     * doInBackground casts positions 0 and 1.
     */
    public class CommandTask extends AsyncTask<Object, Void, Void> {

        @Override
        public Void doInBackground(Object... params) {
            handleIntentParam((Context) params[0], (Intent) params[1]);
            return null;
        }

    }

    public static void handleIntentParam(Context context, Intent intent) {
        String actionCommand = intent.getStringExtra("command");
        LogHelper.debug("NotificationReceiver", "actionCommand --->[" + actionCommand + "]");
        AgooNotifyReporter reporter = new AgooNotifyReporter(context);
        // Only these two commands are reported. Any other command, including a missing one
        // (TextUtils.equals accepts null), is ignored.
        if (TextUtils.equals(actionCommand, "message_readed")
                || TextUtils.equals(actionCommand, "message_deleted")) {
            reporter.onUserCommand(intent);

            // Deleted messages are only reported. Only read messages go on to navigation.
            if (TextUtils.equals(actionCommand, "message_readed")) {
                handleActionPrams(context, intent.getExtras(), true);
            }
        }
    }

    /**
     * Chooses one destination for a clicked notification. Null params do nothing.
     */
    public static void handleActionPrams(Context context, Bundle actionParams, boolean isWarmStart) {
        if (actionParams == null) {
            return;
        }

        String targetUrl = actionParams.getString("notifyContentTargetUrl");
        LogHelper.info("NotificationReceiver", "notify- handleActionPrams, targetUrl: " + targetUrl);

        String bodyStr = actionParams.getString("body");
        LogHelper.debug("NotificationReceiver", "notify- handleActionPrams, bodyStr: " + bodyStr);

        JSONObject contentExts = null;
        // The body is optional JSON. If it is absent, fails to parse or has no "exts" object,
        // contentExts stays null and the click takes the URL route.
        if (bodyStr != null) {
            try {
                JSONObject body = JSON.parseObject(bodyStr);
                if (body != null) {
                    contentExts = body.getJSONObject("exts");
                }
            } catch (Exception e) {
                LogHelper.info("NotificationReceiver", "notify- handleActionPrams, body parse error: " + e.toString());
            }
        }
        INoticeService messageService = ServiceLocator.getInstance().getService(INoticeService.class);
        // All three must hold: no target URL, parsed exts, and lazadaType 1. getIntValue gives 0
        // for a missing key. For example, an empty URL with lazadaType 2 goes to the else branch
        // and opens the main page.
        if (StringUtils2.isEmpty(targetUrl) && contentExts != null && contentExts.getIntValue("lazadaType") == 1) {
            LogHelper.debug("NotificationReceiver", "notify- handleActionPrams messageService: " + messageService);
            if (messageService != null) {
                messageService.onNotificationClick(contentExts, isWarmStart);
            }
        } else {
            if (StringUtils2.isEmpty(targetUrl)) {
                // With no URL, the fallback is the app's own scheme and host with path "/main",
                // which later goes to Dragon.
                targetUrl = NavConfig.getScheme() + "://" + NavConfig.getHost() + "/main";
            } else {
                try {
                    Uri data = Uri.parse(targetUrl);
                    String orderId = data.getQueryParameter("orderId");
                    String tab = data.getQueryParameter("tab");
                    // Both query parameters must be non-empty. A URL with only orderId falls
                    // through to the chat or generic routes.
                    if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(tab)) {
                        LogHelper.debug("NotificationReceiver", "notify- handleActionPrams, gotoOrderDetailActivity");
                        // The warmStart extra is inverted: "0" for a warm start and "1" otherwise.
                        // The return skips the generic routes below.
                        ServiceLocator.getInstance().build("/order/detail").withString("orderId", orderId)
                                .withString("tab", tab).withString("warmStart", isWarmStart ? "0" : "1")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(context);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger2.logDebug("NotificationReceiver", "notify- onNotifyClick messageService: " + e.getMessage());
                }
            }

            // indexOf must be greater than 0, so "/chat_page" only matches after at least one
            // character. A chat URL is dropped silently when the notice service is missing.
            if (!TextUtils.isEmpty(targetUrl) && targetUrl.indexOf("/chat_page") > 0) {
                if (messageService != null) {
                    messageService.onNotificationClick(targetUrl, context, actionParams);
                }
            } else {
                LogHelper.debug("NotificationReceiver", "notify- handleActionPrams, goToTargetActivityWithNav");
                // Every other URL, including the default main URL, is opened with the original
                // params attached.
                Dragon.goToTargetActivity(context, targetUrl, actionParams);
            }
        }
    }
}
