/*
 * Shows the seller's account settings (phone, email, password, biometric login and an optional
 * advanced entry) and drives the change flows behind them. initData fetches user info and fills
 * the rows; a tap on phone, email or password records the action in pendingAction and opens a
 * verify screen with request code 1. onActivityResult reads the returned verify token, and
 * pendingAction picks the screen that makes the change (request code 2 for phone or email, 3 for
 * password). A successful return then refreshes the data or the bio switch, and a local event of
 * type 29 also triggers a refetch.
 */
package com.sc.lazada.me.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import profile.ui.AccountApi;
import app.account.AccountUtils;
import app.event2.LocalEventBus;
import config.NavConfig;
import service.ServiceLocator;
import validation.AccountInputValidator;

import com.global.seller.center.foundation.login.api.BaseAccountInfo;
import com.global.seller.center.foundation.login.api.IBioService;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.view.CommonSwitchButton;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.me.profile.model.UserInfo;
import com.sc.lazada.me.profile.newsop.LazProfileModifyNewPhoneOrEmailActivity;
import com.sc.lazada.me.profile.newsop.LazProfileModifyNewVerifyActivity;
import com.sc.lazada.me.profile.widget.LazProfileItemView;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

public class LazProfileAccountSettingActivity extends LazProfileBaseActivity {

    public MultipleStatusView statusView;
    public LazProfileItemView emailItem;
    public LazProfileItemView phoneItem;
    public LazProfileItemView passwordItem;
    public LinearLayout advanceLayout;

    /**
     * Action string sent to the verify screen, kept so onVerifyToken knows which follow-up screen
     * to open once the token comes back.
     */
    public String pendingAction;

    /**
     * Last successfully fetched user info; it is null until the first fetch succeeds, which the
     * password row and checkAccountChange rely on.
     */
    public UserInfo userInfo;

    public LinearLayout bioLayout;
    public CommonSwitchButton bioSwitch;
    public IBioService bioService;
    /**
     * Mirrors the stored biometric switch state; onBioToggled flips it only after the bio service
     * reports success.
     */
    public boolean bioEnabled;
    /**
     * 是否触发开启生物识别提示
     */
    public boolean bioPromptEnabled = true;

    /**
     * Registered in onCreate and unregistered in onDestroy; only message type 29 is acted on, by
     * re-running initData, and any exception is logged rather than thrown back into the bus.
     */
    public ILocalEventCallback localEventCallback = new ILocalEventCallback() {

        @Override
        public void onEvent(LocalMessage message) {
            try {
                if (message != null) {
                    switch (message.getType()) {
                        case 29:
                            initData();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                LogHelper.error("AbsBaseActivity", e);
            }
        }

        @Override
        public String getEventType() {
            return "LazProfileAccountSettingActivity";
        }
    };

    @Override
    public String getUTPageName() {
        return "Page_account_setting";
    }

    @Override
    public int getLayoutId() {
        return R.layout.laz_activity_account_setting;
    }

    @Override
    public String getTitleString() {
        return getResources().getString(R.string.laz_profile_account_setting_title);
    }

    @Override
    public String getUTSpm() {
        return ProfileSpm.accountSetting;
    }

    @Override
    public void initData() {
        // The loading state stays until a callback switches to content, empty or error; the error
        // view's retry button calls initData again.
        statusView.showLoading();
        AccountApi.fetchUserInfo(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retType, String api, JSONObject jsonResponse) {
                // A null parse result shows the empty state and leaves the previous userInfo in
                // place.
                UserInfo userInfo = AccountUtils.parseUserInfo(jsonResponse);
                if (userInfo != null){
                    statusView.showContent();
                    phoneItem.init(true, true, true,
                            R.string.laz_profile_account_setting_phone, userInfo.getCompletePhone());
                    emailItem.init(true, true, true,
                            R.string.laz_profile_account_setting_email, userInfo.getEmail());
                    passwordItem.init(true, false, true,
                            R.string.laz_profile_account_setting_password, null);

                    // This must run before the field is overwritten below, since it compares the
                    // new info with the previous fetch in this.userInfo; on the first fetch that
                    // field is null and the check does nothing.
                    checkAccountChange(userInfo);

                    LazProfileAccountSettingActivity.this.userInfo = userInfo;
                } else {
                    statusView.showEmpty();
                }
            }

            @Override
            public void onResponseError(String api, String errorCode, JSONObject jsonResponse) {
                statusView.showError();
            }
        });
    }

    @Override
    public void initView() {
        statusView = findViewById(R.id.multiple_status_view);
        emailItem = findViewById(R.id.laz_activity_account_setting_email);
        phoneItem = findViewById(R.id.laz_activity_account_setting_phone);
        passwordItem = findViewById(R.id.laz_activity_account_setting_password);
        bioLayout = findViewById(R.id.laz_activity_account_setting_bio);
        bioSwitch = findViewById(R.id.laz_activity_account_setting_bio_switch);
        advanceLayout = findViewById(R.id.laz_activity_account_setting_advance);
        // The advanced row shows only when the config value is exactly "true"; any other value,
        // including a different casing, hides it.
        String showStr = OrangeConfig.getInstance().getConfig("me_config",
                "setting_advance", "true");
        advanceLayout.setVisibility("true".equals(showStr) ? View.VISIBLE : View.GONE);
        statusView.setOnRetryClickListener(v -> {
            initData();
        });
        setupBioSwitch(bioLayout, bioSwitch);
        emailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_email");
                startVerify("CHANGE_EMAIL");
            }
        });
        phoneItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_phone");
                startVerify("CHANGE_PHONE");
            }
        });
        passwordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first successful fetch are ignored, because the branch below
                // needs to know whether a password is set.
                if(userInfo == null) {
                    return;
                }
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_password");
                if(userInfo.isHasPassword()) {
                    startVerify("CHANGE_PASSWORD");
                } else {
                    // With no password set there is nothing to verify, so the user is sent to the
                    // forget-password route built from the configured scheme and host.
                    Uri uri = NavUri.get()
                            .scheme(NavConfig.getScheme())
                            .host(NavConfig.getHost())
                            .path("login/forget_passwd")
                            .build();
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(LazProfileAccountSettingActivity.this, uri.toString());
                }
            }
        });
        advanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_advance");
                openAdvanceSettings();
            }
        });
    }

    public final void openAdvanceSettings() {
        // An empty config value falls back to the same built-in URL that getConfig uses as its
        // default.
        String url = OrangeConfig.getInstance().getConfig("me_config", "setting_advance_url",
                "mini://platformapi/startapp?_talrenor_appid=YOUR_MINI_APP_ID&hideTitleBar=true&_main_process=true&enableKeepAlive=NO");
        if(TextUtils.isEmpty(url)) {
            url = "mini://platformapi/startapp?_talrenor_appid=YOUR_MINI_APP_ID&hideTitleBar=true&_main_process=true&enableKeepAlive=NO";
        }
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(LazProfileAccountSettingActivity.this, url);
    }

    public final void startVerify(String action) {
        // Request code 1 ties the verify screen's result back to onActivityResult, which reads the
        // "token" extra.
        pendingAction = action;
        LazProfileModifyNewVerifyActivity.newInstance(LazProfileAccountSettingActivity.this, 1, action, userInfo);
    }

    public final void setupBioSwitch(LinearLayout bioLayout, CommonSwitchButton bioSwitch) {
        bioService = ServiceLocator.getInstance().getService(ILoginService.class).getBioService();
        // When the bio service hides the switch, the whole row is gone and bioEnabled stays false.
        boolean showBioSwitch = bioService.showBioSwitch();
        if(showBioSwitch) {
            bioLayout.setVisibility(View.VISIBLE);
            bioEnabled = bioService.getBioSwitchStatus();
            bioSwitch.setChecked(bioEnabled);
            bioSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is routed by the stored bioEnabled state, not by the switch's
                    // checked state, and both paths pass bioPromptEnabled and report back through
                    // onBioToggled.
                    if(bioEnabled) {
                        bioService.turnOffBio(LazProfileAccountSettingActivity.this, bioPromptEnabled, successful -> {
                            onBioToggled(successful);
                        });
                    } else {
                        bioService.turnOnBio(LazProfileAccountSettingActivity.this, false,
                                bioPromptEnabled, successful -> {
                                    onBioToggled(successful);
                                });
                    }
                }
            });
        } else {
            bioLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On failure the switch is reset to the stored state. On success the stored state flips, for
     * example from false to true after turnOnBio succeeds, and bioPromptEnabled becomes false, so
     * later toggles in this activity pass false for the prompt.
     */
    public final void onBioToggled(boolean toggleResult) {
        if(!toggleResult) {
            bioSwitch.setChecked(bioEnabled);
        } else {
            bioEnabled = !bioEnabled;
            bioSwitch.setChecked(bioEnabled);
            bioPromptEnabled = false;
        }
    }

    /**
     * Runs only when both the new and the previous info exist. A changed non-empty phone is
     * checked first, so the email is compared only when the phone is empty or unchanged. Both
     * branches run the current login account through AccountInputValidator before calling
     * updateLoginAccount with the new value and an empty second argument.
     */
    public final void checkAccountChange(UserInfo userInfo) {
        // 检查当前账户与修改后的账户信息是否同步
        if(userInfo != null && this.userInfo != null) {
            if(!TextUtils.isEmpty(userInfo.getPhone())
                    && !userInfo.getPhone().equals(this.userInfo.getPhone())) {
                ILoginService loginService = ServiceLocator.getInstance()
                        .getService(ILoginService.class);
                BaseAccountInfo bai = (BaseAccountInfo) loginService
                        .getAccountInfo(LoginModule.getInstance().getUserId());
                AccountInputValidator loginAccountValidator = new AccountInputValidator(
                        bai.getLoginAccount());
                // In the phone branch, a valid current login account ends the method without an
                // update.
                if (loginAccountValidator.isValid()) {
                    return ;
                }
                loginService.updateLoginAccount(this, userInfo.getPhone(), "");
            } else if(!TextUtils.isEmpty(userInfo.getEmail())
                    && !userInfo.getEmail().equals(this.userInfo.getEmail())) {
                ILoginService loginService = ServiceLocator.getInstance()
                        .getService(ILoginService.class);
                BaseAccountInfo bai = (BaseAccountInfo) loginService
                        .getAccountInfo(LoginModule.getInstance().getUserId());
                AccountInputValidator loginAccountValidator = new AccountInputValidator(
                        bai.getLoginAccount());
                // In the email branch the condition is reversed: an invalid current login account
                // ends the method, and only a valid one leads to the update.
                if (!loginAccountValidator.isValid()) {
                    return ;
                }
                loginService.updateLoginAccount(this, userInfo.getEmail(), "");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the verify screen. A null data intent fails this branch, and since the
        // code is neither 2 nor 3, the result then goes to the bio service's handler below.
        if(requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String token = data.getStringExtra("token");
            onVerifyToken(token);
        } else if(requestCode == 2 && resultCode == RESULT_OK) {
            initData();
        } else if(requestCode == 3 && resultCode == RESULT_OK
                && bioService != null && bioService.showBioSwitch()) {
            bioEnabled = bioService.getBioSwitchStatus();
            bioSwitch.setChecked(bioEnabled);
        } else {
            // Any other result, including unsuccessful ones for codes 1 to 3, is handed to the bio
            // service's own onActivityResult.
            if(bioService != null) {
                bioService.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate already runs initView and initData, so the bus callback is registered
        // after the first fetch has started.
        LocalEventBus.getInstance().registerCallback(localEventCallback);
    }



    public final void onVerifyToken(String verifyToken) {
        // An empty token does nothing; otherwise pendingAction picks the screen. For example,
        // CHANGE_PHONE opens the new phone or email screen with request code 2, and
        // CHANGE_PASSWORD opens the password screen with request code 3.
        if(!TextUtils.isEmpty(verifyToken)) {
            if("modify_contact_email".equals(pendingAction)
                    || "modify_contact_phone".equals(pendingAction)){
                LazProfileModifyPhoneOrEmailActivity.newInstance(this,
                        true, null, null, pendingAction, verifyToken);
            } else if("CHANGE_EMAIL".equals(pendingAction)
                    || "CHANGE_PHONE".equals(pendingAction)) {
                LazProfileModifyNewPhoneOrEmailActivity.newInstance(this, 2, pendingAction, verifyToken);
            } else if("CHANGE_PASSWORD".equals(pendingAction)) {
                LazProfileModifyPasswordActivity.newInstance(this, 3, verifyToken);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus no longer calls initData on this
        // activity.
        LocalEventBus.getInstance().unregisterCallback(localEventCallback);
    }
}
