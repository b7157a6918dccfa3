/*
 * Final step of a password reset: it takes an account and a token from the launching Intent,
 * collects a new password twice and submits both to the reset endpoint. newInstance packs the two
 * extras, and onCreate builds the views before reading the extras back. onCreate also closes the
 * screen when the token is empty. The two password watchers keep a mismatch label on the retype
 * field in step with the input. submitNewPassword checks both fields and their equality before
 * calling LazNetUtils.completePasswordReset, then logs the outcome and, on success, clears stored
 * biometric data.
 */
package com.global.seller.center.foundation.login.newuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.global.seller.center.foundation.login.newuser.utils.LazNetUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoadingLoginCallback;
import com.global.seller.center.foundation.login.newuser.widget.LazPasswordView;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class LazForgetResetActivity extends LazLoginBaseActivity implements View.OnClickListener {
    public Button submitButton;
    public String token;
    public String account;
    public String extra;
    public LazPasswordView newPasswordView;
    public LazPasswordView retypePasswordView;
    /**
     * Set once at construction and again at the end of onCreate; the success callback measures
     * opt_time from the later value.
     */
    public long startTime = SystemClock.elapsedRealtime();

    /**
     * The extra keys "account" and "token" must match the ones initDatas reads back.
     */
    public static void newInstance(Context context, String account, String token) {
        Intent intent = new Intent(context, LazForgetResetActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laz_activity_forget_reset);
        getWindow().setBackgroundDrawable(null);

        setStatusBarTranslucent();
        initViews();
        initDatas();
        // Reset after views and data are set up, so the reported time starts when the screen is
        // ready rather than when the object was built.
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onDestroy() {
        // Hidden here because initViews opens the soft keyboard with a delay.
        KeyboardUtils2.hideKeyboard(this);
        super.onDestroy();
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.SPM_FORGET_RESET;
    }

    @Override
    public String getUTPageName() {
        return "Page_loginnew_forget_reset";
    }

    public final void initDatas() {
        Intent intent = getIntent();
        token = intent.getStringExtra("token");
        account = intent.getStringExtra("account");
        // No token means no reset request can be made, so the screen closes; account is not
        // checked and may be null.
        if (TextUtils.isEmpty(token)) {
            finish();
        }
    }

    public final void initViews() {

        newPasswordView = (LazPasswordView) findViewById(R.id.password_view_new);
        // Only the new-password field shows its verify view; the retype field relies on the
        // mismatch label instead.
        newPasswordView.setShowVerifyView(true);
        newPasswordView.setEditTextHint(getString(R.string.laz_login_new_password));
        newPasswordView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the new password only ever clears the retype label, when both texts
                // become equal; it never sets the label, which is left to the retype watcher and
                // submit.
                if (StringUtils2.isEqual(retypePasswordView.getInputContent(), s.toString())) {
                    retypePasswordView.cleanLabel();
                }
            }
        });

        retypePasswordView = (LazPasswordView) findViewById(R.id.password_view_retype);
        retypePasswordView.setShowVerifyView(false);
        retypePasswordView.setEditTextHint(getString(R.string.laz_login_retype_password));
        retypePasswordView.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example with a verified new password "abc123": typing "abc" in retype is a
                // prefix, so no label; "abx" is not a prefix, so the mismatch label shows;
                // "abc123" matches and clears it. No label is shown while the new password is
                // unverified.
                if (StringUtils2.isEqual(newPasswordView.getInputContent(), s.toString())) {
                    retypePasswordView.cleanLabel();
                } else if (newPasswordView.isVerifySuccess() && !newPasswordView.getInputContent().startsWith(s.toString())) {
                    retypePasswordView.showLabel(getResources().getString(R.string.laz_login_passwords_do_not_match));
                }
            }
        });

        submitButton = (Button) findViewById(R.id.btn_sumbit);
        submitButton.setOnClickListener(this);

        // Opens the keyboard focused on the new-password field.
        KeyboardUtils2.showSoftInputDelayed(this, newPasswordView.getEditText());
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            submitNewPassword();
        }
    }

    /**
     * 提交新密码
     */
    public final void submitNewPassword() {
        // Both fields must pass their own checks; otherwise focus is dropped from both and nothing
        // is sent.
        if (!newPasswordView.isVerifySuccess() || !retypePasswordView.isVerifySuccess()) {
            newPasswordView.clearFocus();
            retypePasswordView.clearFocus();
            return;
        }
        String password1 = newPasswordView.getInputContent();
        String password2 = retypePasswordView.getInputContent();
        // Even with both fields valid, the texts must be identical before the request goes out.
        if (!StringUtils2.isEqual(password1, password2)) {
            retypePasswordView.showLabel(getResources().getString(R.string.laz_login_passwords_do_not_match));
            return;
        }

        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_click_next");
        showLazLoading();
        LazNetUtils.completePasswordReset(account, password1, token,
                new LoadingLoginCallback(this) {
                    @Override
                    public void onLoginFailed(String failScene, String retCode, String retMsg) {
                        // super runs first in both callbacks so LoadingLoginCallback's own
                        // handling happens before this screen logs and shows the message.
                        super.onLoginFailed(failScene, retCode, retMsg);
                        Map<String, String> map = new HashMap<>();
                        map.put("retCode", retCode);
                        map.put("retMsg", retMsg);
                        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_fail", map);
                        ToastUtils2.showLongPostToastText(LazForgetResetActivity.this, retMsg);
                    }

                    @Override
                    public void onLoginSuccess(String resultSimpleScene) {
                        super.onLoginSuccess(resultSimpleScene);
                        long endTime = SystemClock.elapsedRealtime();
                        // Example: startTime 10000 ms and success at 25500 ms give opt_time
                        // "15500".
                        long costTime = endTime - startTime;
                        Map<String, String> map = new HashMap<>();
                        map.put("opt_time", String.valueOf(costTime));
                        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_click_next_succ", map);
                        // Clears stored biometric data through the login service looked up from
                        // ServiceLocator.
                        ServiceLocator.getInstance().getService(ILoginService.class).getBioService().clearBio();
                    }
                }
        );
    }
}
