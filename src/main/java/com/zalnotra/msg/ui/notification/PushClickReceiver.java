/*
 * Handles a tap on a message push notification. onReceive passes the broadcast to handleClick and
 * then cancels the other notifications, catching any Throwable so the receiver itself never fails.
 * handleClick turns the push extras into an internal-navigation intent for the chat page and lets
 * the registered ICommonUICustomer add parameters. It then records the click through
 * trackPushClick and the ConfigManager track providers, and starts the activity. The standalone
 * flag from AppEnvironment decides the navigation action, the spm value in the URI and whether
 * ControlTracker is called.
 */
package com.zalnotra.msg.ui.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalnotra.msg.ui.open.ICommonUICustomer;
import com.zalnotra.msg.ui.util.ControlTracker;
import com.taobao.message.kit.ConfigManager;

import app.environment.AppEnvironment;

import java.util.HashMap;
import java.util.Map;

import notification2.NotificationFactory;

import app.chat.service.CustomerRegistry;

/**
 * 点击的广播接收器
 */
public class PushClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        new StringBuilder().append("onReceive() called with: context = [").append(context).append("], intent = [")
            .append(intent).append("]");
        // The other notifications are cancelled only if handleClick returns normally; if it
        // throws, the catch below skips the cancel.
        try {
            handleClick(context, intent);

            NotificationFactory.cancelOtherNotifications();
        } catch (Throwable e) {
            new StringBuilder().append("onUserCommand is error,e=").append(e.toString());
        }

    }

    /**
     * Sends a pushclick control event with the message, conversation and account ids taken from
     * the push intent; nothing is sent in the standalone app, and absent extras go into the map as
     * null values.
     */
    public static void trackPushClick(Intent intent, int accountType, String accountId) {
        String messageId = intent.getStringExtra("messageId");
        String conversationId = intent.getStringExtra("conversationId");
        Map<String, String> params = new HashMap<>();
        params.put("messageId", messageId);
        params.put("conversationId", conversationId);
        params.put("accountId", accountId);
        if (!AppEnvironment.getInstance().isStandaloneApp()){
            ControlTracker.trackControlClick("push_transit", "pushclick", params, "a211g0.push_transit.pushclick.1");
        }
    }

    /**
     * 处理 Push Click
     */
    public static void handleClick(Context context, Intent intent) {
        new StringBuilder().append("handleClick() called with: context = [").append(context).append("], intent = [")
            .append(intent).append("]");
        Intent cIntent = new Intent();

        // Outside the standalone app the action is a fixed shared name; inside it, the action is
        // prefixed with this app's package name.
        if (!AppEnvironment.getInstance().isStandaloneApp()){
            cIntent.setAction("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
        } else {
            cIntent.setAction(context.getApplicationInfo().packageName + ".action.navigator.INTERNAL_NAVIGATION");
        }
        cIntent.setPackage(context.getApplicationInfo().packageName);
        if (!AppEnvironment.getInstance().isStandaloneApp()){
            cIntent.setData(Uri.parse("http://native.m.marketplace.example/chat_page?spm=a211g0.push_transit.pushclick.1"));
        } else {
            cIntent.setData(Uri.parse("http://native.m.marketplace.example/chat_page?spm=a2o8i.push_transit.pushclick.1"));
        }
        // NEW_TASK is needed because the start comes from a receiver's context rather than an
        // activity; CLEAR_TOP clears any activities above an existing instance of the target in
        // that task.
        cIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        HashMap<String, Object> localMap = new HashMap<>();
        localMap.put("fromCode", "push");
        cIntent.putExtra("sendMessageExt", localMap);

        cIntent.putExtra("conversationDO", intent.getSerializableExtra("conversationDO"));
        // -1 marks a push that carried no accountType extra.
        int accountType = intent.getIntExtra("accountType", -1);
        cIntent.putExtra("accountType", accountType);
        String accountId = intent.getStringExtra("accountId");
        cIntent.putExtra("accountId", accountId);

        //扩展参数
        ICommonUICustomer customer = CustomerRegistry.getInstance().getCustomer(ICommonUICustomer.class);
        // The customer hook runs before messageId, conversationId and sessionCode are put, so
        // those keys overwrite anything it stored under the same names.
        customer.handleNotificationClickParams(cIntent);

        //添加点击event指令
        String messageId = intent.getStringExtra("messageId");
        String converstaionId = intent.getStringExtra("conversationId");
        cIntent.putExtra("messageId", messageId);
        cIntent.putExtra("conversationId", converstaionId);

        //SessionCode
        cIntent.putExtra("sessionCode", intent.getSerializableExtra("sessionCode"));

        //trace
        trackPushClick(intent, accountType, accountId);

        // Tracking above runs before navigation starts, so the click is recorded even if
        // startActivity throws.
        context.startActivity(cIntent);

        // Each track provider is optional; a null provider just skips its report.
        if (ConfigManager.getInstance().getMessageUTTrackProvider() != null) {
            ConfigManager.getInstance().getMessageUTTrackProvider().onOpenPush(
                intent.getStringExtra("messageId"), "Accs");
        }

        if (ConfigManager.getInstance().getNewMessageUserTrackProvider() != null) {
            Map<String, String> map = new HashMap<>();
            map.put("accountId", accountId);
            map.put("messageId", messageId);
            map.put("messageType", "0");
            ConfigManager.getInstance().getNewMessageUserTrackProvider().onPushNotificationClicked(map, "accs");
        }
    }

    /**
     * 创建点击intent信息
     */
    public static Intent createIntent(Context context) {
        // Both the action and the package come from this app's package name, and setPackage limits
        // delivery to components of this app.
        Intent receiverIntent = new Intent();
        receiverIntent.setAction(context.getPackageName() + ".intent.action.msg_push_click");
        receiverIntent.setPackage(context.getPackageName());
        return receiverIntent;
    }
}
