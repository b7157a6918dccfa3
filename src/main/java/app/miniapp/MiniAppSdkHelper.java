/*
 * Starts the mini-app SDK and relays locale and login changes between processes. init starts the
 * SDK, then registers IPC handlers at most once per process, but only when c_2.r() reports true.
 * The broadcast methods send each action over a range of SdkBroadcaster indexes, and the
 * registered handlers apply the received messages to I18NMgt, UserInfoManager and the Mtop
 * instance. A separate static map records a per-App enabled flag.
 */
package app.miniapp;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.triver.GarbeRoSDK;
import com.global.seller.center.foundation.miniapp.manager.UserInfoManager;
import com.global.seller.center.foundation.miniapp.utils.MiniAppTracker;
import com.global.seller.center.middleware.log.LogHelper;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.taobao.process.interaction.api.IpcMessageHandler;
import com.taobao.process.interaction.data.IpcMessage;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import ipc.IpcBus;
import messaging.SdkBroadcaster;
import app.mtop.MtopRequestBuilder;

public class MiniAppSdkHelper {

    /**
     * A plain, unsynchronized HashMap. containsApp tells an absent app apart from one set to
     * false, while isAppEnabled treats both as false.
     */
    public static HashMap<App, Boolean> appEnabledMap = new HashMap<>();

    /**
     * Set only in the branch that registers handlers. If the SDK is not ready after one init, a
     * later init can still register them.
     */
    public static AtomicBoolean ipcRegistered = new AtomicBoolean(false);

    /**
     * Stored before SDK init so the IPC locale handler can pass it to I18NMgt.
     */
    public static Application application;

    public static void init(Application mainApplication, GarbeRoSDK.InitListener initListener) {
        try {
            application = mainApplication;
            GarbeRoSDK.init(mainApplication, true, initListener);

            if (com.alibaba.garbero.c_2.r()) {
                if (!ipcRegistered.getAndSet(true)) {
                    registerIpcHandlers();
                }
            }
        } catch (Exception ex) {
            // The tracked error code is the cause's message, or "" when there is no cause; the
            // outer exception's message is both logged and tracked.
            Throwable innerException = ex.getCause();
            String errorCode = innerException != null ? innerException.getMessage() : "";
            LogHelper.info("MiniApp", "init garbero sdk failed: " + ex.getMessage());
            MiniAppTracker.PageErrorTrack.trackMiniAppPageError(errorCode, ex.getMessage());
        }
    }

    public static boolean isSdkReady() {
        return com.alibaba.garbero.c_2.r();
    }

    public static void doNothing() {
    }

    public static void removeApp(App app) {
        appEnabledMap.remove(app);
    }

    public static void setAppEnabled(App app, boolean enabled) {
        appEnabledMap.put(app, enabled);
    }

    public static boolean containsApp(App app) {
        return appEnabledMap.containsKey(app);
    }

    public static boolean isAppEnabled(App app) {
        Boolean enabled = appEnabledMap.get(app);
        return enabled != null ? enabled : false;
    }

    public static void broadcastI18nChanged(String countryCode, String languageCode) {
        Bundle bundle = new Bundle();
        bundle.putString("_i18n_.regionID", countryCode);
        bundle.putString("_i18n_.language", languageCode);
        String action = "com.zalnotra.anroid.action.I18N_CHANGED_ACTION";
        // The bound is <= 5, so this sends six broadcasts to indexes 0 through 5, whereas the auth
        // broadcasts below use < 5 and reach indexes 0 through 4. c_2.c() runs once, after all the
        // broadcasts.
        for (int i = 0; i <= 5; i++) {
            SdkBroadcaster.broadcast(i, action, 0, bundle);
        }
        com.alibaba.garbero.c_2.c();
    }

    public static void broadcastAuthSuccess(String uid, String sid) {
        // The local login notice happens before broadcasting, and the AUTH_SUCCESS handler calls
        // notifyLoggedIn again on the receiving side.
        UserInfoManager.getInstance().notifyLoggedIn();
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        bundle.putString("sid", sid);
        String action = "com.zalnotra.android.auth.AUTH_SUCCESS";
        for (int i = 0; i < 5; i++) {
            SdkBroadcaster.broadcast(i, action, 0, bundle);
        }
    }

    public static void broadcastAuthCancel() {
        UserInfoManager.getInstance().cancelLogin();
        String action = "com.zalnotra.android.auth.AUTH_CANCEL";
        for (int i = 0; i < 5; i++) {
            // Cancel and sign-out carry only the action, with a null bundle.
            SdkBroadcaster.broadcast(i, action, 0, null);
        }
    }

    public static void broadcastAuthSignOut() {
        String action = "com.zalnotra.android.auth.AUTH_SIGN_OUT";
        for (int i = 0; i < 5; i++) {
            SdkBroadcaster.broadcast(i, action, 0, null);
        }
    }

    public static void registerIpcHandlers() {
        // Each handler key must match the action string used by the broadcast method above,
        // character for character.
        IpcBus.getInstance().registerHandler("com.zalnotra.anroid.action.I18N_CHANGED_ACTION", new IpcMessageHandler() {
            @Override
            public void handleMessage(IpcMessage ipcMessage) {
                try {
                    Bundle bundle = ipcMessage.bizMsg.getData();
                    String regionID = bundle.getString("_i18n_.regionID");
                    String languageCode = bundle.getString("_i18n_.language");

                    // If the bundle or a code lookup throws, the exception is printed and dropped,
                    // and c_2.x() is not reached.
                    Country country = Country.valueOfCode(regionID);
                    Language language = Language.valueOfTag(languageCode);
                    I18NMgt.getInstance(application).set(country, language);

                    com.alibaba.garbero.c_2.x();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        IpcBus.getInstance().registerHandler("com.zalnotra.android.auth.AUTH_SUCCESS", new IpcMessageHandler() {
            @Override
            public void handleMessage(IpcMessage ipcMessage) {
                try {
                    Bundle bundle = ipcMessage.bizMsg.getData();
                    String userId = bundle.getString("uid");
                    String userSid = bundle.getString("sid");
                    UserInfoManager.getInstance().notifyLoggedIn();
                    // The session id is passed first, then the user id.
                    MtopRequestBuilder.getMtop().z(userSid, userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        IpcBus.getInstance().registerHandler("com.zalnotra.android.auth.AUTH_SIGN_OUT", new IpcMessageHandler() {
            @Override
            public void handleMessage(IpcMessage ipcMessage) {
                // The sign-out and cancel handlers have no try/catch, unlike the two handlers
                // above.
                MtopRequestBuilder.getMtop().v();
            }
        });

        IpcBus.getInstance().registerHandler("com.zalnotra.android.auth.AUTH_CANCEL", new IpcMessageHandler() {
            @Override
            public void handleMessage(IpcMessage ipcMessage) {
                UserInfoManager.getInstance().cancelLogin();
            }
        });
    }
}
