/*
 * Drives the change of the WhatsApp number. The activity reads groupId and fieldId from its launch
 * Intent, wires a LazProfileWhatsAppVerifyCodeView to the number input, and submits once that view
 * reports a verified code. Requesting a code copies the typed number into verifyingAccount through
 * beforeSendRequireAccount. A successful send sets codeSent, and from then on any edit of the
 * number resets the code view. The submit button only triggers verify() while the code view is
 * visible, and onVerifySuccess hands off to submitChange, which calls updateCredential and closes
 * the screen on success.
 */
package com.sc.lazada.me.profile.whatsapp;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.profile.LazProfileBaseActivity;
import com.sc.lazada.me.profile.ProfileSpm;
import com.sc.lazada.me.profile.widget.LazProfileInputView;
import com.sc.lazada.me.profile.widget.LazProfileStepView;
import com.shop.sellercenter.R;

import app.context.AppContext2;
import app.event2.LocalEventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import profile.ui.KeyboardUtils2;
import profile.ui.AccountApi;
import profile.ui.SmsCodeCallbackImpl;
import watcher.SimpleTextWatcher;
import app.toast.ToastUtils2;
import tracking.AnalyticsTracker;

/**
 * Screen for changing the WhatsApp number. The user enters a number, requests a code, and the code
 * is verified before the change is submitted through AccountApi.updateCredential.
 */
public class LazProfileModifyWhatsAppActivity extends LazProfileBaseActivity {
    public LazProfileStepView stepView;

    public LazProfileInputView accountInput;


    public LazProfileWhatsAppVerifyCodeView verifyCodeView;
    public TextView submitButton;


    public boolean codeSent;
    public String groupId;
    public String fieldId;
    public TextView stepHintView;
    private String verifyingAccount;

    /**
     * Starts the screen. The two extras are read back in initData under the same "groupId" and
     * "fieldId" keys, so those key strings must stay in step.
     */
    public static void newInstance(Context context, String groupId, String fieldId) {
        Intent intent = new Intent(context, LazProfileModifyWhatsAppActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("fieldId", fieldId);
        context.startActivity(intent);
    }

    /**
     * Shows the loading indicator, then sends the credential update. Both response callbacks wrap
     * their work in a Runnable handed to AppContext2.post, and each one hides the loading
     * indicator. Success tracks the event, posts event 29 on LocalEventBus and finishes the
     * activity. Failure shows retMessage as a long toast and leaves the screen open so the user
     * can retry.
     */
    public final void submitChange(String resultData) {

        showLazLoading();
        AbsMtopListener queryListener = new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {
                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_submit_succ");
                        hideLazLoading();
                        LocalEventBus.getInstance().postEvent(29);
                        finish();
                    }
                });
            }

            @Override
            public void onResponseError(final String retCode, final String retMessage, JSONObject jsonObject) {
                AppContext2.post(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("retCode", retCode);
                        map.put("retMessage", retMessage);
                        AnalyticsTracker.sendEventWithProperties(getUTPageName(), getUTPageName() + "_submit_fail", map);
                        hideLazLoading();
                        ToastUtils2.showLongToastText(LazProfileModifyWhatsAppActivity.this, retMessage);
                    }
                });
            }
        };


        AnalyticsTracker.sendEvent(getUTPageName(), getUTPageName() + "_submit");
        // The number submitted is the one the code was sent to, not the input's current content.
        AccountApi.updateCredential(groupId, fieldId, verifyingAccount, queryListener);
    }

    @Override
    public String getTitleString() {
        return getResources().getString(R.string.laz_profile_account_setting_whatsapp_change_title);
    }

    @Override
    public void initData() {
        // getStringExtra returns null for an absent extra, so starting this activity other than
        // through newInstance passes null ids straight on to updateCredential.
        groupId = this.getIntent().getStringExtra("groupId");
        fieldId = this.getIntent().getStringExtra("fieldId");

        // These calls use accountInput, stepHintView and verifyCodeView, which are only assigned
        // in initView, so initView must have run before initData.
        accountInput.getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
        stepHintView.setText(R.string.laz_profile_account_setting_whatsapp_change_title);

        accountInput.init(false);

        // codeSent is only ever set to true here, so once a code has been sent, every later edit
        // of the number resets the code view. The reset hides the code input, stops the countdown
        // and re-enables send.
        accountInput.getInputView().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (codeSent) {
                    verifyCodeView.reset();
                }
            }
        });

        getTitleBar().setTitle(getTitleString());
        verifyCodeView.init(getUTPageName(), null);


        verifyCodeView.setSmsCodeSendListener(new SmsCodeCallbackImpl(this) {
            @Override
            public String beforeSendRequireAccount() {

                if (TextUtils.isEmpty(accountInput.getContent())) {
                    accountInput.showError(getResources().getString(R.string.laz_profile_field_require_error));
                    return "";
                }
                accountInput.clearError();
                verifyingAccount = accountInput.getContent();
                return verifyingAccount + "&verifyWhatsAppPhone";
            }

            @Override
            public void onSendSmsSuccess() {
                // codeSent is set only after a send succeeds, so edits made before any successful
                // send do not reset the code view.
                super.onSendSmsSuccess();
                codeSent = true;
            }


            @Override
            public void onVerifySuccess(String resultData) {
                super.onVerifySuccess(resultData);
                submitChange(resultData);
            }


        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing while the code view is not VISIBLE. An empty code is
                // reported as an error by verify() itself.
                if (verifyCodeView.getVisibility() == View.VISIBLE) {
                    verifyCodeView.verify();
                }
            }
        });

    }

    @Override
    public String getUTSpm() {
        return ProfileSpm.modifyWhatsApp;
    }


    @Override
    public void initView() {
        // Only looks up views and shows the keyboard. All listeners are attached later, in
        // initData.
        stepView = (LazProfileStepView) findViewById(R.id.profile_modify_step);
        accountInput = (LazProfileInputView) findViewById(R.id.profile_modify_account);
        verifyCodeView = (LazProfileWhatsAppVerifyCodeView) findViewById(R.id.profile_modify_code);
        submitButton = (TextView) findViewById(R.id.profile_modify_btn);
        stepHintView = (TextView) findViewById(R.id.profile_modify_step_hint);
        stepView.init(2);
        KeyboardUtils2.showKeyboard(this, accountInput.getInputView());
    }

    @Override
    public int getLayoutId() {
        return R.layout.laz_activity_profile_modify_whatsapp;
    }

    @Override
    public String getUTPageName() {
        return "Page_modify_whats_app";
    }

}
