/*
 * Wires messaging into the app bundle lifecycle. On app creation it registers broadcast receivers
 * and sets notification intercept providers: the lock-screen provider as primary, the message
 * notification interceptor as tertiary, and the in-app floating window as secondary only after a
 * foreground broadcast. Login and logout are passed on to LoginCallbackExecutor, logout also
 * cancels notification id 0, and task stage 4 prepares the floating window, the group user status
 * and the card templates.
 */
package com.global.seller.center.business.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bundle.BaseBundle;
import app.context.AppContext2;
import app.login2.LoginCallbackExecutor;
import com.global.seller.center.business.message.component.sessiontransfer.SessionTransferRepository;
import com.global.seller.center.business.message.floatingwindow.MessageNotificationInterceptor;
import com.global.seller.center.business.message.floatingwindow.inappmessage.InAppMessageFloatingWindowManager;
import com.global.seller.center.business.message.lockscreen.LockScreenInterceptProvider;
import com.global.seller.center.business.message.lockscreen.UserPresentBroadcastReceiver;
import com.global.seller.center.business.message.strongnotification.StrongNotificationWindowManager;
import com.global.seller.center.middleware.agoo.notification.NotificationManger;
import com.zalnotra.msg.ui.component.messageflow.message.pelrito.DxMsgCardTemplateManager;
import com.zalnotra.msg.ui.notification.MessageNotificationManager;

import app.environment.AppEnvironment;
import locale.LocaleProvider;

public class MessageBundle extends BaseBundle {

    @Override
    public void attachBaseContext() {
    }

    @Override
    public void onAppCreate() {
        // Foreground and background changes arrive as local broadcasts, so they are received
        // through LocalBroadcastManager rather than the system.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("APP_FROM_BACKGROUND_TO_FOREGROUND");
        intentFilter.addAction("APP_FROM_FOREGROUND_TO_BACKGROUND");
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).registerReceiver(mBackgroundForegroundReceiver, intentFilter);
        IntentFilter messageFilter = new IntentFilter();
        messageFilter.addAction("message_fragment_msg_load_end");
        // StrongNotificationWindowManager is itself the receiver, and it is told when the message
        // list finishes loading.
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).registerReceiver(StrongNotificationWindowManager.getInstance(), messageFilter);
        MessageNotificationManager.getInstance().setTertiaryInterceptProvider(MessageNotificationInterceptor.getInstance());
        MessageNotificationManager.getInstance().setPrimaryInterceptProvider(LockScreenInterceptProvider.getInstance());
        IntentFilter filter = new IntentFilter();
        // ACTION_USER_PRESENT is a system broadcast, so this receiver is registered on the
        // application context rather than with the local manager.
        filter.addAction(Intent.ACTION_USER_PRESENT);
        AppContext2.getApplication().registerReceiver(new UserPresentBroadcastReceiver(), filter);
    }

    /**
     * Although declared below onAppCreate, this field is set during construction, so it already
     * exists when onAppCreate registers it.
     */
    private final BroadcastReceiver mBackgroundForegroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "APP_FROM_BACKGROUND_TO_FOREGROUND")) {
                // The floating window manager becomes the secondary intercept provider only once
                // the app comes to the foreground.
                MessageNotificationManager.getInstance().setSecondaryInterceptProvider(InAppMessageFloatingWindowManager.getInstance());
            } else if (TextUtils.equals(action, "APP_FROM_FOREGROUND_TO_BACKGROUND")) {
                // Going to the background clears the secondary provider, leaving only the primary
                // and tertiary providers set.
                MessageNotificationManager.getInstance().setSecondaryInterceptProvider(null);
            }
        }
    };

    @Override
    public void onTaskInit(int stage) {
        // Work runs only at stage 4. getInstance is called just to create the floating window
        // manager early, and the group status query is sent with 0 and a null callback, so its
        // result is not read here.
        if (stage == 4) {
            InAppMessageFloatingWindowManager.getInstance();
            new SessionTransferRepository().queryGroupUserStatus(0L, null);
            DxMsgCardTemplateManager.getInstance().loadAllTemplates();
        }
    }

    @Override
    public void onLogin(String userId) {
        // super runs first, so the base bundle's login handling comes before the executor notifies
        // its listeners.
        super.onLogin(userId);
        LoginCallbackExecutor.getInstance().notifyLogin(userId);
    }

    @Override
    public void onLogout(String oldUserId) {
        super.onLogout(oldUserId);
        LoginCallbackExecutor.getInstance().notifyLogout(oldUserId);
        // Clears the notification with id 0 when the user logs out.
        NotificationManger.getInstance().cancelNotify(0);
    }

    @Override
    public void onSwitchLanguage(String language) {
        super.onSwitchLanguage(language);
        // The language is read back from LocaleProvider instead of being taken from the argument.
        AppEnvironment.getInstance().updateLanguage(LocaleProvider.getLanguage());
    }

    @Override
    public String getName() {
        return "MessageBundle";
    }

}
