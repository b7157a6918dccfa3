/*
 * A horizontal widget that requests a one-time code for an account and then verifies it, reporting
 * each stage to a SmsCodeCallback supplied by its host. Tapping send asks the callback for an
 * "account&changeType" string, stores both parts and calls AccountApi.sendSubAccountOtp. On
 * success it reveals the code input and starts a 60-second resend countdown. Typing a sixth
 * character either triggers a first send or verifies the code through
 * AccountApi.verifySubAccountOtp, using the stored account and change type. setSmsCodeSendListener
 * must be called before any send or verify, because checkInput, sendSMS and verify use mCallback
 * without a null check.
 */
package com.sc.lazada.me.profile.whatsapp;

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

import profile.ui.AccountApi;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.profile.widget.SmsCodeCallback;
import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import profile.ui.KeyboardUtils2;
import watcher.SimpleTextWatcher;
import tracking.AnalyticsTracker;

public class LazProfileWhatsAppVerifyCodeView extends LinearLayout {
    private TextView mTitleView;
    private TextView mSendView;
    private LinearLayout mInputLayout;
    private EditText mVerifyCodeView;
    private TextView mErrorView;
    private String mPageName;
    private String mFieldName;
    private String mToken;

    private SmsCodeCallback mCallback;
    /**
     * Non-null only while a countdown runs. countdown() creates a timer only when this is null,
     * and both countDownFinish and reset clear it.
     */
    private CountDownTicker mCountDown;
    /**
     * Stays null until the first successful split in checkInput; the code watcher treats null as
     * "no code requested yet". reset() leaves this field and mChangeType unchanged, so later
     * verifications reuse them.
     */
    private String mAccount;
    private String mChangeType;
    public LazProfileWhatsAppVerifyCodeView(Context context) {
        this(context, null);
    }

    public LazProfileWhatsAppVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazProfileWhatsAppVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout into this view, so the findViewById calls below resolve against its
        // own children.
        LayoutInflater.from(getContext()).inflate(R.layout.laz_profile_widget_verify_code, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);

        mTitleView = (TextView) this.findViewById(R.id.profile_widget_verify_code_title);
        mSendView = (TextView) this.findViewById(R.id.profile_widget_verify_code_send);
        mInputLayout = (LinearLayout) this.findViewById(R.id.profile_widget_verify_code_input_layout);
        mVerifyCodeView = (EditText) this.findViewById(R.id.profile_widget_verify_code_et);
        mErrorView = (TextView) this.findViewById(R.id.profile_widget_verify_code_error);


        mSendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        mVerifyCodeView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Acts only when the length becomes exactly 6 and a callback is set. If six digits
                // are entered before any send, this pass requests a code instead of verifying the
                // typed one.
                if (s.length() == 6 && mCallback != null) {
                    if (mAccount == null) {//是否是第一次，第一次先发验证码
                        mSendView.performClick();
                    } else {
                        verify();//否则只进行验证。
                    }
                }
            }
        });
    }

    private void checkInput() {

        // An empty result means the host rejected the input, and nothing is sent. A string with no
        // "&" splits into one element and the send is dropped silently. With more than one "&",
        // for example "1&a&b", only the first two parts are used.
        String account = mCallback.beforeSendRequireAccount();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        String[] accountAndChangeType = account.split("&");
        if (accountAndChangeType.length < 2) {
            return;
        }
        mAccount = accountAndChangeType[0];
        mChangeType = accountAndChangeType[1];
        sendSMS();

    }


    /**
     * Called by the ticker when the countdown ends. Nulling mCountDown lets the next countdown()
     * start a fresh timer.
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

   

    public void init(String pageName, String fieldName) {
        mPageName = pageName;
        mFieldName = fieldName;
    }

    /**
     * Returns the widget to its pre-send look and stops any countdown, so send can be tapped again
     * at once.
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
     * Holds the view through a WeakReference, so once the view has been garbage collected, ticks
     * and finish do nothing. The resend text is read once, at construction.
     */
    public static class CountDownTicker extends CountDownTimer {

        @NonNull
        public final WeakReference<LazProfileWhatsAppVerifyCodeView> viewRef;
        public final String resendText;

        public CountDownTicker(@NonNull LazProfileWhatsAppVerifyCodeView view,
                        long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(view);
            resendText = view.getResources().getString(R.string.laz_profile_resend);
        }

        @Override
        public void onFinish() {
            final LazProfileWhatsAppVerifyCodeView view = viewRef.get();
            if (view != null) {
                view.countDownFinish();
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            final LazProfileWhatsAppVerifyCodeView view = viewRef.get();
            if (view != null) {
                // Integer division truncates. For example, 59400 ms left shows "(59)". Once fewer
                // than 1000 ms remain the count is 0, so the timer is cancelled and finished early
                // instead of showing "(0)".
                final long count = millisUntilFinished / 1000;
                if (count > 0) {
                    view.countDownOnTick(resendText + " (" + count + ")");
                } else {
                    cancel();
                    onFinish();
                }
            }
        }
    }

    private void countDownOnTick(String text) {
        mSendView.setText(text);
        mSendView.setTextColor(getResources().getColor(R.color.lazada_profile_resend));
    }

    /**
     * Shows and focuses the code input with the keyboard and disables send. A timer is created
     * only if none is running, so a send that succeeds while one runs does not start a second
     * timer, and send stays disabled until the running one ends.
     */
    private void countdown() {
        mTitleView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mInputLayout.setVisibility(VISIBLE);
        mVerifyCodeView.requestFocus();
        KeyboardUtils2.showKeyboard(getContext(), mVerifyCodeView);
        //启动计时器60秒
        mSendView.setEnabled(false);
        if (mCountDown == null) {
            mCountDown = new CountDownTicker(this, 60 * 1000, 1000);
            mCountDown.start();
        }

    }

    /**
     * onSending is called before the request goes out. On success the countdown starts before
     * onSendSmsSuccess, so the host is notified after the code input is already shown. On failure
     * no countdown starts, so send is not disabled by this call.
     */
    private void sendSMS() {
        mCallback.onSending();
        AnalyticsTracker.sendEvent(mPageName, mPageName + "_send");
        AccountApi.sendSubAccountOtp(mChangeType, mAccount, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {

                AnalyticsTracker.sendEvent(mPageName, mPageName + "_send_succ");
                countdown();
                mCallback.onSendSmsSuccess();
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject jsonObject) {
                Map<String, Object> map = new HashMap<>();
                map.put("retCode", retCode);
                map.put("retMsg", retMsg);
                AnalyticsTracker.sendEventWithProperties(mPageName, mPageName + "_send_fail", map);
                mCallback.onSendSmsFailed(retCode, retMsg);
            }
        });
    }

    /**
     * An empty or whitespace-only code shows the required-field error and sends nothing. Otherwise
     * the trimmed code is checked against the account and change type from the last send; both are
     * still null if no code was ever requested. On success onVerifySuccess is called with null. On
     * failure retMsg is shown under the input before the callback is notified.
     */
    public void verify() {

        if (TextUtils.isEmpty(mVerifyCodeView.getText().toString().trim())) {
            mErrorView.setVisibility(VISIBLE);
            mErrorView.setText(R.string.laz_profile_field_require_error);
            return;
        }

        mErrorView.setVisibility(GONE);

        mCallback.onVerifying();

        AnalyticsTracker.sendEvent(mPageName, mPageName + "_next");
        String code = mVerifyCodeView.getText().toString().trim();
        AccountApi.verifySubAccountOtp(mChangeType, mAccount, code,  new AbsMtopListener() {

            @Override
            public void onResponseSuccess(String s, String s1, JSONObject jsonObject) {

                AnalyticsTracker.sendEvent(mPageName, mPageName + "_next_succ");
                mCallback.onVerifySuccess(null);
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject jsonObject) {
                Map<String, Object> map = new HashMap<>();
                map.put("retCode", retCode);
                map.put("retMsg", retMsg);
                AnalyticsTracker.sendEventWithProperties(mPageName, mPageName + "_next_fail", map);
                mErrorView.setVisibility(VISIBLE);
                mErrorView.setText(retMsg);
                mCallback.onVerifyFailed(retCode, retMsg);
            }
        });
    }


}
