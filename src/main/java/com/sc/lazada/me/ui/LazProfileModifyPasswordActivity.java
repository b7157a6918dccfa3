/*
 * Collects a new password and its confirmation and sends them, together with a token supplied by
 * the caller, to change the account password. start passes the token under EXTRA_TOKEN, and
 * initData stores it. submit first clears any earlier field errors. It then runs PasswordChecker
 * on the confirmation value and stops on a non-null result; otherwise it calls
 * AccountApi.modifyPassword. On success, the stored login account for the current user id is
 * updated with the new password, a toast is shown and the screen closes. On failure, the event is
 * tracked and a toast shows the server message.
 */
package com.sc.lazada.me.ui;

import tracking.AnalyticsTracker;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.global.seller.center.foundation.router.service.login.ILoginService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.google.android.material.textfield.TextInputLayout;
import com.sc.lazada.me.widget.LazProfileStepView;

import service.ServiceLocator;
import lib.framework.core.common.foundation.biz.account.LoginResult2;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.track.TrackUtil;
import lib.module.seller.me.R;
import lib.module.seller.me.profile.PasswordChecker;
import profile.ui.AccountApi;
import lib.module.seller.me.profile.UTConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LazProfileModifyPasswordActivity extends LazProfileBaseActivity {

    /**
     * The same key is used by start to write the token and by initData to read it.
     */
    private static final String EXTRA_TOKEN = "token";

    private LazProfileStepView stepView;
    private TextView stepHintView;
    private TextView submitButton;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;

    private TextInputLayout newPwdLayout;
    private TextInputLayout confirmPwdLayout;

    /**
     * Null if the extra is missing. It is passed unchanged to modifyPassword, and the server
     * response decides the outcome.
     */
    private String token;

    public static void start(Context context, String token) {
        Intent intent = new Intent(context, LazProfileModifyPasswordActivity.class);
        intent.putExtra(EXTRA_TOKEN, token);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.laz_activity_profile_modify_password;
    }

    @Override
    public String getTitleText() {
        return getResources().getString(R.string.ssu_profile_pwd_modication);
    }

    @Override
    public void initView() {
        stepView = findViewById(R.id.profile_modify_step);
        stepHintView = findViewById(R.id.profile_modify_step_hint);
        submitButton = findViewById(R.id.profile_modify_btn);
        newPwdEdit = findViewById(R.id.profile_modify_new_pwd_et);
        confirmPwdEdit = findViewById(R.id.profile_modify_confirm_pwd_et);

        newPwdLayout = findViewById(R.id.profile_modify_new_pwd_layout);
        confirmPwdLayout = findViewById(R.id.profile_modify_confirm_pwd_layout);

        stepView.init(2);
        stepHintView.setText(R.string.ssu_profile_step2_modify_pwd);
        submitButton.setOnClickListener(v-> submit());
        // Gaining focus shows the format hint through the layout's error slot. Losing focus does
        // not clear it; it is cleared at the start of submit.
        newPwdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    getNewPwdLayout(LazProfileModifyPasswordActivity.this).setErrorEnabled(true);
                    getNewPwdLayout(LazProfileModifyPasswordActivity.this).setError(getResources().getString(R.string.ssu_reset_pwd_geshi));
                }
            }
        });

    }

    @Override
    public void initData() {
        token = getIntent().getStringExtra(EXTRA_TOKEN);
    }

    private void submit() {
        String newPwd = newPwdEdit.getText().toString().trim();
        String confirmPwd = confirmPwdEdit.getText().toString().trim();
        // All four resets run before validation, so only the result of the current attempt shows,
        // and the focus hint disappears as well.
        newPwdLayout.setErrorEnabled(false);
        newPwdLayout.setError(null);
        confirmPwdLayout.setErrorEnabled(false);
        confirmPwdLayout.setError(null);
        // A null result means the value is accepted. Any other result is turned into error text on
        // the confirmation field and returns before any request is sent.
        String confirmPwdMatchedDesc = PasswordChecker.check(LazProfileModifyPasswordActivity.this,confirmPwd);
        if (!(confirmPwdMatchedDesc == null)) {
            confirmPwdLayout.setErrorEnabled(true);
            confirmPwdLayout.setError(PasswordChecker.getErrorText(confirmPwdMatchedDesc));
            return;
        }

        // Both trimmed values are sent together with the token.
        AccountApi.modifyPassword(token, newPwd, confirmPwd, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMessage, JSONObject resultObject) {
                TrackUtil.trackEvent(getUTPageName(), getUTPageName() + "_submit_succ" );
                // Looks up the stored account info for the current user id. If none is stored, the
                // update is skipped, but the success toast and finish still happen.
                ILoginService loginService= ServiceLocator.getInstance().getService(ILoginService.class);
                LoginResult2 lastLoginResult = (LoginResult2) loginService.getAccountInfo(LoginModule.getInstance().getUserId());
                if (lastLoginResult!=null) {
                    // Passes the stored account and the newly entered password to
                    // updateLoginAccount.
                    loginService.updateLoginAccount(LazProfileModifyPasswordActivity.this, lastLoginResult.getAccount(), newPwd);
                }
                ToastUtils2.showShortToast(LazProfileModifyPasswordActivity.this, getString(R.string.ssu_profile_change_pwd_success));
                finish();
            }

            @Override
            public void onResponseError(String retCode, String retMessage, JSONObject resultObject) {
                Map tracks = new HashMap();
                tracks.put("retCode",retCode);
                tracks.put("retMessage",retMessage);
                AnalyticsTracker.trackEventWithParams(getUTPageName(), getUTPageName() + "_submit_fail", tracks);
                // The fixed failure text and the server message are joined with no separator
                // between them.
                ToastUtils2.showShortToast(LazProfileModifyPasswordActivity.this, getString(R.string.ssu_change_pwd_failed) + retMessage);
            }
        });
    }

    /**
     * Static accessor used from the anonymous focus listener to reach the private newPwdLayout
     * field.
     */
    public static TextInputLayout getNewPwdLayout(LazProfileModifyPasswordActivity activity){
        return activity.newPwdLayout;
    }


    @Override
    public String getUTPageName() {
        // Used as the prefix for tracked events, for example "Page_modify_password_submit_succ".
        return "Page_modify_password";
    }

    @Override
    public String getUTSpm() {
        return UTConstants.SPM_MODIFY_PASSWORD;
    }
}
