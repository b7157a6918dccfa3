/*
 * MainActivity hosts the main tabbed screen, where bottom-bar tabs map to fragments swapped into
 * the main_content container. onCreate either restores the last tab after a state save or picks a
 * tab from the intent. It then queues deferred work: a promotion-config fetch or a share-token
 * fetch, and, on the default path, a legal-agreement check and a message-tab preload at first
 * idle. Per-user preferences carry flags between network callbacks and later launches; for
 * example, ae_promotion_shouldShowDataFragment is written by the whitelist response and read in
 * onCreate. The activity registers on LocalEventBus in onCreate and unregisters in onDestroy.
 * Deferred work goes through one static main-thread handler and is dropped if the activity is
 * finishing or destroyed.
 */
package com.sc.lazada.app.activity.main;

import skin.SkinCode;
import skin.SkinManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.ActivityUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.message.activity.MessageListActivity;
import com.global.seller.center.foundation.login.api.IBioService;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.platform.upgrade.InAppUpdater;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.foundation.router.service.message.INoticeService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.base.DialogImp;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.utils.BooleanStringUtils;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.ProcessUtils2;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.TimeUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.permission.role.IRolePermissionService;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.shop.sellercenter.R;

import app.config2.AppConfigManager;
import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.init2.ScanCodeRouter;
import app.tutorial.ActivityClickListener;
import app.deeplink.DeeplinkManager;
import app.event2.LocalEventBus;
import message.notification.ForegroundNotificationManager;
import notificationbar.NotificationBarHelper;
import router.Router;
import router.TabItem2;
import tracking.AnalyticsTracker;
import service.ServiceLocator;
import com.google.zxing.integration.android.IntentIntegrator;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.zalnotra.msg.ui.fragment.ConversationListFragment;
import com.zalnotra.msg.ui.view.BaseListWidget;

import prefs.UserPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONObject;

/**
 * The ARouter annotation binds the "/launcher/main" path to this activity. The two interfaces
 * deliver bottom-bar tab clicks and taps (onButtonClick, onButtonTap) and local bus events
 * (onEvent).
 */
@Route(path = "/launcher/main")
public class MainActivity extends AbsBaseActivity implements MainBottomBar.BottomBarCallback, ILocalEventCallback {
    /**
     * The handler is static and shared by every instance, so a posted runnable can outlive the
     * activity that posted it. postDelayedRunnables therefore wraps every post in runIfAlive,
     * which checks the state at run time.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public MainContentView contentView;
    public MainBottomBar bottomBar;
    public View mainLine;
    /**
     * Created once in onCreate, because a fresh instance always has it null. It is then fed
     * onActivityResult, onResume and onDestroy so its update flow follows the activity lifecycle.
     */
    public InAppUpdater upgradeHelper;
    /**
     * Read from user preferences only in onCreate, where it picks the tab set and the default
     * start tab in handleIntent. Later whitelist results write preferences and switch tabs
     * directly without updating this field.
     */
    public boolean showAEPromotionData;

    /**
     * Created lazily by the show and switch methods just before they navigate. Within this class
     * it is only ever assigned.
     */
    public ActivityClickListener newHomepage;

    @Override
    public int getContainerViewId() {
        return R.id.main_content;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Disable the enter transition
        overridePendingTransition(0, 0);
        
        super.onCreate(savedInstanceState);

        // The legal-login check runs only under this setting-page config. checkLoginLegal also
        // returns early for its own config.
        if (AppConfigManager.getInstance().getAppConfig().isTaiwanSettingPage()) {
            checkLoginLegal();
        }

        // This must stay paired with unregisterCallback in onDestroy, so the bus does not keep
        // delivering events to a destroyed instance.
        LocalEventBus.getInstance().registerCallback(this);

        // The default of false means a user with no stored flag starts with the ordinary home tabs
        // and no promotion tab.
        showAEPromotionData = UserPreferences.forUser(LoginModule.getInstance().getUserId()).getBoolean("ae_promotion_shouldShowDataFragment", false);

        BottomBarHelper.setupTabs(this, true, showAEPromotionData);

        setContentView(R.layout.activity_main);

        Window window = getWindow();
        // Clearing the window background leaves the layout's own views to paint the screen.
        window.setBackgroundDrawable(null);

        setStatusBarTranslucent();

        contentView =  findViewById(R.id.main_content);

        mainLine = findViewById(R.id.main_line);
        bottomBar = findViewById(R.id.main_bottombar);
        bottomBar.setCallback(this);

        // checkNewVersion starts the update check once per created instance. Its results come back
        // through onActivityResult and onResume.
        if (upgradeHelper == null) {
            upgradeHelper = new InAppUpdater(this, contentView);
            upgradeHelper.checkNewVersion();
        }

        // "pagefragment" is only true when onSaveInstanceState ran, so this branch is the
        // recreate-after-state-save path.
        if (savedInstanceState != null && savedInstanceState.getBoolean("pagefragment", false)) {
            String lastTab = savedInstanceState.getString("last_tab", "");
            ArrayList<TabItem2> items = Router.getInstance().getTabs();
            FragmentManager mFragManager = getSupportFragmentManager();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Every tab fragment the system restored is found by its tab-name tag and removed in
            // one transaction. Navigation then builds fresh fragments instead of stacking them on
            // top of restored ones.
            for (int i = 0; i < items.size(); i++) {
                //  查找这个 fragment
                Fragment fragment = mFragManager.findFragmentByTag(items.get(i).name);
                //  移除 fragment
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            // commitNow applies the removals synchronously, before gotoFragmentNoBack runs. A
            // plain commit() is asynchronous, so the tag lookups could still see the old
            // fragments.
            transaction.commitNow();
            // last_tab is empty when mCurrentFragmentId was null at save time. In that case the
            // first router tab is used, and that requires the tab list to be non-empty.
            if (TextUtils.isEmpty(lastTab)) {
                lastTab = items.get(0).name;
            }
            gotoFragmentNoBack(lastTab);
            bottomBar.gotoTab(lastTab);
        } else {
            // Without saved state, the tab comes from the launch intent, or from the default when
            // the intent names none.
            handleIntent(getIntent());
        }
        // This runs on both branches, so a notification-launched start is tracked whether or not
        // state was restored.
        handleForegroundNotificationIntent(getIntent());

        AnalyticsTracker.skipPage2(this);

        // scheduleStartupTasks queues exactly one task, run about one second later through
        // postDelayedRunnables.
        scheduleStartupTasks();

        checkRatingPrompt();

        // Navigate to the stored LazPay tag, if any
        String url = getLazPayTag();
        if (!TextUtils.isEmpty(url)) {
            navigateToUrl(url);
        }
    }

    /**
     * Three gates come first: the enable_legal_agreement resource, then the per-user accepted
     * flag, then the request. The cached and the fresh response both go through onResponseSuccess,
     * so each one that carries a model reaches showLegalConfirmDialog.
     */
    public void checkLegalAgreement() {
        String enableLegalAgreement = AppContext2.getContext().getString(R.string.enable_legal_agreement);
        if (BooleanStringUtils.isFalseString(enableLegalAgreement)) {
            LogHelper.debug("not enable legal agreement");
            return;
        }
        UserPreferences userPrefs = UserPreferences.forUser(LoginModule.getInstance().getUserId());
        boolean accepted = userPrefs.getBoolean("LegalAgreementAccepted", false);
        if (accepted) {
            LogHelper.info("LegalConfirm", "legal agreement has been accepted! ignore this request.");
            return;
        }
        NetUtil.requestWithCache("mtop.global.merchant.platform.user.legalagreement.get", null, false, new AbsMtopCacheResultListener() {

            @Override
            public void onResponseSuccess(String apiName, String retCode, JSONObject model) {
                if(model != null) {
                    // The agreement payload is the "model" entry, parsed into LegalAgreementData
                    // by fastjson. showLegalConfirmDialog returns on a null result.
                    LegalAgreementData modelData = JSON.parseObject(model.optString("model"), LegalAgreementData.class);
                    showLegalConfirmDialog(modelData);
                }
            }
            @Override
            public void onCache(JSONObject model){
                onResponseSuccess("Cache", "cache", model);
            }
            // Errors are ignored. The accepted flag stays false, so the request is sent again the
            // next time onIdle runs.
            @Override
            public void onResponseError(String apiName, String retCode, JSONObject model) {

            }
        });
    }

    /**
     * Both unread counters come from optional services, and each is null-checked separately so one
     * missing service does not block the other.
     */
    public void refreshMessageUnread() {
        IMessageService service = ServiceLocator.getInstance().getService(IMessageService.class);
        if (service != null) {
            service.refreshMessageUnread();
        }
        INoticeService messageService = ServiceLocator.getInstance().getService(INoticeService.class);
        if (messageService != null) {
            messageService.refreshMessageUnread();
        }
    }

    @Override
    public void checkLogin() {
        // The log line records both inputs of the decision below, so a forced logout can be
        // traced.
        LogHelper.info("MainActivity", "checkLogin, needLogin: " + needLogin() + ", isLogin: " + AppContext2.getLoginInterface().isLogin());
        // The other activities are finished before login starts, so the user cannot navigate back
        // into screens that assumed a session. The login service is used without a null check.
        if (needLogin() && !AppContext2.getLoginInterface().isLogin()) {
            ActivityUtils.finishAllActivities();
            ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
            loginService.login(null);
        }
    }

    /**
     * The "tab" extra wins over the URI query "tab". Only four public names map to fragment ids.
     * For example, tab=news matches no case and returns null, so handleIntent falls through to
     * isNewsTab and opens the news fragment.
     */
    public final String getFragmentIdFromIntent(Intent intent) {
        String fragment = intent.getStringExtra("tab");
        if (TextUtils.isEmpty(fragment)) {
            Uri data = intent.getData();
            if (data != null) {
                fragment = data.getQueryParameter("tab");
            }
        }
        if (!TextUtils.isEmpty(fragment)) {
            switch (fragment) {
                case "home":
                    return "fragment_home_v2";
                case "tools":
                    return "fragment_toos";
                case "messages":
                    return "fragment_message";
                case "me":
                    return "fragment_set";
            }
        }
        return null;
    }

    public void checkMessagePopup() {
        if (ServiceLocator.getInstance().getService(INoticeService.class) != null) {
            ServiceLocator.getInstance().getService(INoticeService.class).checkMessagePopup();
        }
    }

    /**
     * The response is stored as per-user preferences, a bus event is fired, and then the tab set
     * is chosen. When live_open is true, a throttled whitelist request decides between the
     * promotion tab and the normal home tabs. Otherwise the flag is cleared and the home tabs are
     * shown.
     */
    public void fetchAEPromotionDataFromServer() {
        NetUtil.request("mtop.global.merchant.homepage.campaign.board.config", null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String requestId, JSONObject resultJson) {
                JSONObject model = resultJson.optJSONObject("model");
                if (model != null) {
                    String userId = LoginModule.getInstance().getUserId();
                    // The data interval defaults to 30 seconds and is only stored here for other
                    // readers. The whitelist interval below defaults to 60 seconds and is used
                    // solely to throttle this method.
                    int besIntervalSecond = model.optInt("data_invocation_frequency", 30);
                    UserPreferences.forUser(userId).putInt("ae_promotion_req_interval", besIntervalSecond);

                    String activityId = model.optString("activity_id");
                    UserPreferences.forUser(userId).putString("ae_promotion_activityId", activityId);

                    boolean promotionOpen = model.optBoolean("live_open");
                    UserPreferences.forUser(userId).putBoolean("ae_promotion_promotionOpen", promotionOpen);

                    boolean homeEntranceOpen = model.optBoolean("homepage_open");
                    UserPreferences.forUser(userId).putBoolean("ae_promotion_homepageOpen", homeEntranceOpen);

                    boolean reportEntranceOpen = model.optBoolean("report_open");
                    UserPreferences.forUser(userId).putBoolean("ae_promotion_reportOpen", reportEntranceOpen);

                    int whitelistIntervalSecond = model.optInt("whitelist_invocation_frequency", 60);

                    // continue ae promotion data flow
                    LocalMessage localMessage = new LocalMessage(458459456);
                    LocalEventBus.getInstance().dispatchEvent(localMessage);

                    if (promotionOpen) {
                        long lastReqTime = UserPreferences.forUser(userId).getLong("ae_whitelist_last_req_time", 0);
                        long curTime = System.currentTimeMillis();
                        // With the default 60-second interval, a last request 45 s ago gives 45000
                        // > 60000, which is false, so the stored flag decides. At 61 s the check
                        // passes and a request is sent. A first run has a stored time of 0, so it
                        // always passes.
                        if (curTime - lastReqTime > whitelistIntervalSecond * 1000) {
                            // The intervalTime has hit, we should request remote config to check user whitelist

                            UserPreferences.forUser(userId).putLong("ae_whitelist_last_req_time", System.currentTimeMillis());

                            NetUtil.request("mtop.global.merchant.whitelist.config", null, new AbsMtopListener() {
                                @Override
                                public void onResponseSuccess(String api, String requestId, JSONObject resultJson) {
                                    JSONObject model = resultJson.optJSONObject("model");
                                    if (model != null) {

                                        boolean inWhiteList = model.optBoolean("live");

                                        // The whitelist answer is persisted so that the next
                                        // onCreate and the throttled branch follow it without a
                                        // request.
                                        UserPreferences.forUser(userId).putBoolean("ae_promotion_shouldShowDataFragment", inWhiteList);

                                        if (inWhiteList) {
                                            showAEPromotionDataFragment();
                                        } else {
                                            showHomeFragment();
                                        }
                                    } else {
                                        // A missing model is treated like an error: the previously
                                        // stored decision is reused.
                                        gotoPageDependOnOldState();
                                    }
                                }

                                @Override
                                public void onResponseError(String api, String code, JSONObject response) {
                                    gotoPageDependOnOldState();
                                }

                                // This fallback reads the flag fresh from preferences rather than
                                // the field, because the field may be stale after earlier
                                // responses.
                                private void gotoPageDependOnOldState() {
                                    boolean showAEPromotionRecord = UserPreferences.forUser(LoginModule.getInstance().getUserId()).getBoolean("ae_promotion_shouldShowDataFragment", false);
                                    if (showAEPromotionRecord) {
                                        showAEPromotionDataFragment();
                                    } else {
                                        showHomeFragment();
                                    }
                                }
                            });
                        } else {
                            boolean showAEPromotionRecord = UserPreferences.forUser(LoginModule.getInstance().getUserId()).getBoolean("ae_promotion_shouldShowDataFragment", false);
                            if (showAEPromotionRecord) {
                                showAEPromotionDataFragment();
                            } else {
                                showHomeFragment();
                            }
                        }
                    } else {
                        // Clearing the flag when live_open is false makes the next launch start
                        // without the promotion tab as well.
                        UserPreferences.forUser(userId).putBoolean("ae_promotion_shouldShowDataFragment", false);
                        showHomeFragment();
                    }
                }
            }

            // On failure nothing changes, and the tabs stay as onCreate set them up.
            @Override
            public void onResponseError(String api, String code, JSONObject response) {

            }
        });
    }

    /**
     * A server answer of isLegal=false shows a dialog titled with the server's "content" text. Its
     * only button logs out and finishes this activity. A missing model, true, or an error leaves
     * the session alone.
     */
    public final void checkLoginLegal() {
        if (AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()) {
            return;
        }
        NetUtil.requestWithJson("mtop.global.merchant.app.login.isloginlegal", "{}", new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String requestId, JSONObject jsonResult) {
                JSONObject model = jsonResult.optJSONObject("model");
                if (model == null) return;
                boolean isLegal = model.optBoolean("isLegal");
                if (isLegal) return;
                DialogImp.Builder builder = new DialogImp.Builder();
                builder.setTitle(model.optString("content"));
                builder.setContent("").setConfirmButton(AppContext2.getContext().getString(R.string.lazada_btn_yes), new DialogImp.DialogImpListener() {
                    @Override
                    public void onCancel(DialogImp dialog) {

                    }

                    @Override
                    public void onConfirm(DialogImp dialog) {
                        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
                        if (loginService != null) {
                            loginService.logout(null);
                        }
                        finish();
                    }
                });
                Dialog dialog = builder.create(MainActivity.this);
                // With both cancel paths disabled, the confirm button is the only way out of the
                // dialog, and that always logs out.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }

            @Override
            public void onResponseError(String api, String code, JSONObject response) {

            }
        });
    }

    /**
     * A null payload is ignored. showDialog=false marks the agreement accepted locally with no
     * dialog, so later checkLegalAgreement calls stop at the preference gate.
     */
    public void showLegalConfirmDialog(LegalAgreementData data) {
        if(data == null) return;
        if(!data.showDialog) {
            UserPreferences.forUser(LoginModule.getInstance().getUserId()).putBoolean("LegalAgreementAccepted", true);
            return;
        }
        // The dialog is not cancelable, so only the confirm button, through acceptLegalAgreement,
        // can dismiss it.
        Dialog dialog = new Dialog(this, R.style.popupDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_widget_legal_confirm);

        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        TextView content = (TextView) dialog.findViewById(R.id.dialog_content);
        content.setTextColor(0xFF1A9CB8);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        TextView confirm = (TextView) dialog.findViewById(R.id.dialog_confirm);

        // The title and link text are replaced only when the server sends non-blank values;
        // otherwise the layout's own text stays. The link handler is attached only when urlText is
        // present.
        if(StringUtils2.isNotBlank(data.title)) {
            title.setText(data.title);
        }
        if(StringUtils2.isNotBlank(data.urlText)) {
            content.setText(data.urlText);
            content.setOnClickListener((v) -> {
                openLegalUrl(data, v);
            });
        }
        // The button text is set unconditionally, even when btnText is null.
        confirm.setText(data.btnText);
        confirm.setOnClickListener((v) -> { acceptLegalAgreement(dialog, v); });

        // The dialog spans the screen minus a 24 dp margin on each side. For example, a 1080 px
        // wide screen at density 3 gives 1080 - 72*2 = 936 px.
        int w = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPxInt(24) * 2;
        // The decor padding is zeroed so the width set on the next line is the actual content
        // width.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();
    }

    /**
     * An empty url makes the link tap do nothing. The navigator service is used without a null
     * check.
     */
    private void openLegalUrl(LegalAgreementData data, View v) {
        if(!TextUtils.isEmpty(data.url)) {
            INavigatorService navService = ServiceLocator.getInstance().getService(INavigatorService.class);
            navService.navigate(this, data.url);
        }
    }

    /**
     * The dialog closes right away instead of waiting for the response. If the accept call fails,
     * the flag stays unset, so the dialog returns on a later idle check.
     */
    private void acceptLegalAgreement(Dialog dialog, View v) {
        NetUtil.request("mtop.global.merchant.platform.user.legalagreement.accept", null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String status, JSONObject responseJson) {
                LogHelper.info("LegalConfirm", "legal agreement accepted!");
                UserPreferences userPrefs = UserPreferences.forUser(LoginModule.getInstance().getUserId());
                userPrefs.putBoolean("LegalAgreementAccepted", true);
            }

            @Override
            public void onResponseError(String api, String code, JSONObject response) {
                LogHelper.error("LegalConfirm", "legal agreement accepted receive error!");
            }
        });
        dialog.dismiss();
    }

    /**
     * The first call only records the current time. On a later call after more than 259200000 ms,
     * the activity's intent gets "bizSuccess"=true and the timer restarts. A check two days after
     * the record does nothing.
     */
    public final void checkRatingPrompt() {
        long lastIntervalTime = UserPreferences.getDefault().getLong("rating_interval_time", -1);
        if (lastIntervalTime == -1) {
            UserPreferences.getDefault().putLong("rating_interval_time", System.currentTimeMillis());
        } else {
            long current = System.currentTimeMillis();
            // three days
            if (current - lastIntervalTime > 259200000L) {
                getIntent().putExtra("bizSuccess", true);
                UserPreferences.getDefault().putLong("rating_interval_time", System.currentTimeMillis());
            }
        }
    }

    /**
     * This is true only when none of the three setting-page configs is set. scheduleStartupTasks
     * uses it to choose the promotion fetch over the share-token fetch.
     */
    public final boolean isNotSettingPage() {
        return !AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage() && !AppConfigManager.getInstance().getAppConfig().isDarazSettingPage() && !AppConfigManager.getInstance().getAppConfig().isTaiwanSettingPage();
    }

    /**
     * handleIntent always passes true, which selects the v2 home tab. The idle handler returns
     * false, so it runs once at the next idle moment and is then removed.
     */
    public final void showDefaultFragment(boolean outOfBusiness) {
        if (newHomepage == null) {
            newHomepage = new ActivityClickListener(this);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (outOfBusiness) {
            gotoFragmentNoBack("fragment_home_v2", params);
            bottomBar.gotoTab("fragment_home_v2");
        } else {
            gotoFragmentNoBack("fragment_home", params);
            bottomBar.gotoTab("fragment_home");
        }

        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                onIdle();
                return false;
            }
        });
    }

    /**
     * onIdle is reached only through showDefaultFragment. Launches that open a specific tab
     * therefore skip the legal check and the message preload.
     */
    public void onIdle() {
        checkLegalAgreement();

        // The idle task is posted through the bottom bar view and runs 3000 ms later, after
        // first-frame work.
        bottomBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                ProcessUtils2.runIdleTask();
            }
        }, 3000);

        HashMap<String, Object> params = new HashMap<>(2);
        // The "preLoading" flag tells the message fragment it is being built hidden, ahead of any
        // tab switch.
        params.put("preLoading", true);
        preLoadingFragment("fragment_message", params);
    }

    public final void showMessageFragment() {
        if (newHomepage == null) {
            newHomepage = new ActivityClickListener(this);
        }
        HashMap<String, Object> params = new HashMap<String, Object>(2);
        gotoFragmentNoBack("fragment_message", params);
        bottomBar.gotoTab("fragment_message");
    }

    /**
     * Only a "gotomessagetab" query equal to "true", ignoring case, counts. An intent with no data
     * URI never does.
     */
    public final boolean isGotoMessageTab(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String tabName = data.getQueryParameter("gotomessagetab");
            return !TextUtils.isEmpty(tabName) && "true".equalsIgnoreCase(tabName);
        }
        return false;
    }

    /**
     * This matches a URI query tab=news, ignoring case. getFragmentIdFromIntent returns null for
     * "news", so this check is the one that routes it.
     */
    public final boolean isNewsTab(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            String tabName = data.getQueryParameter("tab");
            return !TextUtils.isEmpty(tabName) && "news".equalsIgnoreCase(tabName);
        }
        return false;
    }

    public final void showNewsFragment() {
        if (newHomepage == null) {
            newHomepage = new ActivityClickListener(this);
        }
        HashMap<String, Object> params = new HashMap<String, Object>(2);
        gotoFragmentNoBack("fragment_news", params);
        bottomBar.gotoTab("fragment_news");
    }

    /**
     * The order of checks is: mapped tab name, then the message flag, then news, then the
     * promotion or default home tab chosen by the field cached in onCreate.
     */
    public final void handleIntent(Intent intent) {
        String fragmentId = getFragmentIdFromIntent(intent);
        if (!TextUtils.isEmpty(fragmentId)) {
            gotoFragmentNoBack(fragmentId, null);
            bottomBar.gotoTab(fragmentId);
        } else if (isGotoMessageTab(intent)) {
            showMessageFragment();
        } else if (isNewsTab(intent)) {
            showNewsFragment();
        } else {
            if (showAEPromotionData) {
                showAEPromotionDataFragment();
            } else {
                showDefaultFragment(true);
            }
        }
    }

    /**
     * Called for both the launch intent and new intents, so every tap on the foreground
     * notification is counted once.
     */
    public final void handleForegroundNotificationIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && TextUtils.equals(uri.getQueryParameter("from"), "foreground_notification")) {
            AnalyticsTracker.trackClick("Page_message", "foreground_service_notification_click");
        }
    }

    /**
     * When "switchNewPage" is present, it only swaps the homepage variant and skips handleIntent.
     * The extra's value picks the v2 or the old home tab.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("switchNewPage")) {
            if (intent.getBooleanExtra("switchNewPage", false)) {
                switchToNewHomepage();
            } else {
                switchToOldHomepage();
            }
        } else {
            handleIntent(intent);
        }
        handleForegroundNotificationIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * A successful scan is handled here and returns early, so the upgrade helper, the fragments
     * and super never see that result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        LogHelper.info("MainActivity", "onActivityResult(), requestCode = " + requestCode + ", resultCode = " + resultCode);
        if (requestCode == IntentIntegrator.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("SCAN_RESULT")) {
                ScanCodeRouter.handleScanResult(this, data.getStringExtra("SCAN_RESULT"));
            }
            return;
        }
        if (upgradeHelper != null) {
            upgradeHelper.onActivityResult(requestCode, resultCode);
        }
        // Any other result is forwarded to each attached fragment that is not detached, and only
        // then to super.
        for (Fragment fragment: getSupportFragmentManager().getFragments()) {
            if (fragment != null && !fragment.isDetached()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // The skin config is refreshed with server-synced time before super.onResume, as it is in
        // attachBaseContext, so time-based skins match on every resume.
        skin.SkinManager.getInstance().refreshConfig(TimeUtils.getSyncedTimeMillis());

        super.onResume();

        // Each call posts separately with zero delay. They run after onResume returns, and each is
        // skipped if the activity has started finishing by then.
        postRunnables(this::showNotificationBar);
        postRunnables(this::refreshMessageUnread);
        postRunnables(this::checkMessagePopup);

        // isBioEnabled reads the deep-link manager's pending state. When that is false and the
        // config matches, biometric login is turned on with onBioTurnOn as the callback. The login
        // service is used without a null check.
        if (!isBioEnabled()) {
            ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
            IBioService bioService = loginService.getBioService();
            if (AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()) {
                bioService.turnOnBio(this, true, false, (turnedOn) -> onBioTurnOn(turnedOn));
            }
        }

        if (upgradeHelper != null) {
            upgradeHelper.onResume();
        }
    }

    /**
     * A zero delay still defers the work to a later main-loop pass.
     */
    public final void postRunnables(Runnable ...runnable) {
        postDelayedRunnables(0, runnable);
    }

    /**
     * The delay is given in seconds as a float and truncated to milliseconds: 1.0F becomes 1000 ms
     * and 0.5F becomes 500 ms. A null or empty array posts nothing.
     */
    public final void postDelayedRunnables(float second, Runnable ...runnable) {
        if (runnable != null && runnable.length != 0) {
            mainHandler.postDelayed(() -> runIfAlive(runnable), (long) (second * 1000));
        }
    }

    /**
     * The state is checked when the batch runs, not when it was posted. A destroyed or finishing
     * activity skips the whole batch.
     */
    private void runIfAlive(Runnable[] runnables) {
        if (!isDestroyed() && !isFinishing()) {
            for (Runnable runnable : runnables) {
                runnable.run();
            }
        }
    }

    /**
     * The queue always holds exactly one task. It is copied to an array to fit the varargs API.
     */
    public final void scheduleStartupTasks() {
        Queue<Runnable> tasks = new LinkedList<>();
        if (isNotSettingPage()) {
            tasks.add(this::fetchAEPromotionDataFromServer);
        } else {
            tasks.add(this::getShareTokenFromServer);
        }
        Runnable[] runnables = new Runnable[tasks.size()];
        tasks.toArray(runnables);
        postDelayedRunnables(1.0F, runnables);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        LogHelper.info("MainActivity", "onWindowFocusChanged(), hasFocus = " + hasFocus);
    }

    public void showNotificationBar() {
        if (NotificationBarHelper.isNotificationBarEnabled()) {
            ForegroundNotificationManager.getInstance().scheduleUnreadCheck();
        }
    }

    /**
     * The tab set is rebuilt with the promotion tab and the bar is reinitialised. An already open
     * tab stays selected; only a first navigation falls back to the promotion data tab.
     */
    public void showAEPromotionDataFragment() {
        BottomBarHelper.setupTabs(this, false, true);

        bottomBar.initView();

        String fragmentId;
        if (!TextUtils.isEmpty(mCurrentFragmentId)) {
            fragmentId = mCurrentFragmentId;
        } else {
            fragmentId = "fragment_ae_promotion_data";
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        gotoFragmentNoBack(fragmentId, params);
        bottomBar.gotoTab(fragmentId);
    }

    /**
     * This mirrors showAEPromotionDataFragment with the promotion tab removed. A current tab is
     * kept and "fragment_home" is the fallback.
     */
    public final void showHomeFragment() {
        BottomBarHelper.setupTabs(this, false, false);

        bottomBar.initView();

        String fragmentId;
        if (!TextUtils.isEmpty(mCurrentFragmentId)) {
            fragmentId = mCurrentFragmentId;
        } else {
            fragmentId = "fragment_home";
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        gotoFragmentNoBack(fragmentId, params);
        bottomBar.gotoTab(fragmentId);
    }

    /**
     * Unlike showHomeFragment, this always lands on "fragment_home" whatever tab is open.
     */
    public void switchToOldHomepage() {
        BottomBarHelper.setupTabs(this, false, false);
        bottomBar.initView();
        if (newHomepage == null) {
            newHomepage = new ActivityClickListener(this);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        gotoFragmentNoBack("fragment_home", params);
        bottomBar.gotoTab("fragment_home");
    }

    /**
     * The new homepage tab set is built and "fragment_home_v2" is always selected.
     */
    public void switchToNewHomepage() {
        BottomBarHelper.setupTabs(this, true, false);
        bottomBar.initView();
        if (newHomepage == null) {
            newHomepage = new ActivityClickListener(this);
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        gotoFragmentNoBack("fragment_home_v2", params);
        bottomBar.gotoTab("fragment_home_v2");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both keys are read back in onCreate. The boolean marks the restore branch and the string
        // picks the tab.
        outState.putString("last_tab", mCurrentFragmentId);
        outState.putBoolean("pagefragment", true);
    }

    public final boolean isBioEnabled() {
        return DeeplinkManager.getInstance().navigatePending();
    }

    /**
     * The share service is optional; when it is absent, the startup task does nothing.
     */
    public void getShareTokenFromServer() {
        IShareService shareService = ServiceLocator.getInstance().getService(IShareService.class);
        if (shareService != null) {
            shareService.getTokenFromServer();
        }
    }

    @Override
    public void onButtonClick(String selected) {
        // Only the message tab is permission-gated, on "/tab/im". Without permission, the
        // no-permission UI is shown and the tab stays unchanged. The permission service is used
        // without a null check.
        if ("fragment_message".equals(selected)) {
            final IRolePermissionService rolePermissionService = ServiceLocator.getInstance().getService(IRolePermissionService.class);
            if (rolePermissionService.checkNewPermission("/tab/im")) {
                selectFragmentTab(selected);
            } else {
                rolePermissionService.showNoPermissionUI();
            }
        } else {
            selectFragmentTab(selected);
        }
    }

    @Override
    public void onButtonTap(String selected) {
        // A tap on a tab is forwarded only when the current fragment is an AbsBaseFragment; other
        // fragments ignore it.
        Fragment fragment = mCurrentFragment;
        if (fragment instanceof AbsBaseFragment) {
            ((AbsBaseFragment) fragment).onFragmentTap();
        }
    }

    public final void selectFragmentTab(String selected) {
        // mCurrentFragment is read after navigating, so onFragmentSelected reaches the newly
        // selected fragment.
        gotoFragmentNoBack(selected);
        Fragment fragment = mCurrentFragment;
        if (fragment instanceof AbsBaseFragment) {
            ((AbsBaseFragment) fragment).onFragmentSelected();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The skin is refreshed here as well, so the new base context has the current skin before
        // any view is inflated.
        skin.SkinManager.getInstance().refreshConfig(TimeUtils.getSyncedTimeMillis());
    }

    /**
     * This biometric callback ignores its result.
     */
    public static void onBioTurnOn(boolean enabled) {
    }

    /** The Messages tab's page opens a tapped conversation's chat, as a chat push does. */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Hooking the listener at attach time covers preloaded, restored and newly created
        // conversation lists alike.
        super.onAttachFragment(fragment);
        if (fragment instanceof ConversationListFragment) {
            ((ConversationListFragment) fragment).setEventListener(event -> {
                // Only click events open a chat, and they cast event.object to ConversationDO.
                // Every event returns false.
                if (event.key == BaseListWidget.EVENT_CLICK) {
                    startActivity(new Intent(this, MessageListActivity.class).putExtra("conversationDO", (ConversationDO) event.object));
                }
                return false;
            });
        }
    }

    /**
     * A fragment already tagged with this tab name is left alone. Otherwise a new one is added
     * hidden under that tag, the same key onCreate's restore path uses to find tab fragments.
     * commitAllowingStateLoss lets this run from idle even after state was saved.
     */
    public void preLoadingFragment(String tabName, HashMap<String, Object> params) {
        FragmentManager manager = getSupportFragmentManager();
        Fragment currFragment = manager.findFragmentByTag(tabName);
        if (currFragment == null) {
            currFragment = Router.getInstance().createFragment(tabName, params);
            if (currFragment.isAdded()) {
                return;
            }
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(getContainerViewId(), currFragment, tabName);
            transaction.hide(currFragment);
            currFragment.setUserVisibleHint(false);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public String getEventType() {
        // This string is the event type this callback is registered under on LocalEventBus.
        return "MainActivity";
    }

    @Override
    public void onEvent(LocalMessage message) {
        // Only two message types are acted on. One refetches the promotion config. Type 35
        // navigates to the URL carried as the message's string value. Any other type is ignored.
        switch (message.getType()) {
            case 11111222:
                fetchAEPromotionDataFromServer();
                break;
            case 35:
                navigateToUrl(message.getStringValue());
                break;
            default:
        }
    }

    public final void navigateToUrl(String stringValue) {
        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
        // The navigator service is used without a null check. An empty or unrecognised URL is
        // handed to it unchanged.
        navigatorService.navigate(this, stringValue);
    }

    public final String getLazPayTag() {
        // The key joins the country code and the user id; for example, country "SG" and user "42"
        // give "lazPayTag_SG_42". A missing key returns "", which onCreate treats as nothing to
        // open.
        String tagKey = "lazPayTag_" + CountryLocale.getCountryCode() + "_" +
                LoginModule.getInstance().getUserId();
        return UserPreferences.getDefault().getString(tagKey, "");
    }

    @Override
    public void onDestroy() {
        // The upgrade helper is released and the callback unregistered, matching the setup done in
        // onCreate.
        super.onDestroy();
        if (upgradeHelper != null) {
            upgradeHelper.onDestroy();
        }
        LocalEventBus.getInstance().unregisterCallback(this);
    }

    @Override
    public SkinCode getGroupCodeInfo() {
        // The root skin code places this activity at the top of the skin group tree.
        return SkinCode.root;
    }

    /**
     * fastjson fills these public fields by name from the agreement payload. showDialog=false
     * means the agreement is accepted without showing a dialog.
     */
    public static class LegalAgreementData implements Serializable {
        public boolean showDialog;
        public String title;
        public String url;
        public String urlText;
        public String btnText;
    }


    public interface OnCancelListener {
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
