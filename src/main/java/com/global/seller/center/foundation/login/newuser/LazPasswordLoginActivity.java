/*
 * Android screen that signs a seller in with an account (phone or email) and a password. onCreate
 * builds the login callback and the smart-lock helper, binds the views, and then applies the
 * launch intent. The login button validates both fields and sends the request through LazNetUtils.
 * Failures are counted per error code, and enough wrong-password failures bring up a dialog that
 * offers OTP login. On resume the screen attempts biometric login, which can fall back to
 * smart-lock credentials that come back through onAutoFill. onActivityResult resumes login after a
 * verification or token screen returns.
 */
package com.global.seller.center.foundation.login.newuser;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import account.validator.DigitsValidator;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.newuser.auth.smartlock.ISmartLock;
import com.global.seller.center.foundation.login.newuser.auth.smartlock.SafeSmartLock;
import com.global.seller.center.foundation.login.newuser.bio.BiometricLoginHelper;
import com.global.seller.center.foundation.login.newuser.bio.LazBiometricView;
import com.global.seller.center.foundation.login.newuser.email.EmailSuggestionHelper;
import com.global.seller.center.foundation.login.model.CommonLoginCallback;
import com.global.seller.center.foundation.login.newuser.utils.AlertDialogHelper;
import com.global.seller.center.foundation.login.newuser.utils.FieldValidators;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginNextClickCallback;
import com.global.seller.center.foundation.login.newuser.widget.LazFieldView;
import com.global.seller.center.foundation.login.newuser.widget.LazLoginTitleBar;
import com.global.seller.center.foundation.login.newuser.widget.LazPasswordView;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

/**
 * 密码登录
 */
public class LazPasswordLoginActivity extends LazLoginBaseActivity implements ISmartLock.OnSmartLockListener {
    public LazFieldView accountField;
    public LazPasswordView passwordField;
    public LazBiometricView biometricView;
    public CommonLoginCallback loginCallback;
    public ISmartLock smartLock;
    public RecyclerView emailHelperList;
    /**
     * Maps each login error code to how many times it has failed. It stays null until the first
     * recorded failure, and it is emptied on resume, on success and after the OTP dialog closes.
     */
    public Map<String, Integer> failedLoginCounts;
    public TextView smsLoginText;
    public TextView forgetPasswordText;
    public TextView otherWayText;
    public TextView loginButton;

    /**
     * Set in onCreate and reset by each applyIntent. The callback receives a copy of the onCreate
     * value, so later resets do not reach it.
     */
    public long startTime;

    /**
     * hasBackArrow defaults to true when the extra is absent. An empty or missing account extra
     * leaves whatever text the field already holds.
     */
    public final void applyIntent(@NonNull Intent intent) {
        startTime = SystemClock.elapsedRealtime();
        boolean hasBackArrow = intent.getBooleanExtra("hasBackArrow", true);
        String account = intent.getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            accountField.setInputText(account);
        }
        LazLoginTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.hasBackArrow(hasBackArrow);
    }

    public final void clearFailedLoginCounts() {
        if (failedLoginCounts != null) {
            failedLoginCounts.clear();
        }
    }

    /**
     * Sums the stored counts of the given codes and skips codes never seen. For example, 1057
     * failing twice and 1006 once gives 3. Returns 0 when either the argument or the map is null.
     */
    public final int countFailedLogins(String... errorCodes) {
        if (errorCodes == null || failedLoginCounts == null) {
            return 0;
        }
        int count = 0;
        for (String errorCode : errorCodes) {
            Integer count1 = failedLoginCounts.get(errorCode);
            if (count1 != null) {
                count += count1;
            }
        }
        return count;
    }

    /**
     * Accepts the account if it passes the phone check or the email check. The email check runs
     * only when the phone check fails.
     */
    public final boolean hasValidInput() {
        return FieldValidators.validatePhoneField(accountField) || FieldValidators.validateEmailField(accountField);
    }

    /**
     * Returns the typed account only when DigitsValidator accepts it. Otherwise, or when the field
     * is null, it returns an empty string, so the OTP screen opens with nothing prefilled.
     */
    public final String getValidAccount() {
        if (accountField != null) {
            String account = accountField.getInputContent();
            DigitsValidator validator = new DigitsValidator(account);
            if (validator.isValid()) {
                return account;
            }
        }
        return "";
    }

    public final void initView() {
        accountField = findViewById(R.id.field_view);
        passwordField = findViewById(R.id.password_view);
        smsLoginText = findViewById(R.id.tv_login_sms);
        forgetPasswordText = findViewById(R.id.tv_forget_pwd);
        otherWayText = findViewById(R.id.laz_activity_pwd_login_other_way);
        loginButton = findViewById(R.id.laz_activity_pwd_login_btn);
        biometricView = findViewById(R.id.laz_activity_pwd_login_bio);
        // The biometric view must be initialised here, because onResume later calls
        // tryOpenBiometric on it.
        biometricView.init();
        LazLoginUtils.applyStatusBarMargin(findViewById(R.id.switch_environment_btn));

        emailHelperList = findViewById(R.id.email_helper_layout);
        // The email suggestion list is attached one second later on the button's message queue,
        // not during view setup.
        loginButton.postDelayed(this::setupEmailHelper, 1000);

        loginButton.setOnClickListener(v -> {
            String inputContent = accountField.getInputContent();
            String inputContent1 = passwordField.getInputContent();
            performLogin(inputContent, inputContent1);
        });
        forgetPasswordText.setOnClickListener(v -> {
            AnalyticsTracker.sendClickEvent(getUTPageName(), getUTPageName() + "_click_forget");
            LazForgetActivity.newInstance(LazPasswordLoginActivity.this, accountField.getInputContent(), accountField.getAreaCodeItem());
        });
        smsLoginText.setOnClickListener(this::openOtpLogin);
        otherWayText.setOnClickListener(v -> {
            AnalyticsTracker.sendClickEvent(getUTPageName(), getUTPageName() + "_click_other");
            LazFreshActivity.newInstance(this, true);
        });
    }

    private void setupEmailHelper() {
        EmailSuggestionHelper.setupEmailHelper(true, emailHelperList, accountField.getEditText(), passwordField.getEditText());
    }

    private void openOtpLogin(View v) {
        AnalyticsTracker.sendClickEvent(getUTPageName(), getUTPageName() + "_click_sms");
        LazOtpLoginActivity.newInstance(LazPasswordLoginActivity.this, true, getValidAccount());
    }

    /**
     * Validation reads the field views, but the request sends the account and password arguments.
     * The method returns silently when validation fails, and the loading indicator stays up until
     * loginCallback handles the result.
     */
    public final void performLogin(String account, String password) {
        if (!hasValidInput() || !FieldValidators.validatePasswordField(passwordField)) {
            return;
        }
        AnalyticsTracker.sendClickEvent(getUTPageName(), getUTPageName() + "_click_next");
        AppMonitor.Counter.commit(getUTPageName(), getUTPageName() + "_click_next", 1.0);
        showLazLoading();
        LazNetUtils.loginWithPassword(accountField.getAreaCode(), account, password, loginCallback, true);
    }

    public final void showOtpSuggestionIfNeeded() {
        if (failedLoginCounts == null) {
            return;
        }
        // The two codes are counted together. For example, 2 failures of one and 1 of the other
        // reach 3 and show the dialog.
        int wrongPasswordCount = countFailedLogins("LZD_MEMBER_USER_1057", "LZD_MEMBER_USER_1006");
        if (wrongPasswordCount >= 3) {
            AlertDialogHelper.showAlertDialog(this, R.string.laz_login_try_otp_login_tips,
                    R.string.lazada_register_leave_confirm, R.string.lazada_register_leave_cancel,
                    this::handleOtpDialogChoice);
        }
    }

    /**
     * Counts are cleared whichever button is pressed, so the dialog returns only after three more
     * matching failures.
     */
    private void handleOtpDialogChoice(DialogInterface dialog, int choice) {
        if (choice == DialogInterface.BUTTON_POSITIVE) {
            LazOtpLoginActivity.newInstance(this, true, getValidAccount());
        }
        clearFailedLoginCounts();
    }

    private void tryBiometricLogin() {
        // The shared static flag stops a second biometric attempt from starting while the flag is
        // set. This matters because onResume schedules an attempt on every resume.
        if (BiometricLoginHelper.bioRegistering) {
            return;
        }
        BiometricLoginHelper.bioRegistering = true;

        biometricView.tryOpenBiometric(new LazBiometricView.OnBioLoginCallback() {
            @Override
            public void success(boolean fromBio, int authBioHashCode) {
                // When authentication did not come from biometrics, saved credentials are
                // requested from the smart lock instead. They arrive in onAutoFill, or through
                // request code 30002 in onActivityResult.
                if (!fromBio) {
                    smartLock.retrieveCredential(LazPasswordLoginActivity.this);
                }
            }
        });
    }

    /**
     * Empty codes are ignored and never counted. Otherwise the code's count goes up by one, for
     * example 1 becomes 2 on a repeat, and then the OTP-suggestion threshold is checked.
     */
    public final void recordLoginFailure(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        if (failedLoginCounts == null) {
            failedLoginCounts = new HashMap<>();
            failedLoginCounts.put(errorCode, 1);
        } else {
            Integer integer = failedLoginCounts.get(errorCode);
            int count = 1;
            if (integer != null) {
                count = integer + 1;
            }
            failedLoginCounts.put(errorCode, count);
        }
        showOtpSuggestionIfNeeded();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laz_activity_login_password);
        setStatusBarTranslucent();
        startTime = SystemClock.elapsedRealtime();
        // The callback is created before the views are bound. Its overrides touch the fields only
        // when a login result arrives, which happens after initView.
        loginCallback = new LoginNextClickCallback(this, "password", getUTPageName(), startTime) {
            @Override
            public void onLoginFailed(String errorType, String errorCode, String errorMessage) {
                super.onLoginFailed(errorType, errorCode, errorMessage);
                if (!TextUtils.isEmpty(errorMessage)) {
                    // Error 1024 is shown under the account field. Every other non-empty message
                    // is shown under the password field.
                    if ("LZD_MEMBER_USER_1024".equals(errorCode)) {
                        accountField.showLabel(errorMessage);
                    } else {
                        passwordField.showLabel(errorMessage);
                    }
                }
                // The failure is counted even when there is no message to display.
                recordLoginFailure(errorCode);
            }

            @Override
            public void onLoginSuccess(String loginKey) {
                super.onLoginSuccess(loginKey);
                // After a successful login, the credentials as currently typed are offered to the
                // smart lock for saving.
                if (smartLock != null) {
                    smartLock.saveCredentialByAccount(accountField.getInputContent(), passwordField.getInputContent());
                }
                clearFailedLoginCounts();
            }
        };
        // smartLock must exist before onResume, because tryBiometricLogin's fallback calls it
        // without a null check.
        smartLock = new SafeSmartLock(this);
        initView();
        // Runs after initView, because it writes into accountField and looks up the title bar.
        applyIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            applyIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Failures from before the screen was left and resumed no longer count toward the OTP
        // suggestion.
        clearFailedLoginCounts();
        // Biometric login is attempted 200 ms after each resume, not immediately.
        biometricView.postDelayed(this::tryBiometricLogin, 200);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 with RESULT_OK carries verification parameters. The password login is
        // retried with them, using the current field contents. Without those parameters nothing is
        // sent.
        if (1 == requestCode && Activity.RESULT_OK == resultCode) {
            AppMonitor.Alarm.commitSuccess("Login_Page", "loginWebView");
            JSONObject ncVerifyParams = LazNetUtils.getNcVerifyParams(intent);
            if (ncVerifyParams != null) {
                AnalyticsTracker.sendClickEvent(getUTPageName(), getUTPageName() + "_click_next");
                showLazLoading();
                LazNetUtils.loginWithPasswordAndRisk(accountField.getAreaCode(), accountField.getInputContent(), passwordField.getInputContent(), ncVerifyParams, loginCallback, true);
            }
        } else if (30002 == requestCode) {
            if (smartLock != null) {
                smartLock.handleActivityResult(requestCode, resultCode, intent, this);
            }
        } else if (2 == requestCode && Activity.RESULT_OK == resultCode) {
            JSONObject object = LazNetUtils.getRiskBizResult(intent);
            if (object != null) {
                String token = object.getString("token");
                String tokenType = object.getString("tokenType");
                showLazLoading();
                LazNetUtils.loginByToken("password", accountField.getInputContent(), tokenType, token,
                        loginCallback);
            }
        }
    }

    /**
     * Non-empty values overwrite the fields. The keyboard is then shown on the first empty field.
     * Login starts only when both fields are filled and cancel is true, and it uses the passed
     * username and password.
     */
    @Override
    public void onAutoFill(boolean cancel, String username, String password) {
        if (!TextUtils.isEmpty(username)) {
            accountField.setInputText(username);
        }

        if (!TextUtils.isEmpty(password)) {
            passwordField.setInputText(password);
        }

        if (TextUtils.isEmpty(accountField.getInputContent())) {
            accountField.showSoftBoard();
        } else if (TextUtils.isEmpty(passwordField.getInputContent())) {
            passwordField.showSoftBoard();
        } else if (cancel) {
            performLogin(username, password);
        }
    }

    @Override
    public String getUTPageName() {
        return "Page_loginnew_password";
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.SPM_PASSWORD;
    }

    /**
     * @param context        必传参数
     * @param hasBackArrow   是否启用返回箭头
     * @param passwordUserId 用户登录时使用的凭证（比如用户登录时使用的手机或邮箱）
     */
    public static void newInstance(Context context, boolean hasBackArrow, String passwordUserId) {
        // The account and hasBackArrow extras set here are the ones applyIntent reads when the
        // screen is created or receives a new intent.
        Intent intent = new Intent(context, LazPasswordLoginActivity.class);
        intent.putExtra("account", passwordUserId);
        intent.putExtra("hasBackArrow", hasBackArrow);
        context.startActivity(intent);
    }
}
