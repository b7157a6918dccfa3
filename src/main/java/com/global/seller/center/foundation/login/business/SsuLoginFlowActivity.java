/*
 * Runs the password sign-in screen. onCreate registers for local events, then initView finds the
 * views, initData reads the intent extras and prefills the account, and setupLoginMode picks the
 * password-only or the account-plus-password layout. A tap on next runs doLogin, which checks the
 * inputs, the chosen country and the network, then hands the request to the shared
 * LoginDataManager singleton. That manager reports back through the OnLoginCallback methods here.
 * A captcha request opens a container page under REQUEST_CODE_CAPTCHA, and its result is fed back
 * into doLogin as the secure result.
 */
package com.global.seller.center.foundation.login.business;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.databinding.DataBindingUtil;

import service.ServiceLocator;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.login.LoginCache;
import com.global.seller.center.foundation.login.R;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.login.cache.CountryCache;
import com.global.seller.center.foundation.login.databinding.LayoutSsuLoginFlowBinding;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import account.validator.DigitsValidator;
import account.validator.EmailValidator;
import account.validator.PasswordValidator;
import com.global.seller.center.foundation.login.main.OnLoginCallback;
import com.global.seller.center.foundation.login.manager.LoginDataManager;
import com.global.seller.center.foundation.login.model.CommonSelectItem;
import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.foundation.login.model.TestAccountItem;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.view.LazFieldView;
import com.global.seller.center.foundation.login.view.LazPasswordView;
import signup.SignupBottomHelper;
import com.global.seller.center.foundation.router.service.container.IContainerService;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.router.service.plugin.IPluginService;
import com.global.seller.center.foundation.session.LoginModule;
import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.core.event.EventBus2;
import com.taobao.orange.OrangeConfig;
import com.global.seller.center.middleware.core.common.LoginSessionUtil;
import com.global.seller.center.middleware.core.country.CountryItem;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.track.TrackUtil;
import app.toast.ToastUtils2;
import app.display.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses countrySelectView, setLeftHead, showLazLoading and hideLazLoading from
 * BaseSsuLoginActivity. initView registers this activity as the click listener of both buttons, so
 * both clicks arrive in onClick.
 */
public class SsuLoginFlowActivity extends BaseSsuLoginActivity implements OnLoginCallback, ILocalEventCallback {

    /**
     * Value of the login_type extra that hides the account field. Any other value, including a
     * missing one, becomes LOGIN_TYPE_CUSTOM.
     */
    public static final String LOGIN_TYPE_ONLY_PWD = "only_pwd";
    public static final String LOGIN_TYPE_CUSTOM = "custom";
    /**
     * Passed to the container page in onOpenSecureCaptcha and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_CAPTCHA = 831;

    /**
     * Singleton shared beyond this screen. initData sets this activity as its login callback, so
     * the results of login calls arrive in the methods below.
     */
    private LoginDataManager loginPresenter;
    private String loginType;
    /**
     * Value of the input_phone extra. When it is non-empty it wins over the stored email as the
     * prefilled account, and it is passed to switchEmail after a scan country switch.
     */
    private String inputPhone;

    private TextView forgetPwdEntry;

    private ViewGroup bottomLayout;
    private TextView pwdTitle;
    private TextView pwdSubtitle;
    private SignupBottomHelper bottomBar;

    private LazFieldView accountField;
    private LazPasswordView passwordField;
    private View nextButton;
    private boolean loginSucceeded;

    /**
     * Entries for the debug-only long-press popup built in setupLoginMode. The ArrayAdapter there
     * shows each entry through its toString.
     */
    private List<TestAccountItem> createTestAccounts() {
        List<TestAccountItem> items = new ArrayList<>();
        items.add(new TestAccountItem("tester01@mail.example", "<password>"));
        items.add(new TestAccountItem("tester02@mail.example", "<password>"));
        return items;
    }

    @Override
    public void initContentView() {
        // The binding object is not kept. initView looks up each view it needs with findViewById.
        LayoutSsuLoginFlowBinding layoutSsuLoginFlowBinding = DataBindingUtil.setContentView(this, R.layout.layout_ssu_login_flow);
    }

    @Override
    public void adjustTopPadding() {
        ViewGroup rootLayout = findViewById(R.id.login_flow_root);
        // Uses the status bar height as top padding so the content starts below the status bar.
        rootLayout.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        EventBus2.getInstance().register(this);
        setLeftHead(LEFT_HEAD_QUIT);

        // initView must run first, because initData and setupLoginMode write into accountField,
        // pwdTitle and the other views it looks up.
        initView();
        initData();
        setupLoginMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.trackPage("Page_passwordLogin", "Page_passwordLogin");
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so no events are delivered after destruction.
        EventBus2.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        // Only messages of type 30 are handled, by reinitialising the country selector. A null
        // message or any other type is ignored.
        if (localMessage != null && localMessage.getType() == 30) {
            countrySelectView.init();
        }

    }

    @Override
    public String getEventType() {
        // The simple class name serves as this listener's event type on EventBus2.
        return this.getClass().getSimpleName();
    }

    private void initData() {
        loginPresenter = LoginDataManager.getInstance();
        loginPresenter.setLoginCallback(this);

        // getExtras() is used directly, so the activity expects to be started with an extras
        // bundle.
        String slogan = getIntent().getExtras().getString("login_type");
        if (TextUtils.equals(LOGIN_TYPE_ONLY_PWD, slogan)) {
            loginType = LOGIN_TYPE_ONLY_PWD;
        } else {
            loginType = LOGIN_TYPE_CUSTOM;
        }
        inputPhone = getIntent().getExtras().getString("input_phone");

        ILoginService service = ServiceLocator.getInstance().getService(ILoginService.class);
        // Prefers the email from the stored account info for the current user id. When no account
        // info is found, it falls back to the session's login email.
        AccountInfo accountInfo = (AccountInfo) service.getAccountInfo(LoginModule.getInstance().getUserId());
        String address;
        if (accountInfo == null) {
            address = LoginModule.getInstance().getLoginEmail();
        } else {
            address = accountInfo.getEmail();
        }
        // a stored value containing a space keeps only the part after it
        try {
            // For example, "ab cd" becomes "cd". With three parts such as "a b c", only the second
            // part, "b", is kept.
            if (address != null && address.contains(" ")) {
                String[] temp = address.split(" ");
                if (temp != null && temp.length >= 2) {
                    address = temp[1];
                }
            }
        } catch (Exception ignored) {

        }


        if (!TextUtils.isEmpty(inputPhone)) {
            accountField.setInputText(inputPhone);
        } else {
            accountField.setInputText(address);
        }

        // Remote config switch that defaults to "true". It runs only when the device country is
        // empty or equals the placeholder login-country string. In that case a country left in
        // CountryCache.temporaryCountry is saved, then cleared whether or not saving worked.
        String openWorkAround = OrangeConfig.getInstance().getConfig("common", "open_country_switch_workaround", "true");
        if ("true".equals(openWorkAround)) {
            String country = CountryLocale.getDeviceCountry();
            if (getResources().getString(R.string.lazada_login_country).equals(country) || TextUtils.isEmpty(country)) {
                CountryItem temporaryCache = CountryCache.temporaryCountry;
                if (temporaryCache != null) {
                    boolean ret = CountryLocale.saveCountry(temporaryCache.countryName);
                    if (!ret) {
                        ToastUtils2.showToast(this, "save country failed,please select country again");
                        // Saving failed, so the user is asked to choose a country again.
                        countrySelectView.showCountryDialog();
                    } else {
                        countrySelectView.init();
                    }
                    CountryCache.temporaryCountry = null;
                }
            }
        }

        String country = getIntent().getExtras().getString("scan_country");
        String language = getIntent().getExtras().getString("scan_lang");
        // Scan extras act only when they name a country other than the current one. switchEmail
        // runs straight after the country-list load is started, not from the dialog.
        if (!TextUtils.isEmpty(country) && !CountryLocale.getCountry().equals(country)) {
            switchCountryFromScan(country, language);
            LoginModule.getInstance().switchEmail(inputPhone, null);
        }
    }

    private void initView() {
        bottomLayout = findViewById(R.id.login_flow_bottom_layout);
        pwdTitle = findViewById(R.id.ssu_login_with_pwd_title);
        pwdSubtitle = findViewById(R.id.ssu_login_with_pwd_subtitle);
        bottomBar = new SignupBottomHelper();
        bottomBar.bind(this, bottomLayout);


        accountField = findViewById(R.id.login_flow_account);
        passwordField = findViewById(R.id.login_flow_pwd);
        nextButton = findViewById(R.id.login_flow_next_bt);
        forgetPwdEntry = findViewById(R.id.login_flow_forget_pwd_entry);
        // Both clicks are handled in onClick, which compares the clicked view against these
        // fields.
        forgetPwdEntry.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Tries the email validator first, then the digits validator. An account that fails both
     * blocks doLogin.
     */
    private boolean canSubmit() {
        if (new EmailValidator(accountField.getInputContent()).isValid()) {
            return true;
        }
        if (new DigitsValidator(accountField.getInputContent()).isValid()) {
            return true;
        }
        return false;
    }

    private boolean isPwdOnly() {
        return TextUtils.equals(LOGIN_TYPE_ONLY_PWD, loginType);
    }


    /**
     * Returns without feedback when the account or password fails validation. Shows a toast and
     * returns when no real country is chosen or the network is down. Otherwise it shows loading
     * and calls login, whose outcome comes back through the callbacks below. secureResult is empty
     * on a plain tap and holds the captcha JSON after onActivityResult.
     */
    private void doLogin(String username, String password, String secureResult) {
        if (canSubmit()) {
            if (!new PasswordValidator(passwordField.getInputContent()).isValid()) {
                return;
            }
        } else {
            return;
        }

        String country = CountryLocale.getDeviceCountry();
        // Same placeholder-country test as initData: an empty device country, or the placeholder
        // string, means no country has been chosen yet.
        if (getResources().getString(R.string.lazada_login_country).equals(country) || TextUtils.isEmpty(country)) {
            ToastUtils2.showToast(this, getResources().getString(R.string.ssu_tip_please_select_country));
            return;
        }

        if (!NetworkUtil2.isNetworkAvailable(this)) {
            ToastUtils2.showToast(this, getResources().getString(R.string.lazada_app_nonet));
            return;
        }

        showLazLoading();
        // The account goes out as email when the email validator accepts it, otherwise as mobile,
        // and the unused slot is an empty string. For example, a digits-only account is sent with
        // mobile set and email "".
        boolean isEmail = new EmailValidator(accountField.getInputContent()).isValid();
        String email = isEmail ? username : "";
        String mobile = isEmail ? "" : username;
        loginPresenter.login(false, email, mobile, password, secureResult);
    }



    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == nextButton) {
            TrackUtil.trackClick("Page_passwordLogin", "login");
            doLogin(accountField.getInputContent(), passwordField.getInputContent(), "");
        } else if (view == forgetPwdEntry) {
            TrackUtil.trackClick("Page_passwordLogin", "forgotPassword");
            // Opens the reset-password route and carries the current account text as inputAccount.
            Dragon.navigation(SsuLoginFlowActivity.this, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("ssu_reset_pwd"))
                    .thenExtra().putString("inputAccount", accountField.getInputContent()).start();

        }
    }

    @Override
    public void onLoginSuccess() {
        // Callbacks can arrive while the screen is finishing, and this guard keeps them from
        // touching its views then.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        ToastUtils2.showToast(this, getString(R.string.ssu_tip_login_success));
        hideLazLoading();
        loginSucceeded = true;
        // Clears the cached email and the verification flag before announcing the login.
        LoginCache.savedEmail = "";
        LoginCache.verificationRequired = false;
        LoginSessionUtil.notifyLoginSuccess();

        // CLEAR_TOP together with NEW_TASK sends the user to the main launcher route and removes
        // activities stacked above it.
        ServiceLocator.getInstance().build("/launcher/main")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation(this);
    }

    @Override
    public void onLoginFailure(String retCode, int erorCount, int leftCount, String msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        hideLazLoading();
        // E0001 and E00012 show the server message under the account field. E0007 and E0008 show
        // the fixed password-error text under the password field. E0002 shows nothing, and any
        // other code shows msg as a toast.
        if ("LSMS_USER_E0001".equals(retCode)) {
            accountField.showLabel(msg);
        } else if ("LSMS_USER_E0002".equals(retCode)) {
            // no message for this code
        } else if ("LSMS_USER_E0007".equals(retCode)) {
            passwordField.showLabel(getString(R.string.lazada_login_passworderror));
        } else if ("LSMS_USER_E0008".equals(retCode)) {
            passwordField.showLabel(getString(R.string.lazada_login_passworderror));
        } else if ("LSMS_USER_E00012".equals(retCode)) {
            accountField.showLabel(msg);
        } else {
            ToastUtils2.showToast(this, msg);
        }

        // 展示验证
        if (erorCount >= 1) {
            // Any error count of one or more also shows this toast after the field message.
            ToastUtils2.showToast(SsuLoginFlowActivity.this, "展示验证");
        }
    }

    @Override
    public void onGoToRegister(String registerUrl) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        hideLazLoading();
        IPluginService srv = ServiceLocator.getInstance().getService(IPluginService.class);
        // Without a plugin service the register page is not opened; loading has already been
        // hidden.
        if (srv == null) {
            return;
        }
        srv.openQapPageNoUser(this, "100011", registerUrl);
    }

    @Override
    public void onCountrySuccess(List<String> data) {
        hideLazLoading();
    }

    @Override
    public void onCaptchaSuccess(Bitmap bitmap) {
        hideLazLoading();
        ToastUtils2.showToast(this, "onCaptchaSuccess");
    }

    @Override
    public void onCaptchaFailure(String retCode, int errorCount, String msg) {
        hideLazLoading();
        ToastUtils2.showToast(this, "onCaptchaFailure");
    }

    @Override
    public void onOpenSecureCaptcha() {
        hideLazLoading();
        String language = CountryLocale.getCountry();
        // The captcha page is a bundled asset, and the current country is passed as its lang query
        // value.
        String url = "file:///android_asset/captcha.html?lang=" + language;
        ServiceLocator.getInstance().getService(IContainerService.class).gotoContainerPage(this, false, REQUEST_CODE_CAPTCHA, url, "");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful captcha result with a non-null risk result JSON triggers a new login
        // attempt.
        if (REQUEST_CODE_CAPTCHA == requestCode && RESULT_OK == resultCode) {
            JSONObject jsonObject = LazNetUtils.getRiskBizResult(data);
            if (jsonObject != null) {
                loginWithSecurityResult(jsonObject);
            }
        }
    }

    private void loginWithSecurityResult(JSONObject jsonObject){
        // Runs the same checks as a tap on next, now with the serialized JSON as secureResult.
        doLogin(accountField.getInputContent(), passwordField.getInputContent(), jsonObject.toJSONString());
    }

    @Override
    public void onCountrySelected(LoginCountryItem item) {
        if (accountField != null) {
            // Guards against this callback arriving before initView has assigned the field; in
            // that case the prefix update is dropped.
            accountField.uploadPrefix(item);
        }
    }

    @Override
    public void onLanguageSelected(CommonSelectItem item) {
    }

    private void switchCountryFromScan(String country, String language) {
        // Loads the country list and passes it, with the scanned country and language, to the
        // dialog.
        LazLoginUtils.loadCountryList(item -> showSwitchCountryDialog(country, language, item));
    }

    private void showSwitchCountryDialog(String country, String language, List<LoginCountryItem> countries) {
        LoginCountryItem selectedCountry = null;
        // Picks the first list entry whose name maps to the scanned country code. With no match
        // the method returns without showing anything.
        for (int i = 0; i < countries.size(); i++) {
            if (CountryLocale.countryCodeFromName(countries.get(i).countryName).equals(country)) {
                selectedCountry = countries.get(i);
                break;
            }
        }

        if (selectedCountry == null) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }

        String countryName = CountryLocale.countryNameFromCode(country);
        StringBuilder countryLanguage = new StringBuilder();
        // Builds the message as the country name, a space, then the language or nothing. For
        // example, a name plus language "en" gives "<name> en".
        countryLanguage.append(countryName).append(" ").append(TextUtils.isEmpty(language) ? "" : language);
        LoginCountryItem finalSelectedCountry = selectedCountry;
        new AlertDialog.Builder(SsuLoginFlowActivity.this)
                .setTitle("Whether to switch to current country and language:")
                .setMessage(countryLanguage.toString())
                .setPositiveButton("yes", (dialog, which) -> {
                    // 更新语言
                    if (!TextUtils.isEmpty(language)) {
                        // A non-empty scanned language replaces the item's default language before
                        // the item is selected.
                        finalSelectedCountry.defaultLanguage = language;
                    }
                    countrySelectView.selectCountry(finalSelectedCountry);
                })
                .setNegativeButton("no", null)
                .create()
                .show();
    }

    private void setupLoginMode() {
        // Password-only mode hides the account field and changes the title texts. The field still
        // holds the value prefilled by initData, and doLogin reads it.
        if (isPwdOnly()) {
            accountField.setVisibility(View.GONE);
            pwdTitle.setText(getResources().getString(R.string.ssu_login_oops));
            pwdSubtitle.setText(getResources().getString(R.string.ssu_login_tip));
        } else {
            accountField.setVisibility(View.VISIBLE);
            // The test-account picker is attached only in debug builds.
            if (AppContextHolder.isDebug()) {
                // 开发版可以长按选择测试用户
                pwdTitle.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ListPopupWindow window = new ListPopupWindow(SsuLoginFlowActivity.this);
                        window.setAnchorView(view);
                        window.setAdapter(new ArrayAdapter<>(SsuLoginFlowActivity.this,
                                android.R.layout.simple_spinner_dropdown_item,
                                createTestAccounts()));
                        window.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Fills both fields from the chosen entry and closes the popup.
                                TestAccountItem item = (TestAccountItem) parent.getAdapter().getItem(position);
                                accountField.setInputText(item.account);
                                passwordField.setInputText(item.password);
                                window.dismiss();
                            }
                        });
                        window.setWidth(ListPopupWindow.MATCH_PARENT);
                        window.show();
                        // Returning true consumes the long press.
                        return true;
                    }
                });
            }
        }
    }
}
