/*
 * A horizontal widget that runs a one-time-code flow. Tapping send asks the host callback for an
 * "account&bizCode" string, checks the field on the server first for some biz codes, then requests
 * a code and starts a resend countdown. Typing six characters triggers verification on its own,
 * and the token or error goes back through SmsCodeCallback. mAccount and mBizCode are set by the
 * send path and read by verify, and mCountDown is shared by countdown, countDownFinish and reset.
 * The host must call setSmsCodeSendListener before send is tapped, and init(pageName, fieldName)
 * supplies the analytics page name and the field used by the check call.
 */
package com.sc.lazada.me.profile.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.me.profile.utils.DefaultAbsMtopListenerImpl;
import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import profile.ui.AccountApi;
import profile.ui.KeyboardUtils2;
import watcher.SimpleTextWatcher;
import profile.ui.TypedCallbackBase;
import tracking.AnalyticsTracker;

public class LazProfileVerifyCodeView extends LinearLayout {
    private TextView mTitleView;
    private TextView mSendView;
    private LinearLayout mInputLayout;
    private EditText mVerifyCodeView;
    private TextView mErrorView;

    private String mAccount;
    private String mBizCode;
    private String mFieldName;
    private String mPageName;

    private SmsCodeCallback mCallback;

    /**
     * At most one timer is held: countdown creates one only while this is null, and
     * countDownFinish and reset cancel it and clear it.
     */
    private WeakCountDownTimer mCountDown;

    public LazProfileVerifyCodeView(Context context) {
        this(context, null);
    }

    public LazProfileVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors delegate here, so init() runs exactly once per instance whichever
     * constructor is used.
     */
    public LazProfileVerifyCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // Inflates with this view as the root, so the child ids looked up below are found inside
        // this LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.laz_profile_widget_verify_code, this);

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        mTitleView = (TextView) findViewById(R.id.profile_widget_verify_code_title);
        mSendView = (TextView) findViewById(R.id.profile_widget_verify_code_send);
        mInputLayout = (LinearLayout) findViewById(R.id.profile_widget_verify_code_input_layout);
        mVerifyCodeView = (EditText) findViewById(R.id.profile_widget_verify_code_et);
        mErrorView = (TextView) findViewById(R.id.profile_widget_verify_code_error);

        mSendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LazProfileVerifyCodeView.this.checkInput();
            }
        });

        mVerifyCodeView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Fires only at exactly six characters with a callback set. If no code has been
                // requested yet (account or biz code still null), it simulates a send tap, which
                // runs checkInput, instead of verifying. For example, pasting six digits before
                // ever tapping send triggers a send, not a verify.
                if (s.length() == 6 && mCallback != null) {
                    if (mAccount == null || mBizCode == null) {
                        mSendView.performClick();
                    } else {
                        verify();
                    }
                }
            }
        });
    }

    /**
     * mPageName prefixes every analytics event name below (e.g. page "p" logs "p_check", "p_send",
     * "p_next"), and mFieldName is passed to the check request.
     */
    public void init(String pageName, String fieldName) {
        mPageName = pageName;
        mFieldName = fieldName;
    }

    /**
     * The callback value must split on "&" into exactly two non-empty parts, or nothing is sent.
     * "acct&verify_new_login_email" gives account "acct" with that biz code. "acct&" splits into
     * one part because split drops trailing empties, so it is ignored. "&code" gives two parts but
     * fails the empty check.
     */
    private void checkInput() {
        String value = mCallback.beforeSendRequireAccount();
        if (!TextUtils.isEmpty(value)) {
            String[] values = value.split("&");
            if (values != null && values.length == 2) {
                mAccount = values[0];
                mBizCode = values[1];
                if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mBizCode)) {
                    // For these four biz codes the account is first validated with checkField, and
                    // the code is sent only from that callback when the response has success true.
                    // Other biz codes go straight to sendSMS below.
                    if (mBizCode.equals("verify_new_login_email") || mBizCode.equals("verify_new_login_phone")
                            || mBizCode.equals("verify_new_contact_phone") || mBizCode.equals("verify_new_contact_email")) {
                        AnalyticsTracker.sendEvent(mPageName, mPageName + "_check");
                        mCallback.onChecking();
                        AccountApi.checkField(mFieldName, mAccount, new DefaultAbsMtopListenerImpl<>(new TypedCallbackBase<String>() {
                            @Override
                            public void handleError(String code, String msg) {
                                Map<String, String> map = new HashMap<>();
                                map.put("retCode", code);
                                map.put("retMsg", msg);
                                AnalyticsTracker.sendEventWithProperties(mPageName, mPageName + "_check_fail", map);
                                // A failed check is reported through the same onSendSmsFailed path
                                // as a failed send, so the host handles both alike.
                                mCallback.onSendSmsFailed(code, msg);
                            }

                            @Override
                            public void handleResult(String apiName, String apiVersion, String data) {
                                AnalyticsTracker.sendEvent(mPageName, mPageName + "_check_succ");
                                JSONObject jsonObject = JSON.parseObject(data);
                                if (jsonObject != null) {
                                    boolean verify = jsonObject.getBoolean("success");
                                    if (verify) {
                                        sendSMS();
                                    } else {
                                        // When success is false, the api name is passed as the
                                        // code along with the server's errorMsg. When the body
                                        // parses to null, the host is not notified.
                                        mCallback.onSendSmsFailed(apiName, jsonObject.getString("errorMsg"));
                                    }
                                }
                            }
                        }));
                        // Returning here keeps the direct sendSMS call below from also running
                        // while the check is pending.
                        return;
                    }

                    sendSMS();
                }
            }
        }
    }

    /**
     * Requests a code for the stored account and biz code. On a non-empty response it reads the
     * server's resend interval, starts the countdown and then notifies the host. An empty body
     * only logs the success event and never calls onSendSmsSuccess.
     */
    private void sendSMS() {
        mCallback.onSending();
        Map<String, String> map = new HashMap<>();
        map.put("bizCode", mBizCode);
        AnalyticsTracker.sendEventWithProperties(mPageName, mPageName + "_send", map);
        AccountApi.sendAuthCodeForTarget(mAccount, mBizCode, new DefaultAbsMtopListenerImpl<>(new TypedCallbackBase<String>() {
            @Override
            public void handleError(String code, String msg) {
                Map<String, String> map = new HashMap<>();
                map.put("retCode", code);
                map.put("retMsg", msg);
                AnalyticsTracker.sendEventWithProperties(mPageName, mPageName + "_send_fail", map);
                mCallback.onSendSmsFailed(code, msg);
            }

            @Override
            public void handleResult(String apiName, String apiVersion, String data) {
                AnalyticsTracker.sendEvent(mPageName, mPageName + "_send_succ");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int interval = jsonObject.getIntValue("interval");
                    countdown(interval);
                    mCallback.onSendSmsSuccess();
                }
            }
        }));
    }

    /**
     * Swaps the title for the input row, focuses the input with the keyboard shown, and disables
     * send until the timer ends. An interval of 0, which fastjson's getIntValue also returns for a
     * missing key, means 60 seconds; an interval of 45 gives 45000 ms.
     */
    private void countdown(int interval) {
        mTitleView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mInputLayout.setVisibility(VISIBLE);
        mVerifyCodeView.requestFocus();
        KeyboardUtils2.showKeyboard(getContext(), mVerifyCodeView);
        mSendView.setEnabled(false);

        int totalTime = 0;
        if (interval == 0) {
            totalTime = 60 * 1000;
        } else {
            totalTime = interval * 1000;
        }

        // A countdown that is already running is left alone, so a second successful send does not
        // restart it.
        if (mCountDown == null) {
            mCountDown = new WeakCountDownTimer(this, totalTime, 1000);
            mCountDown.start();
        }
    }

    /**
     * Holds the view weakly so a pending timer does not keep the view alive, and ticks after the
     * view is collected do nothing. The resend label is read once, when the timer is built.
     */
    public static class WeakCountDownTimer extends CountDownTimer {
        @NonNull
        public final WeakReference<LazProfileVerifyCodeView> viewRef;
        public final String resendText;

        public WeakCountDownTimer(@NonNull LazProfileVerifyCodeView view,
                                  long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(view);
            resendText = view.getResources().getString(R.string.laz_profile_resend);
        }

        @Override
        public void onFinish() {
            LazProfileVerifyCodeView view = viewRef.get();
            if (view != null) {
                view.countDownFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LazProfileVerifyCodeView view = viewRef.get();
            if (view != null) {
                // Whole seconds left, truncated: 59500 ms shows 59. Below 1000 ms the value is 0,
                // so the timer cancels itself and finishes at once, and the label never shows
                // "(0)".
                long second = millisUntilFinished / 1000;
                if (second > 0) {
                    view.countDownOnTick(resendText + " (" + second + ")");
                } else {
                    cancel();
                    onFinish();
                }
            }
        }
    }

    /**
     * Makes the send control an enabled blue "resend" again and drops the timer, so the next
     * countdown call can create a new one.
     */
    private void countDownFinish() {
        mSendView.setText(getResources().getString(R.string.laz_profile_resend));
        mSendView.setTextColor(getResources().getColor(R.color.lazada_profile_blue));
        mSendView.setEnabled(true);
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
    }

    private void countDownOnTick(String text) {
        mSendView.setText(text);
        mSendView.setTextColor(getResources().getColor(R.color.lazada_profile_resend));
    }

    /**
     * Returns to the initial look: title shown, input hidden and cleared, send text restored,
     * countdown stopped. Clearing the text fires the watcher with length 0, which does nothing.
     * The stored account and biz code are kept.
     */
    public void reset() {
        mTitleView.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
        mInputLayout.setVisibility(GONE);
        mVerifyCodeView.setText("");
        mSendView.setEnabled(true);
        mSendView.setText(getResources().getString(R.string.laz_profile_send));
        mSendView.setTextColor(getResources().getColor(R.color.lazada_profile_blue));
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
    }

    public void setSmsCodeSendListener(SmsCodeCallback callback) {
        mCallback = callback;
    }

    /**
     * Empty input after trimming shows the required-field error and sends no request. On failure
     * the server message appears in the error view and is also passed to the host. On a non-empty
     * success body, the "token" field, which may be null, goes to onVerifySuccess.
     */
    public void verify() {
        String otpCode = mVerifyCodeView.getText().toString().trim();
        if (TextUtils.isEmpty(otpCode)) {
            mErrorView.setVisibility(VISIBLE);
            mErrorView.setText(R.string.laz_profile_field_require_error);
        } else {
            mErrorView.setVisibility(GONE);
            mCallback.onVerifying();
            AnalyticsTracker.sendEvent(mPageName, mPageName + "_next");
            AccountApi.verifyAuthCodeForTarget(mAccount, otpCode, mBizCode, new DefaultAbsMtopListenerImpl<>(new TypedCallbackBase<String>() {
                @Override
                public void handleError(String errorCode, String errorMsg) {
                    Map<String, String> map = new HashMap<>();
                    map.put("retCode", errorCode);
                    map.put("retMsg", errorMsg);
                    AnalyticsTracker.sendEventWithProperties(mPageName, mPageName + "_next_fail", map);
                    mErrorView.setVisibility(VISIBLE);
                    mErrorView.setText(errorMsg);
                    mCallback.onVerifyFailed(errorCode, errorMsg);
                }

                @Override
                public void handleResult(String apiName, String apiVersion, String data) {
                    AnalyticsTracker.sendEvent(mPageName, mPageName + "_next_succ");
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        String token = jsonObject.getString("token");
                        mCallback.onVerifySuccess(token);
                    }
                }
            }));
        }
    }


}
