/*
 * Handles a tap on a push notification by opening the app's chat page and then closing itself.
 * onCreate passes the launch intent to onReceive2, which calls handleClick2. handleClick2 copies
 * the conversation, account and message extras into a new navigation intent, lets the registered
 * ICommonUICustomer adjust it, records the click, starts the chat page and reports the open to the
 * tracking provider. The intent's action, URI and click tracking depend on whether MessageUiEnv is
 * in standalone mode.
 */
package com.zalnotra.msg.ui.notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.zalnotra.msg.ui.open.ICommonUICustomer;
import com.taobao.message.kit.ConfigManager;

import deps.platform.framework.core.MessageUiEnv;
import deps.platform.framework.core.notification.handler.PushClickNotifier;
import deps.platform.framework.core.service.ServiceLocator;
import deps.platform.framework.core.track.UtTracker;

import java.util.HashMap;
import java.util.Map;

public class PushClickReceiverActivity extends AbsBaseActivity{

    private static final String TAG = "PushClickReceiverA";

    /**
     * In standalone mode the intent keeps ACTION_VIEW; otherwise it uses the internal navigation
     * action. Setting the package to the app's own package limits resolution to this app.
     */
    private void handleClick2(Context context,Intent intent) {
        Log.e(TAG, "handleClick() called with: context = [" + context + "], intent = [" + intent + "]");
        Intent navIntent  = new Intent();
        navIntent.setAction(Intent.ACTION_VIEW);
        if(!MessageUiEnv.getInstance().isStandaloneMode()){
            navIntent.setAction("com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION");
        }
        navIntent.setPackage(context.getApplicationInfo().packageName);

        if(!MessageUiEnv.getInstance().isStandaloneMode()){
            navIntent.setData(Uri.parse("http://native.m.zalnotra.com/chat_page?spm=a211g0.push_transit.pushclick.1"));
        }else{
            navIntent.setData(Uri.parse("http://native.m.zalnotra.com/chat_page?spm=a2o8i.push_transit.pushclick.1"));
        }
        // CLEAR_TOP brings an existing chat page in the task to the front by removing the
        // activities above it, so a second copy is not stacked.
        navIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Map<String,String> sendMessageParam = new HashMap<>();
        sendMessageParam.put("fromCode","push");
        // The cast to HashMap selects the putExtra(String, Serializable) overload.
        navIntent.putExtra("sendMessageExt", (HashMap)sendMessageParam);
        navIntent.putExtra("conversationDO",intent.getSerializableExtra("conversationDO"));
        // accountType falls back to -1 when the push intent does not carry it.
        int accountType = intent.getIntExtra("accountType",-1);
        navIntent.putExtra("accountType",accountType);
        String accountId = intent.getStringExtra("accountId");
        navIntent.putExtra("accountId",accountId);

        // The customer hook runs before messageId, conversationId and sessionCode are added. It
        // does not see those extras, and the lines below overwrite any value it puts under those
        // keys.
        ServiceLocator.getInstance().getService(ICommonUICustomer.class).handleNotificationClickParams(navIntent);

        String messageId = intent.getStringExtra("messageId");
        String conversationId = intent.getStringExtra("conversationId");
        navIntent.putExtra("messageId",messageId);
        navIntent.putExtra("conversationId",conversationId);
        navIntent.putExtra("sessionCode",intent.getSerializableExtra("sessionCode"));
        // The click is tracked before navigation starts; the onOpenPush report is sent only after
        // startActivity returns and only if a provider is registered.
        trackPushClick(intent,accountType,accountId);
        context.startActivity(navIntent);

        if(ConfigManager.getInstance().getMessageUTTrackProvider() != null){
            ConfigManager.getInstance().getMessageUTTrackProvider().onOpenPush(intent.getStringExtra("messageId"),"Accs");
        }
    }

    /**
     * Sends a click event only when not in standalone mode. Missing extras are put into the map as
     * null values.
     */
    private void trackPushClick(Intent intent, int accountType, String accountId) {
        String messageId = intent.getStringExtra("messageId");
        String conversationId = intent.getStringExtra("conversationId");
        Map<String,String > trackParam = new HashMap<>();
        trackParam.put("messageId",messageId);
        trackParam.put("conversationId",conversationId);
        trackParam.put("accountId",accountId);
        if(!MessageUiEnv.getInstance().isStandaloneMode()){
            UtTracker.trackClick("push_transit", "pushclick", trackParam, "a211g0.push_transit.pushclick.1");
        }
    }

    /**
     * If handleClick2 throws, PushClickNotifier is skipped. Any Throwable is logged and swallowed,
     * and finish runs in every case, so this activity never stays open after a click.
     */
    public void onReceive2(Context context, Intent intent) {
        Log.e(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
        try {
            handleClick2(context,intent);
            PushClickNotifier.onPushClicked();
        } catch (Throwable e) {
            Log.e(TAG, "onUserCommand is error,e=" + e.toString());
        } finally {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without a launch intent there is nothing to route, so the activity closes without
        // navigating.
        if(intent == null) {
            finish();
            return;
        }
        onReceive2(this,intent);
    }
}
