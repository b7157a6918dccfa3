/*
 * Reports instant-messaging telemetry to the app's analytics tracker: monitor reports, message
 * send success and failure, push receipt over two push routes, push opening and push deletion.
 * Most callbacks start from buildBaseParams, so their events carry the log time and the country
 * code, then add the event's own fields and send the map under the Page_imchat page. Each call
 * builds its own map and nothing is kept between calls, so the callbacks need no particular order.
 */
package com.global.seller.center.business.message.app.init;

import android.text.TextUtils;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.util.Logger2;

import com.taobao.message.kit.provider.MessageUTTrackProvider;
import com.taobao.message.kit.util.TimeStamp;

import java.util.HashMap;
import java.util.Map;

import org.android.agoo.common.Config;

import tracking.AnalyticsTracker;

public class MessageUTTrackReporter implements MessageUTTrackProvider {

    /**
     * A new map is returned on each call, so callers can add fields without touching other events;
     * concatenation with "" turns each value into text, and a null reference becomes "null".
     */
    public final Map<String, String> buildBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("log_time", TimeStamp.getCurrentTimeStamp() + "");
        params.put("venture", CountryLocale.getCountryCode() + "");
        return params;
    }

    /**
     * 监控信息推送
     */
    @Override
    public void onIMMonitorReport(String eventName, Map<String, String> params) {
        Logger2.logDebug("MessageUTTrack", "onIMMonitorReport print...");
        // A null map sends nothing; otherwise the caller's own map is changed in place, with its
        // venture entry added or overwritten before it is sent as an exposure event.
        if (null != params) {
            params.put("venture", CountryLocale.getCountryCode() + "");
            AnalyticsTracker.sendExposureEventWithProperties(eventName, "IMMonitorReport", params);
        }
    }

    @Override
    public void onMessageSendSuccess(String messageId, String buyerId, String sellerId, String voucherId, String conversationId, String messageType,
                                     String bornTimeClient, String routeType) {
        Logger2.logDebug("MessageUTTrack", "onMessageSendSuccess");

        // Success and failure are sent under the same Send_Click_Event and are told apart only by
        // the success property.
        Map<String, String> params = buildBaseParams();
        params.put("message_id", messageId);
        params.put("born_time_client", bornTimeClient);
        params.put("log_step", "successSendByClient");
        params.put("direction", routeType);
        params.put("sellerId", sellerId);
        params.put("buyerId", buyerId);
        // TextUtils.isEmpty is true for both null and "", so the voucher, conversation and message
        // type keys are left out when blank, while the ids above are put even if null, which
        // HashMap accepts.
        if (!TextUtils.isEmpty(voucherId)) {
            params.put("voucherId", voucherId);
        }
        // The device token identifies the sending device; a null token is recorded as the text
        // "null".
        params.put("sender_device_id", Config.getDeviceToken(AppContext2.getContext()) + "");
        params.put("sender_side", "SellerApp");
        params.put("sender_device_type", "Android");

        if (!TextUtils.isEmpty(conversationId)) {
            params.put("conversationId", conversationId);
        }

        if (!TextUtils.isEmpty(messageType)) {
            params.put("messageType", messageType);
        }

        // "0" records a successful send here, and onMessageSendFail uses "1".
        params.put("success", "0");
        AnalyticsTracker.sendEventWithProperties("Page_imchat", "Send_Click_Event", params);
    }

    @Override
    public void onMessageSendFail(String biz_uniq, String buyerId, String sellerId, String voucherId, String conversationId, String messageType,
                                  String error_msg, String bornTimeClient) {
        Logger2.logDebug("MessageUTTrack", "onMessageSendFail");

        Map<String, String> params = buildBaseParams();
        // Failures are keyed by biz_uniq instead of message_id, carry error_msg, and have no
        // direction field.
        params.put("biz_uniq", biz_uniq);
        params.put("born_time_client", bornTimeClient);
        params.put("error_msg", error_msg);
        params.put("log_step", "failedSendByClient");
        params.put("sellerId", sellerId);
        params.put("buyerId", buyerId);
        if (!TextUtils.isEmpty(voucherId)) {
            params.put("voucherId", voucherId);
        }
        params.put("sender_device_id", Config.getDeviceToken(AppContext2.getContext()) + "");
        params.put("sender_side", "SellerApp");
        params.put("sender_device_type", "Android");

        if (!TextUtils.isEmpty(conversationId)) {
            params.put("conversationId", conversationId);
        }

        if (!TextUtils.isEmpty(messageType)) {
            params.put("messageType", messageType);
        }
        params.put("success", "1");
        AnalyticsTracker.sendEventWithProperties("Page_imchat", "Send_Click_Event", params);
    }

    @Override
    public void onDeletePush() {
        // The bare event is sent with no properties, not even the base fields.
        AnalyticsTracker.sendEvent("Page_imchat", "Page_imchat_delete_push");
    }

    @Override
    public void onMessageAccsReceive(String messageId, String bornTimeServer, String routeType, String buyerUserId, String sellerId, String bornTimeClient) {
        Logger2.logDebug("MessageUTTrack", "onMessageAccsReceive");

        Map<String, String> params = buildBaseParams();
        params.put("message_id", messageId);
        params.put("log_step", "receiveAccsPushByClient");
        params.put("direction", routeType);
        params.put("buyer_user_id", buyerUserId);
        params.put("seller_id", sellerId);
        params.put("born_time_server", bornTimeServer);
        // Receipt over this route records the receiving device, which the other receipt callback
        // does not.
        params.put("receiver_device_id", Config.getDeviceToken(AppContext2.getContext()) + "");
        params.put("receiver_side", "SellerApp");
        params.put("receiver_device_type", "Android");

        AnalyticsTracker.sendEventWithProperties("Page_imchat", "Page_imchat_accs_receive", params);
    }

    @Override
    public void onMessageAgooReceive(String messageId, String bornTimeServer, String routeType, String buyerUserId, String sellerId) {
        Logger2.logDebug("MessageUTTrack", "onMessageAgooReceive");

        Map<String, String> params = buildBaseParams();
        params.put("message_id", messageId);
        params.put("log_step", "receiveAgooPushByClient");
        params.put("direction", routeType);
        params.put("buyer_user_id", buyerUserId);
        params.put("seller_id", sellerId);
        params.put("born_time_server", bornTimeServer);

        AnalyticsTracker.sendEventWithProperties("Page_imchat", "Page_imchat_agoo_receive", params);
    }

    @Override
    public void onOpenPush(String messageId, String routeType) {
        Logger2.logDebug("MessageUTTrack", "onOpenPush");

        Map<String, String> params = buildBaseParams();
        params.put("message_id", messageId);

        // The match is exact and case-sensitive; any other value, including null or "accs", is
        // logged as openAgooPushByClient.
        if ("Accs".equals(routeType)) {
            params.put("log_step", "openAccsPushByClient");
        } else {
            params.put("log_step", "openAgooPushByClient");
        }

        AnalyticsTracker.sendEventWithProperties("Page_imchat", "Page_imchat_open_push", params);
    }
}
