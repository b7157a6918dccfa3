/*
 * Routes a tapped push notification, or an Agoo notification command, to a screen in the app.
 * handleActionParams reads "notifyContentTargetUrl" and the "exts" object inside the JSON "body"
 * from the bundle. It then picks one of four routes: the notice service with the exts data, the
 * order detail page, the notice service with the chat URL, or the navigator service. When the
 * activity itself is launched, onCreate accepts only an intent whose action is the Agoo command.
 * It runs CommandTask off the main thread; the task calls handleActionCommand and then finishes
 * the activity.
 */
package com.sc.lazada.notice.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.router.service.message.INoticeService;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.router.api.INavigatorService;

import config.NavConfig;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.AppLogger;
import app.push.AgooNotifyReporter;
import service.ServiceLocator;

import org.android.agoo.intent.IntentUtil;

/**
 * 通知栏的回调Activity
 */
public class NotifyJumpActivity extends AbsBaseActivity {

    private static final String TAG = "NotifyJumpActivity";

    /**
     * Passes isAutoCancel as false, so an order-detail jump from here carries warmStart "1".
     */
    public static void startNotifyJump(Context context, Bundle bundle) {
        handleActionParams(context, bundle, false);
    }

    /**
     * 接收消息并分类跳转到对应的Activity
     */
    public static void handleActionParams(Context context, Bundle bundle, boolean isAutoCancel) {
        // A null bundle has nothing to route, so nothing is opened.
        if (bundle == null) {
            return;
        }
        String targt = bundle.getString("notifyContentTargetUrl");
        AppLogger.info(TAG, "notify- handleActionPrams, targetUrl: " + targt);
        JSONObject dataObj = null;
        // Only the "exts" object of the body is kept. A parse failure is only logged and leaves
        // dataObj null, which forces the URL-based branch below.
        String bodyStr = bundle.getString("body");
        AppLogger.debug(TAG, "notify- handleActionPrams, bodyStr: " + bodyStr);
        if (bodyStr != null) {
            try {
                JSONObject bodyJson = JSON.parseObject(bodyStr);
                if (bodyJson != null) {
                    dataObj = bodyJson.getJSONObject("exts");
                }
            } catch (Exception e) {
                AppLogger.error(TAG, "notify- handleActionPrams, body parse error: " + e.getMessage());
            }
        }
        INoticeService messageService = ServiceLocator.getInstance().getService(INoticeService.class);
        // The notice service takes the exts data only when there is no target URL and lazadaType
        // is 1. Any other case falls through to URL routing.
        if (StringUtils2.isEmpty(targt) && dataObj != null && dataObj.getIntValue("lazadaType") == 1) {
            AppLogger.debug(TAG, "notify- handleActionPrams messageService: " + messageService);
            if (messageService != null) {
                messageService.onNotificationClick(dataObj, isAutoCancel);
            }
        } else {
            if (StringUtils2.isEmpty(targt)) {
                // An empty target becomes the main page URL built from the configured scheme and
                // host, which then goes to the navigator branch below.
                targt = NavConfig.getScheme() + "://" + NavConfig.getHost() + "/main";
            } else {
                try {
                    Uri uri = Uri.parse(targt);
                    // Both orderId and tab must be non-empty to open order detail. For example
                    // "...?orderId=123&tab=all" opens /order/detail with orderId 123 and tab all,
                    // and the method returns there. A parse error is only logged, and routing
                    // continues below.
                    String jumpString = uri.getQueryParameter("orderId");
                    String activityName = uri.getQueryParameter("tab");
                    if (!TextUtils.isEmpty(jumpString) && !TextUtils.isEmpty(activityName)) {
                        AppLogger.debug(TAG, "notify- handleActionPrams, gotoOrderDetailActivity");
                        // warmStart is "0" on the read-command path (isAutoCancel true) and "1"
                        // otherwise. NEW_TASK allows the start from a Context that is not an
                        // Activity.
                        ServiceLocator.getInstance().build("/order/detail").withString("orderId", jumpString).withString("tab", activityName).withString("warmStart", isAutoCancel ? "0" : "1").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(context);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.error(TAG, "notify- onNotifyClick messageService: " + e.getMessage());
                }
            }
            // indexOf must be greater than 0, so "/chat_page" has to appear after the first
            // character of the URL.
            if (!TextUtils.isEmpty(targt) && targt.indexOf("/chat_page") > 0) {
                if (messageService != null) {
                    messageService.onNotificationClick(targt, context, bundle);
                }
            } else {
                AppLogger.debug(TAG, "notify- handleActionPrams, goToTargetActivityWithNav");
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, targt, bundle);
            }
        }
    }

    /**
     * Only "message_readed" and "message_deleted" are reported to AgooNotifyReporter, and only a
     * read command is also routed, with isAutoCancel true. Any other command is ignored.
     */
    public static void handleActionCommand(Context context, Intent commandIntent) {
        String actionCommand = commandIntent.getStringExtra("command");
        AppLogger.debug(TAG, "actionCommand --->[" + actionCommand + "]");
        AgooNotifyReporter manager = new AgooNotifyReporter(context);
        if (TextUtils.equals(actionCommand, "message_readed") || TextUtils.equals(actionCommand, "message_deleted")) {
            manager.onUserCommand(commandIntent);
            if (TextUtils.equals(actionCommand, "message_readed")) {
                handleActionParams(context, commandIntent.getExtras(), true);
            }
        }
    }

    /**
     * An empty or different action, or a failure to start the task, finishes the activity at once.
     */
    public void handleUserCommand(Context context, Intent intentUser) {
        String action = intentUser.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (TextUtils.equals(action, IntentUtil.getAgooCommand(context))) {
                try {
                    new CommandTask().execute(context, intentUser);
                } catch (Throwable throwable) {
                    AppLogger.info(TAG, "onUserCommand is error,e=" + throwable.toString());
                    AppLogger.info(TAG, Log.getStackTraceString(throwable));
                    finish();
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent userIntent = getIntent();
        if (userIntent != null) {
            handleUserCommand(this, userIntent);
        } else {
            finish();
        }
    }

    /**
     * objects[0] must be the Context and objects[1] the Intent, matching the execute call in
     * handleUserCommand. The activity finishes once routing is done.
     */
    public class CommandTask extends AsyncTask<Object, Void, Void> {
        public CommandTask() {
        }

        @Override
        public Void doInBackground(Object... objects) {
            handleActionCommand((Context) objects[0], (Intent) objects[1]);
            finish();
            return null;
        }
    }

}
