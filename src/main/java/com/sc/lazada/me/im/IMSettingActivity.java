/*
 * Builds the chat settings screen. onCreate inflates the layout, wires the navigation rows, looks
 * up the message and session services, and then runs one setup method per settings group. Each
 * switch takes its starting state from per-user preferences, the message service, remote config or
 * the page-setting request, and later changes are loaded with setCheckedNoEvent so its listener
 * does not run. Turning a feature on takes effect at once; turning it off opens a confirm dialog
 * whose cancel puts the switch back. The activity listens on the local event bus from onCreate to
 * onDestroy, which is how Lisa and star-conversation state can change from outside the screen.
 */
package com.sc.lazada.me.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import app.abtest2.AbLabManager;
import io.reactivex.Observable;
import app.config2.AppConfigManager;
import app.context.AppContext2;
import config.NavConfig;
import prefs.UserPreferences;
import app.event2.LocalEventBus;
import app.locale2.CountryLocale;
import service.ServiceLocator;
import notifyconfig.StrongNotificationConfig;
import app.threading.SchedulerProvider;
import app.scheduler.Schedulers;
import app.settings.SettingsPageKeys;
import app.toast.ToastUtils2;
import app.util.NumberUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.globalui.dialog.BottomGuidanceDialog;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.utils.BooleanStringUtils;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.router.api.IServiceResultListener;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.sc.lazada.me.im.star.ColorTagLayout;
import com.sc.lazada.me.im.view.TipsSwitchMenuLayout;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;
import com.taobao.qui.component.menuitem.CoMenuNavView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import notificationbar.NotificationBarHelper;
import tracking.AnalyticsTracker;

import org.json.JSONException;

/**
 * Implements ILocalEventCallback so that, while registered in onCreate, the local event bus
 * delivers messages to onEvent; the setup methods keep their switches in fields so onEvent and
 * onActivityResult can reach them later.
 */
public class IMSettingActivity extends AbsBaseActivity implements ILocalEventCallback {

    /**
     * Assigned in onCreate before any setup method runs; setupFloatingWindow, setupStrongReminder
     * and setupLockScreen read the user id from it to pick the per-user preference store.
     */
    public ISessionService sessionService;
    /**
     * Used by most setup methods to load and save server-side chat settings; only openQuickReply,
     * setupTranslation and setupLockScreen check it for null.
     */
    public IMessageService messageService;

    // 翻译
    public SwitchMenuLayout translationSwitch;
    /**
     * Stays hidden until the translation permission check succeeds, and is shown and hidden
     * together with translationSwitch.
     */
    public TextView translationTip;

    // Star Conversation
    public View starConversationCard;
    /**
     * Stays null when the star feature is turned off by its resource flag, which is why the click
     * handler and onEvent check it before use.
     */
    public SwitchMenuLayout starConversationSwitch;
    /**
     * Visible only while starConversationSwitch is checked; it holds the colour tag sent in type
     * 15 bus messages.
     */
    public ColorTagLayout colorTagLayout;

    // Chat Alert 浮窗
    public TipsSwitchMenuLayout floatingWindowSwitch;

    //Lisa Setting
    public TipsSwitchMenuLayout lisaSwitch;

    // 锁屏回复
    public TipsSwitchMenuLayout lockScreenSwitch;

    // 强提醒
    public TipsSwitchMenuLayout strongReminderSwitch;

    //Permission Settings
    public CoMenuNavView permissionSettingsMenu;

    // 常驻通知栏
    public TipsSwitchMenuLayout permanentNotificationSwitch;

    /**
     * Holds the page-setting and A/B lab subscriptions so that onDestroy can dispose of them
     * before their results reach views that are gone.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Setup order matters: the two services must be assigned before the setup calls below, because
     * those methods dereference them straight away.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_im_setting);
        // Removes the window background; the layout provides the visible background.
        getWindow().setBackgroundDrawable(null);
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(getString(R.string.lazada_me_im));
        setStatusBarTranslucent();

        findViewById(R.id.menu_im_admin_account).setOnClickListener(this::openAdminAccount);
        findViewById(R.id.menu_im_work_time).setOnClickListener(this::openWorkTime);
        findViewById(R.id.menu_im_agent_status).setOnClickListener(this::openAgentStatus);

        findViewById(R.id.menu_im_quickreply).setOnClickListener(this::openQuickReply);
        findViewById(R.id.menu_im_autoreply).setOnClickListener(this::openAutoReply);

        // Boolean.parseBoolean gives false for a missing extra or any text other than "true" in
        // any case, so only an explicit "true" string marks an official account.
        boolean isOfficialAccount = Boolean.parseBoolean(getIntent().getStringExtra("is_official"));
        // Only official accounts get the notification-channel row; for others it keeps whatever
        // visibility the layout sets.
        if (isOfficialAccount) {
            findViewById(R.id.lyt_notification_root).setVisibility(View.VISIBLE);
            findViewById(R.id.menu_im_notification).setOnClickListener(this::openNotificationChannel);
        }
        // Registered here and unregistered in onDestroy, so type 16 and type 39 messages are
        // handled only while the activity exists.
        LocalEventBus.getInstance().registerCallback(this);
        messageService = ServiceLocator.getInstance().getService(IMessageService.class);
        sessionService = ServiceLocator.getInstance().getService(ISessionService.class);


        // Each setup method returns early when its feature is gated off, which leaves that
        // feature's field null; later handlers null-check those fields.
        setupTranslation();
        setupStarConversation();
        setupFloatingWindow();
        setupLockScreen();
        setupStrongReminder();
        setupPermissionSettings();
        setupBlacklist();
        setupMakeOffer();
        setupLisa();
        // The permanent notification row is considered only when the app may post notifications,
        // and then only if the A/B lab result is "new" (see handlePermanentNotificationCheck).
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // Errors from the lab lookup go to ignoreError, so a failed lookup just leaves the
            // permanent notification row untouched.
            disposables.add(AbLabManager.getLab(AbLabManager.getLabId(), sessionService.getSellerId())
                    .subscribe(this::handlePermanentNotificationCheck, IMSettingActivity::ignoreError)
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes every pending subscription but keeps the container usable, so late
        // results from fetchSettingPage or the lab call are dropped.
        disposables.clear();
        // Unregistering stops onEvent from touching views of a destroyed activity.
        LocalEventBus.getInstance().unregisterCallback(this);
    }

    /**
     * Subscriber error handler for fetchSettingPage; a throwable with a null or empty message
     * shows no toast at all.
     */
    private void showError(Throwable throwable) throws Exception {
        String message = throwable.getMessage();
        if (!TextUtils.isEmpty(message)) {
            ToastUtils2.showShortPostToastText(this, message);
        }
    }

    /**
     * Both the admin-account and work-time rows open the same detail screen, told apart only by
     * the key passed in openImSettingsDetail.
     */
    private void openAdminAccount(View view) {
        openImSettingsDetail("setting_im_admin");
    }

    private void openWorkTime(View view) {
        openImSettingsDetail("setting_im_work");
    }

    private void openAgentStatus(View view) {
        // Builds a route on the app's own scheme and host; the navigator service resolves the path
        // to the agent status page.
        String uri = NavUri.get().scheme(AppContext2.getScheme()).host(AppContext2.getHost())
                .path("/flutter/im/agent_status")
                .build().toString();
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, uri);
        AnalyticsTracker.sendEvent(getPageName(), "agent_status");
    }

    private void openQuickReply(View view) {
        // When the message service cannot be found, tapping quick reply does nothing.
        if (messageService != null) {
            messageService.openQuickReplyActivity(this);
        }
    }

    private void openAutoReply(View view) {
        // Same route pattern as openAgentStatus, with its own analytics event name.
        String uri = NavUri.get().scheme(AppContext2.getScheme()).host(AppContext2.getHost()).path("/flutter/im/welcomemessage").build().toString();
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, uri);
        AnalyticsTracker.sendEvent(getPageName(), "welcome_message");
    }

    private void openNotificationChannel(View view) {
        // The bundle tells the target page which notification channel to show; here it is always
        // "chat".
        String uri = NavUri.get().scheme(AppContext2.getScheme()).host(AppContext2.getHost()).path("flutter/notification/setting/channel").build().toString();
        Bundle bundle = new Bundle();
        bundle.putString("channelType", "chat");
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, uri, bundle);
    }

    private void openLisaSetting(View view) {
        // Reached from the Lisa menu row, which setupLisa wires only when the Lisa section is
        // shown.
        String uri = NavUri.get().scheme(AppContext2.getScheme()).host(AppContext2.getHost()).path("/flutter/im/LISASetting").build().toString();
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(this, uri);
        AnalyticsTracker.sendEvent(getPageName(), "im_lisa_setting_click");
    }

    /**
     * Applies the server's lisaSwitch value without firing the checked-change listener, so loading
     * the page does not save the setting back or open the disable dialog.
     */
    private void applyLisaSwitch(JSONObject data) throws Exception {
        lisaSwitch.setCheckedNoEvent(data.getBoolean("lisaSwitch"));
    }

    /**
     * Error handler that swallows the throwable; used where a failure should leave the screen
     * unchanged.
     */
    public static void ignoreError(Throwable throwable) throws Exception {
    }

    /**
     * Converts an org.json object to a fastjson object by serialising it to text and parsing that
     * again; if parsing throws, the stack trace is printed and an empty object is returned, so
     * subscribers get no keys instead of an error.
     */
    public static JSONObject parseSettingJson(org.json.JSONObject jsonObject) throws JSONException {
        try {
            return JSON.parseObject(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * Each call builds a new remote request for the page settings with the current language code;
     * the work runs on the IO scheduler and results arrive on the main thread, so subscribers may
     * touch views directly.
     */
    public static Observable<JSONObject> fetchSettingPage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("lang", CountryLocale.getLanguageCode());
        return Observable.create(new RequestBuilder<JSONObject>()
                .setParser(jsonObject -> parseSettingJson(jsonObject))
                .setApi("mtop.lazada.im.app.seller.page.setting")
                .setParams(params)
                .setRemote(true)
                .setVersion("1.0")
                .build()
        ).subscribeOn(SchedulerProvider.io()).observeOn(Schedulers.mainThread());
    }

    /**
     * A null or empty tag is reported as "star-empty", the same marker setupStarConversation
     * treats as not starred; for example an unstar click passes null and is logged as
     * "star-empty".
     */
    public final void reportStarTag(String tagCode) {
        Map<String, String> properties = new HashMap<>();
        if (TextUtils.isEmpty(tagCode)) tagCode = "star-empty";
        properties.put("star_tag", tagCode);
        AnalyticsTracker.sendEventWithProperties(getPageName(), "Page_imsetting_star", properties);
    }

    /**
     * Uses NavConfig's scheme and host, not AppContext2's, and passes the section key under
     * "k_im_settings" so the detail screen knows which setting to open.
     */
    public final void openImSettingsDetail(String parma) {
        NavUri uri = NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("im_settings_detail");
        Dragon.navigation(this, uri).thenExtra().putString("k_im_settings", parma).start();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page under the conversation-detail title key, not under getPageName.
        AnalyticsTracker.onPageAppear(this, SettingsPageKeys.conversationDetailTitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Attaches the user id and seller id to the page's analytics properties each time the page
        // is paused.
        Map<String, String> properties = new HashMap<>();
        properties.put("s_uid", AppContext2.getLoginInterface().getUserId());
        properties.put("s_id", AppContext2.getLoginInterface().getSellerId());
        AnalyticsTracker.updatePageProperties4(this, SettingsPageKeys.conversationDetailTitle, properties);
    } 

    /**
     * Shows the permanent notification row only when the lab answer has a "result" of exactly
     * "new"; a null object, a missing key or any other value leaves the row untouched.
     */
    private void handlePermanentNotificationCheck(JSONObject jsonObject) throws Exception {
        if (jsonObject != null && jsonObject.containsKey("result")) {
            String result = jsonObject.getString("result");
            if (TextUtils.equals("new", result)) {
                setupPermanentNotification();
            }
        }
    }

    /**
     * 翻译
     */
    public final void setupTranslation() {
        // Translation is per conversation, so the section is set up only when the caller passed a
        // session id.
        Intent it = getIntent();
        String openSpecialConversation = it.getStringExtra("session_id");
        // Without a session id this returns before translationSwitch and translationTip are
        // assigned, and they stay null.
        if (TextUtils.isEmpty(openSpecialConversation)) {
            return;
        }
        translationSwitch = (SwitchMenuLayout) findViewById(R.id.sml_im_translation);
        translationTip = (TextView) findViewById(R.id.sml_im_translation_tip);
        // Starts hidden; the permission callback below decides whether the switch and tip become
        // visible.
        translationSwitch.setRedDotVisible(View.GONE);
        translationTip.setVisibility(View.GONE);
        if (messageService != null) {
            // The check runs asynchronously; a true result shows the switch and loads this
            // conversation's saved status, while false or an error hides both views.
            messageService.checkTranslationPermission(openSpecialConversation, new IServiceResultListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    if (data) {
                        translationSwitch.setVisibility(View.VISIBLE);
                        translationTip.setVisibility(View.VISIBLE);
                        // setChecked here loads the stored status; saving happens only through the
                        // click listener below, not a checked-change listener.
                        translationSwitch.setChecked(messageService.getTranslationSwitchStatus(openSpecialConversation));
                    } else {
                        translationSwitch.setVisibility(View.GONE);
                        translationTip.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(String code, String msg) {
                    translationSwitch.setVisibility(View.GONE);
                    translationTip.setVisibility(View.GONE);
                }
            });
            // When translation is not open this returns before the title and click listener are
            // set, so the switch gets no title text and taps on it are not saved.
            if (!messageService.isOpenTranslation()) {
                return;
            }
            // The dot shows while translationSettingRedPointShow() returns false; the click
            // handler below records "1" through setTranslationSettingRedPointShow and hides the
            // dot.
            if (!messageService.translationSettingRedPointShow()) {
                translationSwitch.setRedDotVisible(View.VISIBLE);
            } else {
                translationSwitch.setRedDotVisible(View.GONE);
            }
        }

        translationSwitch.setTitle(getResources().getString(R.string.laz_im_setting_translation_switch_title));

        // Saving is done on click rather than on checked change, so the loading calls above do not
        // trigger a save; the switch's checked state is sent as "1" or "0" and the switch itself
        // is passed to the service.
        translationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageService != null) {
                    // Sends the value for the current conversation only, keyed by the session id
                    // read from the intent.
                    messageService.saveTranslationSwitch(IMSettingActivity.this, openSpecialConversation, translationSwitch.isChecked() ? "1" : "0", translationSwitch);
                    translationSwitch.setRedDotVisible(View.GONE);
                    messageService.setTranslationSettingRedPointShow("1");
                    AnalyticsTracker.sendEvent(SettingsPageKeys.conversationDetailTitle, getString(R.string.ut_ctrl_name_click_translation_switch));
                }
            }
        });
    }


    /**
     * The Lisa section shows only when the app config says this is the full settings page;
     * otherwise it is hidden and lisaSwitch stays null, which onEvent checks for.
     */
    public final void setupLisa() {

        if (!AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()) {
            findViewById(R.id.ly_im_lisa).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.ly_im_lisa).setVisibility(View.VISIBLE);

        findViewById(R.id.menu_im_lisa).setOnClickListener(this::openLisaSetting);

        lisaSwitch = (TipsSwitchMenuLayout) findViewById(R.id.sml_im_lisa);
        lisaSwitch.setTitle(getResources().getString(R.string.lazada_chat_setting_enable_lisa));
        lisaSwitch.setDescription(getResources().getString(R.string.lazada_chat_setting_enable_lisa_tips));

        // The switch first shows its layout state, then the server value once fetchSettingPage
        // answers; a failed request shows the error message and leaves the switch as it is.
        disposables.add(fetchSettingPage()
                .subscribe(this::applyLisaSwitch, this::showError)
        );

        // Turning on saves at once; turning off asks for confirmation first. In both cases a
        // successful save broadcasts a type 39 message that this activity's onEvent also receives.
        lisaSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, String> properties = new HashMap<>();
                // Analytics encode the new state as "1" or "0" under "isOpen".
                properties.put("isOpen", String.valueOf(isChecked ? 1 : 0));
                if (isChecked) {
                    AnalyticsTracker.sendEventWithProperties(getPageName(), "Page_imsetting_enable_lisa", properties);
                    // On success the type 39 message carries code "lisa_enabled" and the value as
                    // the string "true"; onEvent reads it back as a boolean.
                    messageService.saveSetting("lisa_enabled", String.valueOf(true), new IServiceResultListener<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            JSONObject jsonValue = new JSONObject();
                            jsonValue.put("code", "lisa_enabled");
                            jsonValue.put("value", String.valueOf(true));
                            LocalEventBus.getInstance().dispatchEvent(new LocalMessage(39, jsonValue));
                            ToastUtils2.showShortSuccessToast(IMSettingActivity.this, getString(R.string.lazada_chat_setting_lisa_enabled));
                        }

                        @Override
                        public void onError(String code, String msg) {
                            // A failed enable puts the switch back to off without firing this
                            // listener again, so no disable dialog appears.
                            lisaSwitch.setCheckedNoEvent(false);
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils2.showShortPostToastText(IMSettingActivity.this, msg);
                            }
                        }
                    });
                } else {
                    // The confirm button gets no listener of its own; the DialogImpListener given
                    // with the cancel button receives both onCancel and onConfirm.
                    new DialogImp.Builder().setContent(getString(R.string.lazada_chat_setting_lisa_disable_tips)).setConfirmButton(getString(R.string.lazada_chat_setting_disable), null).setConfirmTextColor(Color.parseColor("#E72B00"))
                            .setCancelButton(getString(R.string.lazada_chat_setting_cancel), new DialogImp.DialogImpListener() {
                                @Override
                                public void onCancel(DialogImp dialogImp) {
                                    // Cancelling restores the switch to on without an event, since
                                    // the user tapped it off before the dialog appeared.
                                    lisaSwitch.setCheckedNoEvent(true);
                                }

                                @Override
                                public void onConfirm(DialogImp dialogImp) {
                                    // The setting is saved only after confirmation; if saving
                                    // fails the switch goes back to on and the server message, if
                                    // any, is shown.
                                    messageService.saveSetting("lisa_enabled", String.valueOf(false), new IServiceResultListener<Void>() {
                                        @Override
                                        public void onSuccess(Void data) {
                                            JSONObject jsonValue = new JSONObject();
                                            jsonValue.put("code", "lisa_enabled");
                                            jsonValue.put("value", String.valueOf(false));
                                            LocalEventBus.getInstance().dispatchEvent(new LocalMessage(39, jsonValue));
                                            ToastUtils2.showShortSuccessToast(IMSettingActivity.this, getString(R.string.lazada_chat_setting_lisa_disabled));
                                        }

                                        @Override
                                        public void onError(String code, String msg) {
                                            lisaSwitch.setCheckedNoEvent(true);
                                            if (!TextUtils.isEmpty(msg)) {
                                                ToastUtils2.showShortPostToastText(IMSettingActivity.this, msg);
                                            }
                                        }
                                    });
                                    // Sent as soon as the save is started, before its result is
                                    // known.
                                    AnalyticsTracker.sendEventWithProperties(getPageName(), "Page_imsetting_enable_lisa", properties);
                                    dialogImp.dismiss();
                                }
                            }).create(IMSettingActivity.this).show();
                }
            }
        });
    }

    /**
     * The switch first shows the locally stored value, then the server's "inAppPush" value, which
     * is also written back to the preference so the next visit starts with it.
     */
    public final void setupFloatingWindow() {
        floatingWindowSwitch = (TipsSwitchMenuLayout) findViewById(R.id.sml_im_floating_window);
        floatingWindowSwitch.setDescription(getResources().getString(R.string.laz_im_setting_chat_alert_floating_alert_description));
        // The preference key is per user and defaults to false when nothing has been stored.
        floatingWindowSwitch.setChecked(UserPreferences.forUser(sessionService.getUserId()).getBoolean("key_chat_setting_in_app_message_floating_window", false));

        messageService.getSetting("inAppPush", new IServiceResultListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                // Only a Boolean result is applied; any other type leaves the switch and the
                // preference unchanged.
                if (data instanceof Boolean) {
                    boolean disable = (Boolean) data;
                    UserPreferences.forUser(sessionService.getUserId()).putBoolean("key_chat_setting_in_app_message_floating_window", disable);
                    // Loaded without an event so the server value does not trigger a save or the
                    // disable dialog.
                    floatingWindowSwitch.setCheckedNoEvent(disable);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils2.showShortPostToastText(IMSettingActivity.this, msg);
                }
            }
        });
        floatingWindowSwitch.setTitle(getResources().getString(R.string.laz_im_setting_floating_window_switch_title));
        // The tips icon opens an info dialog with the same title and description plus an
        // illustration.
        floatingWindowSwitch.setOnTipsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialog.showInfo(IMSettingActivity.this, getString(R.string.laz_im_setting_floating_window_switch_title),
                        getString(R.string.laz_im_setting_chat_alert_floating_alert_description), R.drawable.im_floating_alert);
            }
        });
        floatingWindowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, String> properties = new HashMap<>();
                properties.put("isOpen", String.valueOf(isChecked ? 1 : 0));
                // Enabling writes the local preference to true first and then saves to the server;
                // a server failure turns the switch back off without an event.
                if (isChecked) {
                    ToastUtils2.showShortSuccessToast(IMSettingActivity.this, getString(R.string.lazada_chat_setting_feature_enabled,
                            getString(R.string.laz_im_setting_floating_window_switch_title)));
                    AnalyticsTracker.sendEventWithProperties(getPageName(), "Page_imsetting_floating_im_window", properties);
                    UserPreferences.forUser(sessionService.getUserId()).putBoolean("key_chat_setting_in_app_message_floating_window", true);
                    messageService.saveSetting("inAppPush", String.valueOf(true), new IServiceResultListener<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                        }

                        @Override
                        public void onError(String code, String msg) {
                            //reset
                            floatingWindowSwitch.setCheckedNoEvent(false);
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils2.showShortPostToastText(IMSettingActivity.this, msg);
                            }
                        }
                    });
                } else {
                    // Disabling needs confirmation; on confirm the preference is written false
                    // before the server save, and a failed save turns the switch back on without
                    // an event.
                    new DialogImp.Builder().setContent(getString(R.string.lazada_chat_setting_feature_disable_tips, getString(R.string.laz_im_setting_floating_window_switch_title))).setConfirmButton(getString(R.string.lazada_chat_setting_disable), null).setConfirmTextColor(Color.parseColor("#E72B00"))
                            .setCancelButton(getString(R.string.lazada_chat_setting_cancel), new DialogImp.DialogImpListener() {
                                @Override
                                public void onCancel(DialogImp dialogImp) {
                                    // Restores the switch the user just turned off, without firing
                                    // this listener again.
                                    floatingWindowSwitch.setCheckedNoEvent(true);
                                }

                                @Override
                                public void onConfirm(DialogImp dialogImp) {
                                    AnalyticsTracker.sendEventWithProperties(getPageName(), "Page_imsetting_floating_im_window", properties);
                                    ToastUtils2.showShortSuccessToast(IMSettingActivity.this, getString(R.string.lazada_chat_setting_feature_disabled,
                                            getString(R.string.laz_im_setting_floating_window_switch_title)));
                                    UserPreferences.forUser(sessionService.getUserId()).putBoolean("key_chat_setting_in_app_message_floating_window", false);
                                    messageService.saveSetting("inAppPush", String.valueOf(false), new IServiceResultListener<Void>() {
                                        @Override
                                        public void onSuccess(Void data) {
                                        }

                                        @Override
                                        public void onError(String code, String msg) {
                                            //reset
                                            floatingWindowSwitch.setCheckedNoEvent(true);
                                            if (!TextUtils.isEmpty(msg)) {
                                                ToastUtils2.showShortPostToastText(IMSettingActivity.this, msg);
                                            }
                                        }
                                    });
                                    dialogImp.dismiss();
                                }
                            }).create(IMSettingActivity.this).show();
                }
            }
        });
    }

    // 锁屏回复
    public final void setupLockScreen() {
        // The remote config value defaults to "true"; only a value that parses as true shows the
        // lock-screen row, and otherwise lockScreenSwitch stays null, which onActivityResult
        // checks.
        String lockScreenEnable = OrangeConfig.getInstance().getConfig("lockscreen_config", "open", String.valueOf(true));
        if (!Boolean.parseBoolean(lockScreenEnable))
            return;
        lockScreenSwitch = (TipsSwitchMenuLayout) findViewById(R.id.sml_im_lock_screen);
        lockScreenSwitch.setDescription(getResources().getString(R.string.laz_im_setting_chat_alert_reply_from_lock_screen_description));
        lockScreenSwitch.setVisibility(View.VISIBLE);
        boolean isLockScreenEnable = false;
        // The message service's value is used when the service is available; the per-user
        // preference is read only as a fallback.
        if (messageService != null) {
            isLockScreenEnable = messageService.isReplyFromLockScreenOpen();
        } else {
            isLockScreenEnable = UserPreferences.forUser(sessionService.getUserId()).getBoolean("key_chat_setting_lock_screen", false);
        }
        // setChecked runs before the listener is attached below, so loading the starting state
        // does not open dialogs.
        lockScreenSwitch.setChecked(isLockScreenEnable);
        lockScreenSwitch.setTitle(getResources().getString(R.string.laz_im_setting_lock_screen_switch_title));
        // The tips icon shows the lock-screen description with its own illustration.
        lockScreenSwitch.setOnTipsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialog.showInfo(IMSettingActivity.this, getString(R.string.laz_im_setting_lock_screen_switch_title),
                        getResources().getString(R.string.laz_im_setting_chat_alert_reply_from_lock_screen_description),
                        R.drawable.im_lock_screen_reply);
            }
        });
        // Turning on requires the overlay permission on Android M and later; turning off goes
        // through a confirm dialog and only updates the local preference.
        lockScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, String> properties = new HashMap<>();
                properties.put("isOpen", String.valueOf(isChecked ? 1 : 0));
                if (isChecked) {
                    // Stays 0 when the permission is not needed or already granted. For example,
                    // on API 30 without overlay permission it becomes 1, the guidance dialog opens
                    // and the switch is turned back off; on API 22 it stays 0 and the feature is
                    // enabled right away.
                    int needOverlayPermission = 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!Settings.canDrawOverlays(IMSettingActivity.this)) {//需要打开权限
                            needOverlayPermission = 1;
                            BottomGuidanceDialog.Builder builder = new BottomGuidanceDialog.Builder()
                                    .setTitle(getString(R.string.laz_im_setting_chat_permission_need))
                                    .setContent(getString(R.string.laz_im_setting_lock_screen_switch_tips))
                                    .setSubmitText(getString(R.string.lazada_chat_guidance_turn_on));
                            Context context = IMSettingActivity.this;
                            builder.setSubmitListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The "package:" URI opens the overlay permission page
                                            // for this app; request code 1000 is what
                                            // onActivityResult checks when the user returns.
                                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                                            startActivityForResult(intent, 1000);
                                        }
                                    })
                                    .setImageUrl("https://img.example/guide/overlay_permission.jpg")
                                    .build(IMSettingActivity.this).show();
                        }
                    }
                    // Enabling is recorded only in the per-user preference, not sent to the
                    // message service.
                    if (needOverlayPermission == 0) {
                        ToastUtils2.showShortSuccessToast(IMSettingActivity.this, getString(R.string.lazada_chat_setting_feature_enabled,
                                getString(R.string.laz_im_setting_lock_screen_switch_title)));
                        AnalyticsTracker.sendEventWithProperties(getPageName(), "Page_imsetting_lock_screen", properties);
                        UserPreferences.forUser(sessionService.getUserId()).putBoolean("key_chat_setting_lock_screen", true);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        lockScreenSwitch.setCheckedNoEvent(false);
                    }
                } else {
                    // Confirming writes the preference false; cancelling restores the switch to on
                    // without an event.
                    new DialogImp.Builder().setContent(getString(R.string.lazada_chat_setting_feature_disable_tips, getString(R.string.laz_im_setting_lock_screen_switch_title))).setConfirmButton(getString(R.string.lazada_chat_setting_disable), null).setConfirmTextColor(Color.parseColor("#E72B00"))
                            .setCancelButton(getString(R.string.lazada_chat_setting_cancel), new DialogImp.DialogImpListener() {
                                @Override
                                public void onCancel(DialogImp dialogImp) {
                                    lockScreenSwitch.setCheckedNoEvent(true);
                                }

                                @Override
                                public void onConfirm(DialogImp dialogImp) {
                                    AnalyticsTracker.sendEventWithProperties(getPageName(), "Page_imsetting_lock_screen", properties);
                                    ToastUtils2.showShortSuccessToast(IMSettingActivity.this, getString(R.string.lazada_chat_setting_feature_disabled,
                                            getString(R.string.laz_im_setting_lock_screen_switch_title)));
                                    UserPreferences.forUser(sessionService.getUserId()).putBoolean("key_chat_setting_lock_screen", false);
                                    dialogImp.dismiss();
                                }
                            }).create(IMSettingActivity.this).show();
                }
            }
        });
    }

    // 强提醒
    public final void setupStrongReminder() {
        // The description includes the reminder interval in minutes, worked out from milliseconds;
        // for example 300000 ms gives 5.
        strongReminderSwitch = (TipsSwitchMenuLayout) findViewById(R.id.sml_im_strong_reminder);
        strongReminderSwitch.setDescription(getResources()
                .getString(R.string.laz_im_setting_chat_alert_strong_reminder_description,
                        (StrongNotificationConfig.getInstance().getIntervalMillis()) / 1000 / 60));
        strongReminderSwitch.setVisibility(View.VISIBLE);
        // State lives only in the per-user preference, defaulting to false; no server call is made
        // for this setting.
        boolean isStrongReminderEnable = UserPreferences.forUser(sessionService.getUserId()).getBoolean("key_strong_notification_window", false);
        strongReminderSwitch.setChecked(isStrongReminderEnable);
        strongReminderSwitch.setTitle(getResources().getString(R.string.laz_im_setting_strong_notification_title));
        strongReminderSwitch.setOnTipsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialog.showInfo(IMSettingActivity.this, getString(R.string.laz_im_setting_strong_notification_title),
                        getResources().getString(R.string.laz_im_setting_chat_alert_strong_reminder_description, (StrongNotificationConfig.getInstance().getIntervalMillis()) / 1000 / 60),
                        R.drawable.im_strong_reminder);
            }
        });
        // Both the on and off paths send the same analytics event name; the "isOpen" property
        // tells them apart.
        strongReminderSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, String> properties = new HashMap<>();
                properties.put("isOpen", String.valueOf(isChecked ? 1 : 0));
                if (isChecked) {
                    ToastUtils2.showShortSuccessToast(IMSettingActivity.this, getString(R.string.lazada_chat_setting_feature_enabled,
                            getString(R.string.laz_im_setting_strong_notification_title)));
                    AnalyticsTracker.sendEventWithProperties(getPageName(), "strongremindersetting_turnon", properties);
                    UserPreferences.forUser(sessionService.getUserId()).putBoolean("key_strong_notification_window", true);
                } else {
                    new DialogImp.Builder().setContent(getString(R.string.lazada_chat_setting_feature_disable_tips, getString(R.string.laz_im_setting_strong_notification_title))).setConfirmButton(getString(R.string.lazada_chat_setting_disable), null).setConfirmTextColor(Color.parseColor("#E72B00"))
                            .setCancelButton(getString(R.string.lazada_chat_setting_cancel), new DialogImp.DialogImpListener() {
                                @Override
                                public void onCancel(DialogImp dialogImp) {
                                    // Cancelling the disable dialog puts the switch back on
                                    // without firing this listener.
                                    strongReminderSwitch.setCheckedNoEvent(true);
                                }

                                @Override
                                public void onConfirm(DialogImp dialogImp) {
                                    AnalyticsTracker.sendEventWithProperties(getPageName(), "strongremindersetting_turnon", properties);
                                    ToastUtils2.showShortSuccessToast(IMSettingActivity.this, getString(R.string.lazada_chat_setting_feature_disabled,
                                            getString(R.string.laz_im_setting_strong_notification_title)));
                                    // The preference changes only on confirm, so a cancelled
                                    // dialog leaves the stored value at true.
                                    UserPreferences.forUser(sessionService.getUserId()).putBoolean("key_strong_notification_window", false);
                                    dialogImp.dismiss();
                                }
                            }).create(IMSettingActivity.this).show();
                }
            }
        });
    }

    // 权限设置
    public final void setupPermissionSettings() {
        // This row only navigates; it holds no state on this screen.
        permissionSettingsMenu = (CoMenuNavView) findViewById(R.id.menu_im_permission_settings);
        permissionSettingsMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to the system-permission settings page on the app's own scheme and host.
                String uri = NavUri.get().scheme(AppContext2.getScheme()).host(AppContext2.getHost()).path("/me/chatsetting/systempermissionsetting").build().toString();
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(IMSettingActivity.this, uri);
            }
        });
    }

    /**
     * Blocking needs a target user and user type from the intent and is not offered when chatting
     * with an official account.
     */
    public final void setupBlacklist() {
        Intent it = getIntent();
        String blockUserId = it.getStringExtra("block_user_id");
        String userType = it.getStringExtra("user_type");
        boolean isOfficialAccount = Boolean.parseBoolean(it.getStringExtra("is_official"));
        if (isOfficialAccount || TextUtils.isEmpty(blockUserId) || TextUtils.isEmpty(userType)) {
            return;
        }
        String config = "blacklist_config";
        // The remote switch is per country, e.g. a country code "TH" gives the key "TH_open"; the
        // default "false" keeps the row hidden unless the config turns it on.
        String key = CountryLocale.getCountryCode() + "_open";
        String enable = OrangeConfig.getInstance().getConfig(config, key, String.valueOf(false));
        if (!Boolean.parseBoolean(enable))
            return;
        SwitchMenuLayout switchMenuLayout = (SwitchMenuLayout) findViewById(R.id.sml_im_blacklist);
        View tipsView = findViewById(R.id.sml_im_blacklist_tip);
        switchMenuLayout.setTitle(getString(R.string.laz_im_setting_blacklist));
        switchMenuLayout.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.VISIBLE);
        // Loads whether the user is already blocked; on error only a toast is shown and the switch
        // keeps its layout state.
        messageService.getBlacklistStatus(blockUserId, NumberUtils.parseUserType(userType), new IServiceResultListener<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                switchMenuLayout.setChecked(b);
            }

            @Override
            public void onError(String s, String s1) {
                if (!TextUtils.isEmpty(s1)) {
                    ToastUtils2.showShortPostToastText(IMSettingActivity.this, s1);
                }
            }
        });

        // Handles clicks, not checked changes, so loading the status above does not trigger a
        // block or unblock; the state read here is the one to apply.
        switchMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = switchMenuLayout.isChecked();
                IServiceResultListener<Void> l = new IServiceResultListener<Void>() {
                    @Override
                    public void onError(String code, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils2.showShortPostToastText(IMSettingActivity.this, msg);
                        }
                        //reset switchStatus
                        switchMenuLayout.setChecked(!isChecked);
                    }

                    @Override
                    public void onSuccess(Void data) {

                    }
                };
                // A checked switch means the user should be blocked, so checked calls
                // addToBlacklist and unchecked calls deleteFromBlacklist.
                if (isChecked) {
                    messageService.addToBlacklist(blockUserId, NumberUtils.parseUserType(userType), l);
                } else {
                    messageService.deleteFromBlacklist(blockUserId, NumberUtils.parseUserType(userType), l);
                }
                Map<String, String> properties = new HashMap<>();
                properties.put("isOpen", String.valueOf(isChecked ? 1 : 0));
                // Sent right after the request starts, before its result arrives.
                AnalyticsTracker.sendEventWithProperties(getPageName(), "Page_imsetting_blacklist_click", properties);
            }
        });
        // Exposure is reported only when the row is actually shown, since every early return above
        // comes before this line.
        AnalyticsTracker.sendExposureEvent(getPageName(), "Page_imsetting_blacklist_exposure");
    }

    public final void setupMakeOffer() {
        // Supply-mode sellers never get the make-offer row; other sellers get it unless the remote
        // config value, default "true", parses as false.
        boolean isSupport = !LoginModule.getInstance().getAccount().isSupplyModeSeller();
        if (isSupport) {
            String config = "laz_im_config";
            String key = "make_offer_support";
            String enable = OrangeConfig.getInstance().getConfig(config, key, "true");
            isSupport = Boolean.parseBoolean(enable);
        }
        if (!isSupport) {
            return;
        }
        // The card is shown before the server value arrives; the switch keeps its layout state
        // until then.
        findViewById(R.id.cv_make_offer).setVisibility(View.VISIBLE);
        SwitchMenuLayout makeOfferValue = (SwitchMenuLayout) findViewById(R.id.sml_make_offer);
        makeOfferValue.setTitle(getString(R.string.laz_im_setting_make_offer));
        // The server value for "buyerMakeOffer" sets the checked state directly; a result that is
        // not a Boolean is ignored.
        messageService.getSetting("buyerMakeOffer", new IServiceResultListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof Boolean) {
                    boolean disable = (Boolean) data;
                    makeOfferValue.setChecked(disable);
                }
            }

            @Override
            public void onError(String code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils2.showShortPostToastText(IMSettingActivity.this, msg);
                }
            }
        });
        // Saving on click keeps the loaded server value from being sent back; a failed save puts
        // the switch back to the state before the click.
        makeOfferValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = makeOfferValue.isChecked();
                Map<String, String> properties = new HashMap<>();
                properties.put("isOpen", String.valueOf(isCheck ? 1 : 0));
                // Analytics are sent before the save, so they record the attempt whatever the
                // result.
                AnalyticsTracker.sendEventWithProperties(getPageName(), "Page_imsetting_make_offer", properties);
                messageService.saveSetting("buyerMakeOffer", String.valueOf(isCheck), new IServiceResultListener<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils2.showShortPostToastText(IMSettingActivity.this, msg);
                        }
                        //reset
                        makeOfferValue.setChecked(!isCheck);
                    }
                });
            }
        });
    }

    /**
     * 常驻通知栏
     */
    public final void setupPermanentNotification() {
        // Reached only from handlePermanentNotificationCheck, and even then a disabled remote
        // switch keeps the row hidden and the field null.
        if (!NotificationBarHelper.isRemoteSwitchEnabled()) {
            return;
        }
        permanentNotificationSwitch = (TipsSwitchMenuLayout) findViewById(R.id.sml_im_notification_bar);
        permanentNotificationSwitch.setDescription(getResources().getString(R.string.lazada_chat_setting_permanent_notification_content));
        permanentNotificationSwitch.setVisibility(View.VISIBLE);
        permanentNotificationSwitch.setTitle(getResources().getString(R.string.lazada_chat_setting_permanent_notification));

        permanentNotificationSwitch.setOnTipsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialog.showInfo(IMSettingActivity.this, getString(R.string.lazada_chat_setting_permanent_notification),
                        getString(R.string.lazada_chat_setting_permanent_notification_content),
                        R.drawable.im_permanent_notification);
            }
        });

        // The starting state comes from the notification bar helper, not from a user preference or
        // the message service.
        boolean isPermanentNotificationEnable = NotificationBarHelper.isNotificationBarEnabled();

        // Set before the listener is attached, so showing the stored state does not start or stop
        // the notification.
        permanentNotificationSwitch.setChecked(isPermanentNotificationEnable);
        permanentNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Map<String, String> properties = new HashMap<>();
                properties.put("isOpen", String.valueOf(isChecked ? 1 : 0));
                // Enabling stores "1" through the helper and asks the message service to show the
                // foreground notification.
                if (isChecked) {
                    ToastUtils2.showShortSuccessToast(IMSettingActivity.this, getString(R.string.lazada_chat_setting_permanent_notification_enabled));
                    NotificationBarHelper.setSwitchValue("1");
                    AnalyticsTracker.sendEventWithProperties(getPageName(), "Page_imsetting_foreground_notification_bar", properties);
                    messageService.showForegroundNotification();
                } else {
                    // Disabling needs confirmation; on confirm "0" is stored and the bar is
                    // stopped, while cancel restores the switch without an event.
                    new DialogImp.Builder().setContent(getString(R.string.lazada_chat_setting_permanent_notification_disable_tips)).setConfirmButton(getString(R.string.lazada_chat_setting_disable),
                            null).setConfirmTextColor(Color.parseColor("#E72B00"))
                            .setCancelButton(getString(R.string.lazada_chat_setting_cancel), new DialogImp.DialogImpListener() {
                                @Override
                                public void onCancel(DialogImp dialogImp) {
                                    // Puts the switch back on without firing this listener, so the
                                    // notification stays as it was.
                                    permanentNotificationSwitch.setCheckedNoEvent(true);
                                }

                                @Override
                                public void onConfirm(DialogImp dialogImp) {
                                    // The switch value is stored before the bar is stopped.
                                    NotificationBarHelper.setSwitchValue("0");
                                    NotificationBarHelper.stopNotificationBar(IMSettingActivity.this);
                                    AnalyticsTracker.sendEventWithProperties(getPageName(), "Page_imsetting_foreground_notification_bar", properties);
                                    ToastUtils2.showShortSuccessToast(IMSettingActivity.this, getString(R.string.lazada_chat_setting_permanent_notification_disabled));
                                    dialogImp.dismiss();
                                }
                            })
                            .create(IMSettingActivity.this).show();
                }
            }
        });
    }

    /**
     * The star card is controlled by a string resource flag and by a "starConversation" extra; the
     * extra holds the conversation's current colour tag.
     */
    public final void setupStarConversation() {
        starConversationCard = findViewById(R.id.cv_im_star_conversation);
        starConversationSwitch = (SwitchMenuLayout) findViewById(R.id.sml_im_star_conversation);
        colorTagLayout = (ColorTagLayout) findViewById(R.id.rg_star);

        //set isStarConversation and star conversation switch
        String isEnable = AppContext2.getContext().getString(R.string.im_enable_imsetting_activity_star);
        // A false flag hides the card and returns before any listener is set.
        if (BooleanStringUtils.isFalseString(isEnable)) {
            starConversationCard.setVisibility(View.GONE);
            return;
        }
        Bundle bundle = getIntent().getExtras();
        // Without the extra this returns with the card at its layout visibility and no listeners
        // attached.
        if (bundle == null || !bundle.containsKey("starConversation")) {
            return;
        }

        String tagCode = bundle.getString("starConversation");
        starConversationCard.setVisibility(View.VISIBLE);
        starConversationSwitch.setRedDotVisible(View.GONE);
        // An empty tag or the marker "star-empty" means not starred: the switch is unchecked and
        // the colour tags are hidden.
        if (TextUtils.isEmpty(tagCode) || TextUtils.equals("star-empty", tagCode)) {
            starConversationSwitch.setChecked(false);
            colorTagLayout.setVisibility(View.GONE);
        } else {
            starConversationSwitch.setChecked(true);
            colorTagLayout.setVisibility(View.VISIBLE);
        }

        starConversationSwitch.setTitle(getResources().getString(R.string.laz_im_setting_start_conversations));

        //set color tag radio group
        starConversationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                colorTagLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                TransitionManager.beginDelayedTransition((ViewGroup) colorTagLayout.getParent());
            }
        });

        // On click, sends a type 15 bus message adding or deleting the currently selected colour
        // tag, depending on the new checked state.
        starConversationSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (starConversationSwitch != null && colorTagLayout != null) {
                    boolean isStarTagChecked = starConversationSwitch.isChecked();

                    JSONObject map = new JSONObject();
                    if (isStarTagChecked) {
                        map.put("addTagCode", colorTagLayout.getColorTag());
                    } else {
                        map.put("delTagCode", colorTagLayout.getColorTag());
                    }
                    LocalMessage message = new LocalMessage(15);
                    message.setJsonValue(map);
                    LocalEventBus.getInstance().dispatchEvent(message);
                    // When unstarring, "addTagCode" is absent, so getString returns null and
                    // reportStarTag logs it as "star-empty".
                    reportStarTag(map.getString("addTagCode"));
                }
                AnalyticsTracker.sendEvent(SettingsPageKeys.conversationDetailTitle, "star_conversation_switch");
            }
        });
        // Preselects the tag passed in the intent.
        colorTagLayout.setColorTag(tagCode);
        // Changing colour sends one type 15 message holding both the new tag to add and the old
        // tag to delete.
        colorTagLayout.setColorTagChangeListener(new ColorTagLayout.OnColorTagChangeListener() {
            @Override
            public void onColorTagChanged(String addTagCode, String deleteTageCode) {
                LocalMessage message = new LocalMessage(15);
                JSONObject map = new JSONObject();
                map.put("addTagCode", addTagCode);
                map.put("delTagCode", deleteTageCode);
                message.setJsonValue(map);
                LocalEventBus.getInstance().dispatchEvent(message);
                reportStarTag(addTagCode);
            }
        });
    }

    /**
     * Fixed identifier for this activity as an event callback.
     */
    @Override
    public String getEventType() {
        return "imSettingActivity";
    }

    @Override
    public String getPageName() {
        return "Page_imsetting";
    }

    @Override
    public String getUTSpm() {
        return "imsetting";
    }

    /**
     * A null message and any type other than 16 or 39 are ignored.
     */
    @Override
    public void onEvent(LocalMessage localMessage) {
        if (localMessage == null) {
            return;
        }
        switch (localMessage.getType()) {
            // Type 16 inverts the star switch, undoing the user's last star change, and shows the
            // message text as a long toast when there is one.
            case 16:
                if (starConversationSwitch != null) {
                    boolean tagState = starConversationSwitch.isChecked();
                    // setChecked, not setCheckedNoEvent, so the checked-change listener also shows
                    // or hides the colour tags to match.
                    starConversationSwitch.setChecked(!tagState);
                    String msg = localMessage.getStringValue();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils2.showLongPostToastText(this, msg);
                    }
                }
                break;
            // Type 39 syncs the Lisa switch from a settings-change message, including the ones
            // this activity dispatches after a save.
            case 39:
                JSONObject obs = localMessage.getJsonValue();
                if (TextUtils.equals(obs.getString("code"), "lisa_enabled")) {
                    // getBooleanValue turns the string "true" into true and gives false when the
                    // value is missing.
                    boolean b = obs.getBooleanValue("value");
                    // lisaSwitch is null when the Lisa section is hidden, and the message is then
                    // ignored.
                    if (lisaSwitch != null) {
                        lisaSwitch.setCheckedNoEvent(b);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 comes from the overlay-permission screen opened by the lock-screen switch;
        // API 23 is Android M, where that permission was introduced.
        if ((requestCode == 1000) && Build.VERSION.SDK_INT >= 23) {
            // If the permission is still denied, the switch and stored preference are set to off;
            // if it was granted nothing changes here and the user turns the switch on again, which
            // now passes the permission check.
            if (!Settings.canDrawOverlays(IMSettingActivity.this)) {
                if (lockScreenSwitch != null)
                    lockScreenSwitch.setChecked(false);
                UserPreferences.forUser(sessionService.getUserId()).putBoolean("key_chat_setting_lock_screen", false);
            }
        } else if (resultCode == RESULT_OK && requestCode == 1024) {
            List<String> photoPathList = data.getStringArrayListExtra("k_photo_list");
            // A null or empty list sends nothing.
            if (photoPathList != null && !photoPathList.isEmpty()) {
                LocalEventBus.getInstance().dispatchEvent(new LocalMessage(36, photoPathList));
            }
        }
    }

}
