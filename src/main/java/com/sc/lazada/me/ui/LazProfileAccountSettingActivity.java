/*
 * Shows the seller's login email, phone number and a third row that is either the password or,
 * when opened from the home to-do, the store name. The base onCreate calls initView then initData,
 * which fetches user info over mtop, builds an AccountSettingInfo with the available OTP channels
 * and fills the three rows. Tapping email, phone or password records the pending action and opens
 * a verification screen. The token it returns is routed in onActivityResult to the password editor
 * or to the phone/email editor. Local events of type 29 refetch the data, and many steps are
 * tracked separately when the source is the home to-do.
 */
package com.sc.lazada.me.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import config.NavConfig;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.core.event.EventBus2;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.track.TrackUtil;
import com.sc.lazada.me.R;
import com.sc.lazada.me.model.AccountSettingInfo;
import com.sc.lazada.me.model.OtpType;
import com.sc.lazada.me.utils.ProfileNavHelper;
import com.sc.lazada.me.utils.ProfileUtConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LazProfileAccountSettingActivity extends LazProfileBaseActivity implements ILocalEventCallback {

    /**
     * Value of the biz_from extra that switches the page into the add-profile flow; it is compared
     * with TextUtils.equals, so a null source never matches.
     */
    public static final String HOME_TODO_SOURCE = "home_todo";
    public static final String ME_PAGE_SOURCE = "me_page";
    public static final String BIZ_FROM_KEY = "biz_from";
    /**
     * Request code shared by all three verification launches; pendingType, not the code, tells
     * onActivityResult which change was asked for.
     */
    private static final int verifyRequestCode = 1;
    private MultipleStatusView statusView;
    private LazProfileItemView emailItem;
    private LazProfileItemView phoneItem;
    private LazProfileItemView passwordItem;
    /**
     * Set by openModifyVerify before the verify screen opens and read back in onActivityResult; it
     * holds modify_email, modify_phone or modify_password.
     */
    private String pendingType;
    /**
     * Null until the first successful response that carries data; while null, taps on the email,
     * phone and password rows open nothing.
     */
    private AccountSettingInfo accountInfo;
    /**
     * The default is replaced in onCreate by the intent extra, so a launch without biz_from leaves
     * this null, which every check treats as the me-page flow.
     */
    private String bizFrom = ME_PAGE_SOURCE;
    private LinearLayout addProfileLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate, because the base onCreate calls getTitleText, initView
        // and initData, and all of them read bizFrom.
        bizFrom = getIntent().getStringExtra(BIZ_FROM_KEY);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.laz_activity_account_setting;
    }

    @Override
    public String getTitleText() {
        if (isHomeTodoFlow()) {
            return getString(R.string.ssu_profile_add_profile);
        } else {
            return getResources().getString(R.string.laz_profile_account_setting_title);
        }
    }

    @Override
    public void initData() {
        // Custom loading is wired in initView to the activity's own loading indicator; both
        // callbacks below dismiss it first.
        statusView.showLoadingByCustom();
        NetUtil.request("mtop.global.seller.member.getUserInfo", null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                statusView.dismissCustomLoading();
                if (dataJson != null) {
                    accountInfo = new AccountSettingInfo();
                    String email = dataJson.optString("email");
                    String phone = dataJson.optString("phone");
                    dataJson.optString("userName");
                    String nationCode = dataJson.optString("phonePrefixCode");
                    accountInfo.setEmail(email);
                    accountInfo.setPhone(phone);
                    accountInfo.setNationCode(nationCode);
                    // hasPassword, phone editable and phone visible are fixed to true rather than
                    // read from the response.
                    accountInfo.setHasPassword(true);
                    accountInfo.setPhoneEditable(true);
                    accountInfo.setPhoneVisible(true);
                    // OTP channels offered to the verify screen: email first if present, then SMS
                    // if both phone and prefix are present, so the list may hold zero, one or two
                    // entries.
                    List<OtpType> opts = new ArrayList<>();
                    if (!TextUtils.isEmpty(email)) {
                        OtpType otp = new OtpType();
                        otp.email = email;
                        otp.type = "email";
                        opts.add(otp);
                    }
                    statusView.showContent();
                    emailItem.init(true, true, true,
                            R.string.ssu_profile_login_email_address, email, TextUtils.isEmpty(email) ? getString(R.string.lazada_workbench_add) : getString(R.string.ssu_profile_change));

                    // Formats the phone only when both parts are present, e.g. prefix 65 and phone
                    // 91234567 give +65 91234567; otherwise the value is null and the row shows
                    // the add label.
                    String phoneNumStr = TextUtils.isEmpty(nationCode) || TextUtils.isEmpty(phone) ? null : "+" + nationCode + " " + phone;
                    if (!TextUtils.isEmpty(phoneNumStr)) {
                        OtpType otp = new OtpType();
                        otp.phone = phone;
                        otp.nationCode = nationCode;
                        otp.type = "sms";
                        opts.add(otp);
                    }
                    accountInfo.setOtpTypes(opts);
                    phoneItem.setVisibility(View.VISIBLE);
                    phoneItem.init(true, true, true,
                            R.string.ssu_profile_phone_num, phoneNumStr, TextUtils.isEmpty(phoneNumStr) ? getString(R.string.lazada_workbench_add) : getString(R.string.ssu_profile_change));

                    // In the home-todo flow the third item shows the store name instead of the password
                    if (!isHomeTodoFlow()) {
                        passwordItem.init(true, false, true, R.string.laz_profile_account_setting_password, null, getString(R.string.ssu_profile_change));
                    } else {
                        String shopName = LoginModule.getInstance().getShopName();
                        passwordItem.init(true, false, true, R.string.ssu_profile_store_name, shopName, TextUtils.isEmpty(shopName) ? getString(R.string.lazada_workbench_add) : getString(R.string.ssu_profile_change));
                    }

                    // The add-profile page view is tracked here after data loads and again in
                    // onResume.
                    if (TextUtils.equals(bizFrom, HOME_TODO_SOURCE)) {
                        TrackUtil.trackEvent("Page_addProfile", "Page_addProfile");
                    }
                } else {
                    // A null data object shows the empty state, and accountInfo keeps whatever
                    // value it had before.
                    statusView.showEmpty();
                }

                // The monitor success is committed for any successful response, including one
                // without data.
                if (TextUtils.equals(bizFrom, HOME_TODO_SOURCE)) {
                    AppMonitor.Alarm.commitSuccess("Page_addProfile", "getProfile");
                }
            }

            @Override
            public void onResponseError(String code, String message, JSONObject jsonObject) {
                statusView.dismissCustomLoading();
                // Retry on the error view calls initData again, as set up in initView.
                statusView.showError();
                if (TextUtils.equals(bizFrom, HOME_TODO_SOURCE)) {
                    AppMonitor.Alarm.commitFail("Page_addProfile", "getProfile", code, message);
                }
            }
        });
    }

    @Override
    public void initView() {
        statusView = findViewById(R.id.multiple_status_view);
        emailItem = findViewById(R.id.laz_activity_account_setting_email);
        phoneItem = findViewById(R.id.laz_activity_account_setting_phone);
        passwordItem = findViewById(R.id.laz_activity_account_setting_password);
        statusView.setOnRetryClickListener(v -> initData());
        statusView.setCustomLoading(new MultipleStatusView.CustomLoadingListener() {

            @Override
            public void callLoading() {
                showLazLoading();
            }

            @Override
            public void dismissLoading() {
                hideLazLoading();
            }
        });
        emailItem.setOnClickListener(v -> {
            TrackUtil.trackClick("Page_sellerAccount", "editEmail");
            if (TextUtils.equals(bizFrom, HOME_TODO_SOURCE)) {
                TrackUtil.trackEvent("Page_addProfile", "clickEmail");
            }
            openModifyVerify("modify_email");
        });
        phoneItem.setOnClickListener(v -> {
            TrackUtil.trackClick("Page_sellerAccount", "editPhoneNumber");
            if (TextUtils.equals(bizFrom, HOME_TODO_SOURCE)) {
                TrackUtil.trackEvent("Page_addProfile", "clickPhoneNumber");
            }
            openModifyVerify("modify_phone");
        });

        // Registered here and unregistered in onDestroy, so onEvent can trigger a reload for as
        // long as the activity exists.
        EventBus2.getInstance().register(this);
        addProfileLayout = findViewById(R.id.add_profile_layout);

        if (!isHomeTodoFlow()) {
            passwordItem.setOnClickListener(v -> {
                TrackUtil.trackClick("Page_sellerAccount", "editPassword");
                modifyPassword(v);
            });
        } else {
            passwordItem.setOnClickListener(this::openStoreNameVerify);
        }
    }

    /**
     * Records the requested change and, once account data has loaded, starts the verify screen for
     * a result with the stored OTP channels; pendingType is stored even when accountInfo is null
     * and nothing opens.
     */
    private void openModifyVerify(String verifyType) {
        pendingType = verifyType;
        String verifyParams = ProfileNavHelper.buildVerifyParams(this, verifyType);
        if (accountInfo != null) {
            LazProfileModifyVerifyActivity.startVerifyWithType(this, verifyRequestCode, verifyParams, verifyType, accountInfo.getOtpTypes(), null);
        }
    }

    private boolean isHomeTodoFlow() {
        return TextUtils.equals(bizFrom, HOME_TODO_SOURCE);
    }

    private void modifyPassword(View view) {
        openModifyVerify("modify_password");
    }

    private void openStoreNameVerify(View view) {
        Dragon.navigation(view.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/ssu/verify_store_name")).start();
        if (TextUtils.equals(bizFrom, HOME_TODO_SOURCE)) {
            TrackUtil.trackEvent("Page_addProfile", "clickStoreName");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful verify with a non-empty token continues; cancellation or a missing
        // token leaves the page unchanged.
        if (requestCode == verifyRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String verifyToken = data.getStringExtra("token");
                    if (!TextUtils.isEmpty(verifyToken)) {
                        // pendingType picks the next screen: a password change goes to the
                        // password editor, while email and phone go to the shared editor along
                        // with bizFrom.
                        if ("modify_password".equals(pendingType)) {
                            LazProfileModifyPasswordActivity.start(this, verifyToken);
                        } else {
                            LazProfileModifyPhoneOrEmailActivity.startModify(this, true, null, null, pendingType, verifyToken, bizFrom);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        // Only local messages of type 29 trigger a refetch; all others are ignored.
        if (localMessage.getType() == 29) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, including returning from the verify and edit screens.
        TrackUtil.trackEvent("Page_sellerAccount", "Page_sellerAccount");
        if (TextUtils.equals(bizFrom, HOME_TODO_SOURCE)) {
            TrackUtil.trackEvent("Page_addProfile", "Page_addProfile");
        }
    }

    @Override
    public String getUTSpm() {
        return ProfileUtConstants.SPM_ACCOUNT_SETTING;
    }

    @Override
    public String getUTPageName() {
        return "Page_account_setting";
    }

    @Override
    public String getEventType() {
        return "LazProfileAccountSettingActivity";
    }
}
