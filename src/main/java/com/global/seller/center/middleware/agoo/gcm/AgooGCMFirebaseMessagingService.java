/*
 * Firebase messaging service that passes incoming data messages to AgooFactory and reports
 * refreshed tokens. onCreate builds the factory before any message callback runs.
 * onMessageReceived hands the "payload" entry to it as UTF-8 bytes, tagged "gcm". onNewToken logs
 * the token and goes through reportGcmToken.
 */
package com.global.seller.center.middleware.agoo.gcm;

import android.content.Context;
import android.text.TextUtils;

import com.global.seller.center.middleware.log.LogHelper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

import tracking.AnalyticsTracker;

import org.android.agoo.control.AgooFactory;
import org.android.agoo.control.NotifManager;

public class AgooGCMFirebaseMessagingService extends FirebaseMessagingService {
    public AgooFactory agooFactory = null;

    /**
     * An empty token or null context sends only the failure event. Otherwise a new NotifManager is
     * created on each call, given the application context, and sent the token under "gcm" before
     * the success event.
     */
    public static void reportGcmToken(Context context, String token) {
        if (TextUtils.isEmpty(token) || context == null) {
            // 获取 token 失败
            AnalyticsTracker.sendErrorEventWithProperties("Page_agoo_push_gcm", "Page_agoo_gcm_refresh_token_fail"/*刷新 token 失败事件*/, new HashMap<String, String>());
        } else {
            NotifManager push = new NotifManager();
            push.init(context.getApplicationContext());
            push.reportThirdPushToken(token, "gcm", true);
            AnalyticsTracker.sendErrorEventWithProperties("Page_agoo_push_gcm", "Page_agoo_gcm_refresh_token_succ"/*刷新 token 成功事件*/, new HashMap<String, String>());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogHelper.debug("GcmPush", "AgooFirebaseMessagingService oncreate");
        // The service lifecycle runs onCreate before onMessageReceived, so the factory exists by
        // the time messages arrive.
        agooFactory = new AgooFactory();
        agooFactory.init(this, null, null);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Anything thrown while reading or forwarding the payload is caught, and the message is
        // dropped without logging.
        try {
            if (remoteMessage.getData() != null) {
                String strPayload = remoteMessage.getData().get("payload");
                new StringBuilder().append("onMessageReceived :").append(strPayload);
                // A missing or empty payload is skipped rather than forwarded.
                if (!TextUtils.isEmpty(strPayload)) {
                    agooFactory.msgRecevie(strPayload.getBytes("UTF-8"), "gcm", null);
                }
            }
        } catch (Throwable ex) {
            return;
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        LogHelper.warn("GcmPush", "onTokenRefresh: " + token);
        reportGcmToken(this, token);
    }
}
