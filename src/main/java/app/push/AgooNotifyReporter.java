/*
 * Wires click and dismiss actions onto push notifications and reports those actions to analytics
 * and the push service. attachIntents gives a notification a content intent carrying the
 * "message_readed" command and a delete intent carrying "message_deleted"; if either intent can't
 * be created, reportAction rebuilds the message from the bundle and records that failure.
 * onUserCommand later receives those commands, reports a click or delete event, notifies
 * TaobaoRegister and hands trackable messages to PushTracker. reportEvent sends each op name to
 * both TBS and AppMonitor.
 */
package app.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.util.Logger2;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.agoo.notification.model.AgooPushMessage;
import com.global.seller.center.middleware.log.LogHelper;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.statistic.TBS;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.locale2.CountryLocale;
import app.message.MessageFilter;
import tracking.AnalyticsTracker;

import org.android.agoo.intent.IntentUtil;

public class AgooNotifyReporter {

    /**
     * Needed only by onUserCommand, which passes it to the TaobaoRegister calls.
     */
    public Context context = null;


    public AgooNotifyReporter(Context context) {
        this.context = context;

    }

    /**
     * Returns three slots; a null message leaves all three null, and a missing body or exts gives
     * "messageId=" and "accountId=" with empty values.
     */
    public static String[] buildReportTags(AgooPushMessage agooPushMessage) {
        String[] tags = new String[3];
        if (agooPushMessage != null) {
            tags[0] = "agooMessageId=" + agooPushMessage.getMessageId();
            tags[1] = "messageId=" + (agooPushMessage.getBody() != null && agooPushMessage.getBody().getExts() != null ? agooPushMessage.getBody().getExts().getMessageId()
                    : "");

            tags[2] = "accountId=" + (agooPushMessage.getBody() != null && agooPushMessage.getBody().getExts() != null ? agooPushMessage.getBody().getExts()
                    .getPublicAccountId() : "");

        }
        return tags;
    }


    public static Notification.Builder attachIntents(Notification.Builder builder, Context context, Bundle bundle, int notificationId) {

        // A null builder is returned unchanged with no intents and no reports.
        if (null != builder) {
            int flag = PendingIntent.FLAG_UPDATE_CURRENT;
            // From API 23 the intents are also marked immutable; FLAG_UPDATE_CURRENT makes an
            // existing matching PendingIntent take the new extras.
            if (Build.VERSION.SDK_INT >= 23) {
                flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            }

            //用户点击事件处理
            Intent openIntent = IntentUtil.createComandIntent(context, "message_readed");
            if (openIntent != null) {
                openIntent.putExtras(bundle);
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request codes derived from the notification id keep each notification's
                // PendingIntents apart, so one notification's bundle does not replace another's;
                // the click uses id+1 and the delete id+2.
                PendingIntent pi = PendingIntent.getActivity(context, notificationId + 1,
                        openIntent, flag);
                builder.setContentIntent(pi);
            } else {
                // The failure is reported against the message rebuilt from the bundle, e.g. op
                // "agoo_click_intent_null".
                reportAction(bundle, "agoo_click_intent_null");
            }

            //用户清除事件处理
            Intent delIntent = IntentUtil.createComandIntent(context, "message_deleted");
            if (delIntent != null) {
                delIntent.putExtras(bundle);
                PendingIntent dpi = PendingIntent.getBroadcast(context, notificationId + 2,
                        delIntent, flag);
                builder.setDeleteIntent(dpi);
            } else {
                reportAction(bundle, "agoo_delete_intent_null");
            }
        }
        return builder;
    }

    public static void reportAction(Bundle bundle, String op) {

        // With a null bundle the message is built from empty id and body; getString can still
        // return null for absent keys.
        String messageId = "";
        String body = "";
        if (null != bundle) {
            messageId = bundle.getString("id");
            body = bundle.getString("body");
        }
        AgooPushMessage agooMessage = null;
        try {
            agooMessage = MessageFilter.buildMessage(messageId, body);
            reportEvent(agooMessage, op);
        } catch (Exception e) {
            LogHelper.info("AgooNotifyReporter", "reportAction error,e=" + e);
            LogHelper.info("AgooNotifyReporter", Log.getStackTraceString(e));
        }


    }

    /**
     * 事件上报
     */
    public static void reportEvent(AgooPushMessage agooMessage, String op) {
        // Without a parsed message nothing is sent.
        if (agooMessage == null) {
            return;
        }

        // Event id 19999 carries the op as its argument and the three tags from buildReportTags.
        TBS.Ext.commitEvent("AgooNotifyReporter", 19999, op, null, null, buildReportTags(agooMessage));

        AppMonitor.Counter.commit("AgooNotifyReporter", op, agooMessage.getMessageId(), 0);
        // The tags are rebuilt for the debug line.
        LogHelper.debug("AgooNotifyReporter", op + ": " + Arrays.toString(buildReportTags(agooMessage)));
    }

    /**
     * 用户清除、用户点击统一处理 用户体验相关数据，用于推送上报
     */
    public final void onUserCommand(Intent intent) {
        try {
            String cmd = intent.getStringExtra("command");
            Logger2.logMessage("AgooNotifyReporter", "onUserCommand,command=" + cmd + ",intent=" + intent.toString());
            // Intents without a command are ignored.
            if (TextUtils.isEmpty(cmd)) {
                return;
            }
            intent.getStringExtra("message_source");
            String msgId = intent.getStringExtra("id");
            // The parsed message may be null; reportEvent then sends nothing, but the
            // TaobaoRegister calls below still run with the raw "id" extra.
            AgooPushMessage agooMessage = MessageFilter.parseMessage(intent);
            if (TextUtils.equals(cmd, "message_deleted")) {
                reportEvent(agooMessage, "agoo_delete");
                // Dismissal is reported to the push service with the intent's id even when parsing
                // failed.
                TaobaoRegister.dismissMessage(context, msgId, null);//上报消息忽略 和 删除的信息
                // 上报消息。
                if (MessageFilter.isTrackable(agooMessage)) {
                    PushTracker.trackPushDeleted(agooMessage,intent.getExtras());
                }

            } else if (TextUtils.equals(cmd, "message_readed")) {
                reportEvent(agooMessage, "agoo_click");
                TaobaoRegister.clickMessage(context, msgId, null);//上报消息点击。上报埋点。

                // Only messages whose exts carry a non-empty direction get this extra analytics
                // event with time, country code and message id.
                if (agooMessage != null && agooMessage.getBody() != null && agooMessage.getBody().getExts() != null && !TextUtils.isEmpty(agooMessage.getBody().getExts().getDirection())) {
                    Map<String, String> properties = new HashMap<>();
                    properties.put("log_time", System.currentTimeMillis() + "");
                    // 接收push的启动 添加消息启动
                    properties.put("venture", CountryLocale.getCountryCode() + "");
                    properties.put("message_id", agooMessage.getBody().getExts().getMessageId());
                    properties.put("log_step", "openAgooPushByClient");
                    AnalyticsTracker.sendEventWithProperties("MessageUTTrack", "", properties);
                }

                // Click tracking uses the intent's extras, so receive_time and trace come from
                // what was stored on the intent.
                if (MessageFilter.isTrackable(agooMessage)) {
                    PushTracker.trackPushClicked(agooMessage,intent.getExtras());
                }
                Logger2.logDebug("AgooNotifyReporter", "AGOO_CLICK_ID:" + intent.getExtras());

            }
        } catch (Throwable e) {
            // Any Throwable, including a null intent, is counted under
            // "handleUserCommand_exception" and logged instead of propagating.
            AppMonitor.Counter.commit("AgooNotifyReporter", "handleUserCommand_exception", "", 0);
            LogHelper.info("AgooNotifyReporter", "handleUserCommand_exception" + e.toString());
        }
    }

}
