/*
 * Handles push messages delivered as intents. It reads the id and body extras, parses them with
 * MessageFilter, and tracks receipt using the message's account and message ids. Site messages
 * stop there, before exposure tracking. Every other message is tracked as exposed and offered to
 * handleImMessage. That method queues it for AgooForIMService when it targets the logged-in
 * seller, drops an IM message aimed at another seller, and otherwise leaves it to
 * NotificationManger to show a notification.
 */
package com.global.seller.center.middleware.agoo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util.DeviceInfo2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.agoo.notification.NotificationManger;
import com.global.seller.center.middleware.agoo.notification.model.AgooPushMessage;
import com.global.seller.center.middleware.agoo.notification.model.AgooPushMessgeBodyExts;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.LogHelper;
import com.taobao.agoo.TaobaoBaseIntentService;

import java.util.HashMap;
import java.util.Map;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.message.MessageFilter;
import tracking.AnalyticsTracker;

import org.android.agoo.common.Config;

/**
 * Description : Message Received
 *
 */
public class LazadaAgooService extends TaobaoBaseIntentService {

    @Override
    public void onMessage(Context context, Intent intent) {
        String agooMessageId = intent.getStringExtra("id");
        String messageBody = intent.getStringExtra("body");

        LogHelper.warn(LZDLogBase.Module.AGOO, "LazadaAgooService", "Receive Agoo:" + agooMessageId);
        LogHelper.debug("LazadaAgooService", "onMessage: agooMessageId=" + agooMessageId + " | "
                + "messageBody=" + messageBody);

        // The parsed message is used below without a null check.
        AgooPushMessage pushMessage = MessageFilter.parseMessage(agooMessageId, messageBody);

        String accountId = null;
        String messageId = null;
        String type = null;

        // Without a body or exts, accountId, messageId and type stay null and are passed to the
        // trackers as null.
        if (pushMessage.getBody() != null && pushMessage.getBody().getExts() != null) {
            AgooPushMessgeBodyExts exts = pushMessage.getBody().getExts();
            accountId = exts.getAccountId();
            messageId = exts.getMessageId();

            type = "0";
        }

        AgooPushTracker.trackPushReceive(accountId, messageId, type);

        // A site message is counted as received but gets neither exposure tracking, IM routing nor
        // a notification.
        if (isSiteMessage(pushMessage)) {
            return;
        }
        AgooPushTracker.trackAgooPushExposure(accountId, messageId, type);

        // false means the message was not consumed as IM, so it becomes a system notification.
        if (!handleImMessage(context, intent, pushMessage)) {
            NotificationManger.getInstance().showNotification(intent, pushMessage, AppContext2.getApplication());
        }
    }

    /**
     * Returns true when the message is consumed: either queued for the IM service or dropped as an
     * IM message for a different seller. It returns false, meaning show a notification, for
     * filtered messages, for non-IM messages that do not match the logged-in seller, and after any
     * error.
     */
    public final boolean handleImMessage(Context context, Intent intent, AgooPushMessage pushMessage) {
        LogHelper.debug("LazadaAgooService", "onMessage: dispatch");
        // A filtered message returns false, so it is shown as a notification rather than routed to
        // IM.
        if (MessageFilter.isFiltered(pushMessage)) {
            return false;
        }

        try {
            Intent imIntent = new Intent();
            boolean isIMMsg = false;
            // Without exts, imIntent stays empty, sellerId reads as null and no login match is
            // possible.
            if (pushMessage != null && pushMessage.getBody() != null && pushMessage.getBody().getExts() != null) {
                imIntent.putExtra("messageId", pushMessage.getBody().getExts().getMessageId());
                imIntent.putExtra("sessionViewId", pushMessage.getBody().getExts().getConversation());
                imIntent.putExtra("userId", pushMessage.getBody().getExts().getUserId());
                imIntent.putExtra("accountId", pushMessage.getBody().getExts().getAccountId());
                imIntent.putExtra("sellerId", pushMessage.getBody().getExts().getSellerId());
                imIntent.putExtra("buyerUserId", pushMessage.getBody().getExts().getBuyerUserId());
                imIntent.putExtra("type", pushMessage.getBody().getExts().getType());
                imIntent.putExtra("sendTime", pushMessage.getBody().getExts().getSendTime());
                imIntent.putExtra("direction", pushMessage.getBody().getExts().getDirection());
                imIntent.putExtra("AliAgooMsgID", pushMessage.getMessageId());

                // track the receipt of IM messages
                if (!TextUtils.isEmpty(pushMessage.getBody().getExts().getMessageId())) {
                    isIMMsg = true;

                    Map<String, String> params = new HashMap<>();
                    // Concatenating with "" turns a null value into the text "null"; the other
                    // values are put in as they are and may be null.
                    params.put("log_time", "" + System.currentTimeMillis());
                    params.put("venture", "" + CountryLocale.getCountryCode());
                    params.put("sender_device_id", "" + DeviceInfo2.getImei(AppContext2.getContext()));
                    params.put("message_id", pushMessage.getBody().getExts().getMessageId());
                    params.put("log_step", "receiveAgooPushByClient");
                    params.put("direction", pushMessage.getBody().getExts().getDirection());
                    params.put("buyer_user_id", pushMessage.getBody().getExts().getBuyerUserId());
                    params.put("seller_id", pushMessage.getBody().getExts().getSellerId());
                    params.put("born_time_server", pushMessage.getBody().getExts().getSendTime());
                    params.put("receiver_device_id", "" + Config.getDeviceToken(AppContext2.getContext()));
                    params.put("receiver_side", "SellerApp");
                    params.put("receiver_device_type", "Android");

                    AnalyticsTracker.sendEventWithProperties("MessageUTTrack", "", params);
                }
            }

            // Null when exts were missing, since imIntent then has no extras.
            String targetSellerId = imIntent.getStringExtra("sellerId");

            // For example, if the login id and sellerId are both "123", the message is queued for
            // IM. With sellerId "456" and a messageId present, it is tracked as push_notme and
            // returns true with no notification. With sellerId "456" and no messageId, it falls
            // through to false and a notification is shown.
            if (StringUtils2.isNotEmpty(AppContext2.getLoginInterface().getUserId())
                    && StringUtils2.isEqual(AppContext2.getLoginInterface().getUserId(), targetSellerId)) {
                // The message is queued with the IM fields copied into imIntent above.
                AgooForIMService.enqueue(this, imIntent);
                LogHelper.debug("LazadaAgooService", "onMessage: sync im message");
                return true;
            } else if (isIMMsg) {
                LogHelper.debug("LazadaAgooService", "onMessage: the message is invalid");
                Map<String, String> params = new HashMap<>();
                params.put("sellerId", targetSellerId);
                params.put("loginSellerId", AppContext2.getLoginInterface().getUserId());
                AnalyticsTracker.sendEventWithProperties("Page_agoo_push_gcm", "push_notme", params);
                return true;
            }
        } catch (Throwable throwable) {
            LogHelper.info(LZDLogBase.Module.AGOO, "LazadaAgooService", "Agoo Parse fail:" + throwable.toString());
        }
        LogHelper.debug("LazadaAgooService", "onMessage: ignore im message");
        return false;
    }

    /**
     * Whether the push title describes a site message of the message center.
     */
    @Deprecated
    public final boolean isSiteMessage(AgooPushMessage agooPushMessage) {
        // Substring checks run first, so the title is only parsed as JSON when all six markers
        // appear. For example,
        // {"args":{"mS":"message_center"},"msgType":"msg","url":"x/siteMessage"} yields true. Any
        // parse error or missing key throws, is swallowed, and gives false.
        boolean result = false;
        try {
            if (agooPushMessage != null && agooPushMessage.getBody() != null && agooPushMessage.getBody().getTitle
                    () != null) {

                String title = agooPushMessage.getBody().getTitle();

                if (!TextUtils.isEmpty(title) && title.contains("args") && title.contains("mS") && title.contains
                        ("message_center") && title.contains("msgType") && title.contains("url") && title.contains
                        ("siteMessage")) {
                    JSONObject jsonObject = JSON.parseObject(title);
                    if (TextUtils.equals(jsonObject.getJSONObject("args").getString("mS"), "message_center")
                            && TextUtils.equals(jsonObject.getString("msgType"), "msg")
                            && jsonObject.getString("url").contains("siteMessage")) {
                        result = true;
                    }

                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Registration, error and unregistration callbacks take no action.
     */
    @Override
    public void onRegistered(Context context, String s) {

    }

    @Override
    public void onError(Context context, String s) {
    }

    @Override
    public void onUnregistered(Context context, String s) {

    }

}
