/*
 * Shows incoming chat messages as in-app floating windows and runs their lifecycle on the main
 * thread. interceptNotification posts a show message to a main-looper handler, which takes a
 * cached window or creates one, shows it, plays a bell, logs exposure and schedules a hide after
 * 5000 ms and a queue check after 600 ms. The pending queue keeps windows in show order; each
 * check recycles every window ahead of the one that triggered it, so a newer message replaces
 * older ones. Recycling cancels the hide, dequeues the window and caches it once its view has
 * closed.
 */
package com.global.seller.center.business.message.floatingwindow.inappmessage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import app.context.AppContext2;
import app.lisa.SettingRepositoryImpl;
import app.message.ui2.DelayedRecycler;
import app.message.ui2.PushBellPlayer;
import com.global.seller.center.business.message.floatingwindow.MessageFloatingWindow;
import com.global.seller.center.business.message.lockscreen.KeyguardUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.zalnotra.msg.ui.notification.INotificationInterceptProvider;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.SessionModel;

import prefs.UserPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import tracking.AnalyticsTracker;

import org.json.JSONException;
import org.json.JSONObject;

import service.ServiceLocator;

public class InAppMessageFloatingWindowManager implements INotificationInterceptProvider {


    /**
     * Holds closed windows for reuse; a window enters only after its close callback runs and
     * leaves through take in the show handler.
     */
    @NonNull
    public final DelayedRecycler<InAppMessageFloatingWindow> windowCache;
    /**
     * Windows in the order they were shown, oldest at the head.
     */
    @NonNull
    public final Queue<InAppMessageFloatingWindow> pendingQueue;
    /**
     * Bound to the main looper, so the window operations and queue changes driven by its messages
     * all run on one thread.
     */
    @NonNull
    public final Handler handler;
    @NonNull
    public final ISessionService sessionService;

    public InAppMessageFloatingWindowManager() {

        windowCache = new DelayedRecycler<>( 60 * 1000);
        pendingQueue = new LinkedBlockingQueue<>();
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                switch (msg.what) {
                    // Show request: with no current activity the request is dropped and no window
                    // is taken.
                    case 1:
                        Activity activity = AppContext2.getCurrentActivity();
                        if (activity != null) {
                            InAppMessageFloatingWindow floatingWindow = windowCache.take();
                            if (floatingWindow == null) {
                                floatingWindow = createFloatingWindow();
                            }
                            MessageModel messageModel = ((Pair<MessageModel, SessionModel>)msg.obj).first;
                            floatingWindow.show(activity, ((Pair<MessageModel, SessionModel>)msg.obj).first, ((Pair<MessageModel, SessionModel>)msg.obj).second);
                            // Cancels any hide already queued for this window, so only the 5000 ms
                            // timer below closes it.
                            handler.removeMessages(2, floatingWindow);
                            handler.sendMessageDelayed(handler.obtainMessage(MSG_HIDE_WINDOW, floatingWindow),
                                    5000);
                            // The check 600 ms later recycles windows shown earlier, so old and
                            // new overlap briefly; with A shown at 0 ms and B at 1000 ms, A closes
                            // at 1600 ms and B at 6000 ms unless tapped or closed first.
                            pendingQueue.offer(floatingWindow);
                            handler.sendMessageDelayed(handler.obtainMessage(MSG_CHECK_PENDING_QUEUE, floatingWindow),
                                    600);
                            PushBellPlayer.getInstance().playBell();

                            // Exposure tracking
                            if (messageModel != null) {
                                Map<String, String> eventParams = new HashMap<>();
                                eventParams.put("sellerId", messageModel.getReceiverId());
                                eventParams.put("messageId", messageModel.getMessageId());
                                eventParams.put("messageType", String.valueOf(messageModel.getCardType()));

                                AnalyticsTracker.sendExposureEventWithProperties("Page_imchat", "inappPush_exposure", eventParams);
                            }
                        }
                        return true;
                    // Hide timer fired: recycling also takes the window out of the pending queue.
                    case 2:
                        recycleWindow(((InAppMessageFloatingWindow) msg.obj));
                        return true;
                    case 3:
                        // Recycle every window queued before the current one
                        InAppMessageFloatingWindow current = (InAppMessageFloatingWindow) msg.obj;
                        // Stops at the current window or an empty queue; if current was already
                        // recycled and dequeued, every queued window is recycled.
                        while (true) {
                            InAppMessageFloatingWindow floatingWindow = pendingQueue.peek();
                            // The current window stays at the head. It is dequeued when it is
                            // recycled or when a later show's check runs.
                            if (floatingWindow == current || floatingWindow == null) {
                                break;
                            } else {
                                pendingQueue.poll();
                                // recycleWindow also removes it from the queue, which changes
                                // nothing here since poll already took it.
                                recycleWindow(floatingWindow);
                            }
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });
        sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        PushBellPlayer.getInstance();
        loadInAppSetting();
    }

    /**
     * Cancels the pending hide and dequeues the window before closing; it enters the cache only
     * when the view's close callback runs, so a window without a view is never cached.
     */
    public void recycleWindow(final InAppMessageFloatingWindow floatingWindow) {
        handler.removeMessages(2, floatingWindow);
        pendingQueue.remove(floatingWindow);
        floatingWindow.closeView(new Runnable() {
            @Override
            public void run() {
                windowCache.recycle(floatingWindow);
            }
        });
    }

    /**
     * Uses the application context; a tap or a close from the view both lead to recycleWindow, the
     * same path as the hide timer.
     */
    public final InAppMessageFloatingWindow createFloatingWindow() {
        InAppMessageFloatingWindow floatingWindow = new InAppMessageFloatingWindow(AppContext2.getApplication());
        floatingWindow.setClickListener(new MessageFloatingWindow.OnFloatingWindowClickListener<InAppMessageFloatingWindow>() {
            @Override
            public void onClick(InAppMessageFloatingWindow floatingWindow) {
                recycleWindow(floatingWindow);
            }
        });
        floatingWindow.setDismissListener(new MessageFloatingWindow.OnFloatingWindowDismissListener<InAppMessageFloatingWindow>() {
            @Override
            public void dismiss(InAppMessageFloatingWindow floatingWindow) {
                recycleWindow(floatingWindow);
            }
        });
        return floatingWindow;
    }

    /**
     * Runs only for a logged-in user; on success stores result.value as that user's
     * floating-window switch, which needInterceptNotification reads, and on error leaves the
     * stored value unchanged.
     */
    public final void loadInAppSetting(){
        final ISessionService sessionService = ServiceLocator.getInstance().getService(ISessionService.class);
        if (sessionService!= null) {
            if (sessionService.isLogin()) {
                SettingRepositoryImpl settingRepository = new SettingRepositoryImpl();
                settingRepository.getSetting("inAppPush", new AbsMtopListener(){
                    @Override
                    public void onResponseSuccess(String api, String version, JSONObject response) {
                        JSONObject contentObject = response.optJSONObject("result");
                        try {
                            // A missing value, or one that is neither a boolean nor the string
                            // true or false, throws JSONException, which is printed and leaves the
                            // preference as it was.
                            boolean result = contentObject.getBoolean("value");
                            UserPreferences.getPreferences(sessionService.getUserId()).putBoolean("key_chat_setting_in_app_message_floating_window",result);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponseError(String api, String version, JSONObject response) {

                    }
                });
            }
        }
    }
    public final boolean isLockScreenActive() {
        return KeyguardUtils.isKeyguardLockedSafe();
    }

    /**
     * Posts instead of showing directly, so the window work runs on the main looper even when this
     * is called from another thread.
     */
    @Override
    public void interceptNotification(MessageModel messageModel, SessionModel sessionModel) {
        Pair<MessageModel, SessionModel> msg = new Pair<>(messageModel, sessionModel);
        if (handler.hasMessages(1, msg)) {
            return;
        }
        handler.obtainMessage(1, msg).sendToTarget();
    }

    /**
     * True only when the screen is not locked and the user's stored switch is on; the switch reads
     * as false until a value has been stored.
     */
    @Override
    public boolean needInterceptNotification(MessageModel messageModel, SessionModel sessionModel) {
        return !isLockScreenActive() && UserPreferences
                .getPreferences(sessionService.getUserId()).getBoolean("key_chat_setting_in_app_message_floating_window",false);
    }

    /**
     * The instance is created when this class is first used, so the constructor, and with it the
     * setting request, runs on the first getInstance call.
     */
    public static final class InstanceHolder {
        public static final InAppMessageFloatingWindowManager instance = new InAppMessageFloatingWindowManager();

        public static InAppMessageFloatingWindowManager getInstance() {
            return instance;
        }
    }

    public static InAppMessageFloatingWindowManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * These must match the literal codes 2 and 3 in the handler's switch; changing one without the
     * other breaks hiding or queue checks.
     */
    private static final int MSG_HIDE_WINDOW = 2;
    private static final int MSG_CHECK_PENDING_QUEUE = 3;
}
