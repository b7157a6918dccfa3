/*
 * Changes the account password, showing itself as step 2 in a step view and taking a token from
 * its launcher. submit clears earlier errors and checks the new password with
 * ProfileUtils.validatePassword and against the confirmation. It then calls
 * AccountApi.changePassword with the old password, the new password and the token. On success it
 * stores the new password for the current login account, clears biometric data, and returns
 * RESULT_OK to the caller that launched it through startActivityForResult. On failure it logs the
 * error to analytics and shows the message as a toast.
 */
package com.sc.lazada.me.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import service.ServiceLocator;
import app.toast.ToastUtils2;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.google.android.material.textfield.TextInputLayout;
import com.sc.lazada.me.profile.widget.LazProfileStepView;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

import profile.ui.AccountApi;

import org.json.JSONObject;

import profile.ui.ProfileUtils;

import tracking.AnalyticsTracker;

public class LazProfileModifyPasswordActivity extends LazProfileBaseActivity {

    public static void newInstance(Context context, int requestCode, String token) {
        Intent intent = new Intent(context, LazProfileModifyPasswordActivity.class);
        intent.putExtra("token", token);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Token from the launching intent, passed unchanged to changePassword; it is null if the extra
     * was not set.
     */
    public String token;

    public LazProfileStepView stepView;
    public TextInputLayout oldPwdLayout;
    public TextInputLayout newPwdLayout;
    public TextInputLayout confirmPwdLayout;
    public EditText oldPwdEdit;
    public EditText newPwdEdit;
    public EditText confirmPwdEdit;
    public TextView submitButton;
    public TextView stepHintView;


    @Override
    public String getUTPageName() {
        return "Page_modify_password";
    }

    @Override
    public String getUTSpm() {
        return ProfileSpm.modifyPassword;
    }

    @Override
    public void initData() {
        token = getIntent().getStringExtra("token");
    }

    @Override
    public void initView() {
        stepView = (LazProfileStepView) findViewById(R.id.profile_modify_step);
        stepHintView = (TextView) findViewById(R.id.profile_modify_step_hint);
        submitButton = (TextView) findViewById(R.id.profile_modify_btn);
        oldPwdEdit = (EditText) findViewById(R.id.profile_modify_old_pwd_et);
        newPwdEdit = (EditText) findViewById(R.id.profile_modify_new_pwd_et);
        confirmPwdEdit = (EditText) findViewById(R.id.profile_modify_confirm_pwd_et);
        oldPwdLayout = (TextInputLayout) findViewById(R.id.profile_modify_old_pwd_layout);
        newPwdLayout = (TextInputLayout) findViewById(R.id.profile_modify_new_pwd_layout);
        confirmPwdLayout = (TextInputLayout) findViewById(R.id.profile_modify_confirm_pwd_layout);

        stepView.init(2);
        stepHintView.setText(R.string.laz_profile_step2_password_title);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

        newPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the new-password box shows the password rules as the layout's error
                // text; submit clears that text again.
                if (hasFocus) {
                    newPwdLayout.setErrorEnabled(true);
                    newPwdLayout.setError(getResources().getString(R.string.laz_profile_password_hint));
                }
            }
        });
    }

    public final void submit() {
        // All three inputs are trimmed, so "abc1 " and "abc1" count as equal and surrounding
        // spaces never reach the server.
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String newPwd = newPwdEdit.getText().toString().trim();
        String confirmNewPwd = confirmPwdEdit.getText().toString().trim();

        // Errors from the previous attempt are cleared first so that only the current failure is
        // shown.
        oldPwdLayout.setErrorEnabled(false);
        oldPwdLayout.setError(null);
        newPwdLayout.setErrorEnabled(false);
        newPwdLayout.setError(null);
        confirmPwdLayout.setErrorEnabled(false);
        confirmPwdLayout.setError(null);

        // A non-null result is the message to show. Only the new password is checked here; the old
        // one is not checked locally.
        String error = ProfileUtils.validatePassword(this, newPwd);
        SpannableString errorHint;
        if (error != null) {
            newPwdLayout.setErrorEnabled(true);
            errorHint = ProfileUtils.buildErrorText(error);
            newPwdLayout.setError(errorHint);
            return;
        }

        // Runs only after the new password passes validation, so at most one layout shows an error
        // per tap.
        if (!newPwd.equals(confirmNewPwd)) {
            confirmPwdLayout.setErrorEnabled(true);
            errorHint = ProfileUtils.buildErrorText(getResources().getString(R.string.laz_profile_password_not_same_error));
            confirmPwdLayout.setError(errorHint);
            return;
        }

        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_submit");
        AccountApi.changePassword(oldPwd, newPwd, token, new AbsMtopListener() {
            @Override
            public void onResponseError(String errModel, String errMessage, JSONObject jsonObject) {
                Map<String, String> props = new HashMap<>();
                props.put("retCode", errModel);
                props.put("retMessage", errMessage);
                AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_submit_fail", props);

                ToastUtils2.showLongToastText(LazProfileModifyPasswordActivity.this, errMessage);
            }

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject jsonObject) {
                AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_submit_succ");
                // Looks up the stored account for the current user id; when one exists, its saved
                // login is updated with the new password.
                AccountInfo accountInfo = (AccountInfo) ServiceLocator.getInstance().getService(ILoginService.class)
                        .getAccountInfo(LoginModule.getInstance().getUserId());
                if (accountInfo != null) {
                    ServiceLocator.getInstance().getService(ILoginService.class).updateLoginAccount(LazProfileModifyPasswordActivity.this, accountInfo.getLoginAccount(), newPwd);
                }
                // Biometric data is cleared after every successful change, whether or not an
                // account was found.
                ServiceLocator.getInstance().getService(ILoginService.class).getBioService().clearBio();
                Intent data = new Intent();
                // The result intent carries no extras; RESULT_OK alone tells the caller that the
                // change succeeded.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.laz_activity_profile_modify_password;
    }

    @Override
    public String getTitleString() {
        return getResources().getString(R.string.laz_profile_account_setting_password_title);
    }
}
