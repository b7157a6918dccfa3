/*
 * Verification-code row that requests a code, runs a resend countdown and submits the entered
 * code. A tap on the send label either first obtains a change token and passes an identity check,
 * or, once setInputToken has supplied a token, sends straight away. Both paths end in sendSMS, and
 * a successful send starts the countdown. verify(int) submits the code with the same account,
 * business code and token. Outcomes go to the SmsCodeCallback set through setSmsCodeSendListener,
 * while setChangeType and init supply the change type and the tracking page name.
 */
package com.sc.lazada.me.widget;

import tracking.AnalyticsTracker;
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

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.listener.ApplyVerifyListener;
import com.global.seller.center.foundation.login.utils.VerificationUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import app.toast.ToastUtils2;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.track.TrackUtil;
import lib.profile.module.me.R;
import lib.profile.module.me.util.KeyboardUtils;
import profile.ui.AccountApi;
import watcher.SimpleTextWatcher;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class LazProfileVerifyCodeView extends LinearLayout {

    private TextView mTitleView;
    private TextView mSendView;
    private LinearLayout mInputLayout;
    private EditText mVerifyCodeView;
    private TextView mErrorView;

    /**
     * The countdown ticks once per second. COUNT_DOWN_DURATION is the fallback that countdown uses
     * when it is passed 0.
     */
    private static final int COUNT_DOWN_INTERVAL = 1000;
    private static final int COUNT_DOWN_DURATION = 60 * 1000;
    /**
     * mAccount and mBizCode are filled from the callback's "account&bizCode" string on each send
     * tap, and verify reuses them.
     */
    private String mAccount;
    private String mBizCode;
    /**
     * Stays true until setInputToken is called, and chooses between fetching a change token first
     * and sending the code at once.
     */
    private boolean needApplyToken = true;
    /**
     * The token sent with both the code request and the verification. It is set either by
     * setInputToken or from a successful token request.
     */
    private String verifyToken;
    private SmsCodeCallback mCallback;
    /**
     * Non-null only while a countdown runs. countdown starts a new timer only when this is null,
     * and reset and countDownFinish cancel and clear it.
     */
    private ResendCountDownTimer mCountDown;
    private String mPageName;
    private String mFieldName;
    private String changeType;

    public LazProfileVerifyCodeView(Context context) {
        this(context, null);
    }

    public LazProfileVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazProfileVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.laz_profile_widget_verify_code, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);

        mTitleView = findViewById(R.id.profile_widget_verify_code_title);
        mSendView = findViewById(R.id.profile_widget_verify_code_send);
        mInputLayout = findViewById(R.id.profile_widget_verify_code_input_layout);
        mVerifyCodeView = findViewById(R.id.profile_widget_verify_code_et);
        mErrorView = findViewById(R.id.profile_widget_verify_code_error);




        mSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mCallback must already be set here. The first path obtains a token, and the
                // second reuses the one given to setInputToken.
                if (needApplyToken) {
                    applyToken();
                } else {
                    String accountStr = mCallback.beforeSendRequireAccount();
                    if (!TextUtils.isEmpty(accountStr)) {
                        // Splitting drops trailing empty strings, so "a&" yields one part and the
                        // tap is ignored. "a&b&c" yields three parts and is ignored too.
                        String[] resuleArray = accountStr.split("&");
                        if (resuleArray == null || resuleArray.length != 2) {
                            return;
                        } else {
                            mAccount = resuleArray[0];
                            mBizCode = resuleArray[1];
                            sendSMS(verifyToken);
                        }
                    }
                }
            }
        });

        mVerifyCodeView.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }


    /**
     * Obtains a change token and passes an identity check before sending the code. A token failure
     * goes to onSendSmsFailed, while an unknown business code only shows a toast.
     */
    private void applyToken(){
        // getAccount, returned as "account&bizCode"
        String accountStr = mCallback.beforeSendRequireAccount();
        if (!TextUtils.isEmpty(accountStr)) {
            String[] resultArray = accountStr.split("&");
            if (resultArray == null || resultArray.length != 2) {
                return;
            }   else {
                mAccount = resultArray[0];
                mBizCode = resultArray[1];
                // An empty side, as in "&user_auth_sms", still splits into two parts but stops
                // here without a request or a message.
                if (TextUtils.isEmpty(mAccount) || TextUtils.isEmpty(mBizCode)) {
                    return;
                }
                // Only these six business codes may request a token. Any other code shows a
                // generic toast and sends nothing.
                if (mBizCode.equals("verify_new_login_email") ||
                        mBizCode.equals("verify_new_login_phone") ||
                        mBizCode.equals("verify_new_contact_phone") ||
                        mBizCode.equals("verify_new_contact_email") ||
                        mBizCode.equals("user_auth_email") ||
                        mBizCode.equals("user_auth_sms")) {
                    // The check click is tracked and onChecking is called before the request, so
                    // the caller can show progress.
                    TrackUtil.trackClick(mPageName, mPageName + "_check");
                    mCallback.onChecking();

                    AccountApi.applyChangeToken(changeType, "", new AbsMtopListener() {
                        @Override
                        public void onResponseSuccess(String s, String s1, JSONObject result) {
                            // A body that is null, or has no "token" or a JSON null one, is
                            // reported with the response's first string as the code and a generic
                            // message.
                            if (result == null || result.isNull("token")) {
                                mCallback.onSendSmsFailed(s, AppContextHolder.getAppContext().getString(R.string.ssu_tip_oops_something_wrong));
                            } else {
                                String applyToken = result.optString("token");
                                verifyToken = applyToken;
                                // The token is stored before the identity check so that sendSMS,
                                // and later verify, can use it.
                                VerificationUtils.getInstance().checkIdentification("COMMON_VERIFICATION", applyToken,
                                        new ApplyVerifyListener() {
                                            @Override
                                            public void applyDone(boolean b, JSONObject jsonObject) {
                                                // Once the check reports done, the code is sent with
                                                // the stored token.
                                                sendSMS(verifyToken);
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onResponseError(String s, String s1, JSONObject jsonObject) {
                            // The return code and message are tracked as a check failure before
                            // they are handed to onSendSmsFailed.
                            Map<String, String> map = new HashMap<>();
                            map.put("retCode", s);
                            map.put("retMsg", s1);
                            AnalyticsTracker.trackClickWithProps(mPageName, mPageName + "_check_fail", map);
                            mCallback.onSendSmsFailed(s, s1);
                        }
                    });
                } else {
                    ToastUtils2.showShortToast(getContext(), getContext().getString(R.string.ssu_tip_oops_something_wrong));
                }
            }
        }
    }

    /**
     * Requests a code for mAccount and mBizCode with the given token. It first calls onSending and
     * tracks a send event that carries the business code and the token.
     */
    private void sendSMS(String token){
        mCallback.onSending();
        Map<String, String> map = new HashMap<>();
        map.put("bizCode", mBizCode);
        map.put("token", token);
        AnalyticsTracker.trackClickWithProps(mPageName, mPageName + "_send", map);
        AccountApi.sendVerifyCode(mAccount, mBizCode, token, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // With no response or no data, the send is reported as failed with the local code
                // "-1" and the countdown is not started.
                if (mtopResponse == null || mtopResponse.getDataJsonObject() == null) {
                    mCallback.onSendSmsFailed("-1", AppContextHolder.getAppContext().getString(R.string.ssu_tip_oops_something_wrong));
                    return;
                }
                JSONObject data = mtopResponse.getDataJsonObject();
                String result = data.optString("success");
                // A response with a data object starts the 60-second countdown and reports
                // success. In countdown, 60 becomes 60 × 1000 = 60000 ms.
                countdown(60);
                mCallback.onSendSmsSuccess();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // Failures pass on the server's return code and message. The code "-1" with a
                // generic message stands for a missing response.
                if (mtopResponse == null) {
                    mCallback.onSendSmsFailed("-1", AppContextHolder.getAppContext().getString(R.string.ssu_tip_oops_something_wrong));
                    return;
                }
                mCallback.onSendSmsFailed(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (mtopResponse == null) {
                    mCallback.onSendSmsFailed("-1", AppContextHolder.getAppContext().getString(R.string.ssu_tip_oops_something_wrong));
                    return;
                }
                mCallback.onSendSmsFailed(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            }
        });
    }




    /**
     * Stores the page name used in the tracking event names, together with the field name.
     */
    public void init(String pageName, String fieldName) {
        mPageName = pageName;
        mFieldName = fieldName;
    }

    /**
     * Swaps the title for the code input, focuses the input and opens the keyboard, and disables
     * sending until the timer finishes or reset runs.
     */
    private void countdown(int duration) {
        mTitleView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mInputLayout.setVisibility(VISIBLE);
        mVerifyCodeView.requestFocus();

        KeyboardUtils.showKeyboard(getContext(), mVerifyCodeView);
        mSendView.setEnabled(false);
        // Seconds become milliseconds, so 60 gives 60000 ms, and 0 means the 60000 ms default.
        int time = duration == 0 ? COUNT_DOWN_DURATION : duration * 1000;
        // While a timer is already running, a second call updates the views but leaves the running
        // countdown unchanged.
        if (mCountDown == null) {
            mCountDown = new ResendCountDownTimer(this, time, COUNT_DOWN_INTERVAL);
            mCountDown.start();
        }
    }

    /**
     * Returns the row to its unsent state: the title shown, the input hidden and cleared, and the
     * send label enabled with its original text and color. Any running timer is cancelled and
     * cleared so that the next send starts a fresh countdown.
     */
    public void reset() {
        mTitleView.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
        mInputLayout.setVisibility(GONE);
        mVerifyCodeView.setText("");
        mSendView.setEnabled(true);
        mSendView.setText(getResources().getString(R.string.ssu_profile_send));
        mSendView.setTextColor(getResources().getColor(R.color.lazada_profile_blue));

        if(mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
    }

    /**
     * The timer calls this each second with the label and the remaining seconds, while the send
     * view stays disabled.
     */
    private void countDownOnTick(String text) {
        mSendView.setText(text);
        mSendView.setTextColor(getResources().getColor(R.color.lazada_profile_resend));
    }

    /**
     * Enables the send label as a resend option and drops the timer, so a later countdown can
     * create a new one.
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

    /**
     * An empty trimmed code shows the mandatory-field error and sends nothing. Otherwise step
     * selects how a successful reply is handled.
     */
    public void verify(int step) {
        if (TextUtils.isEmpty(mVerifyCodeView.getText().toString().trim())) {
            mErrorView.setVisibility(VISIBLE);
            mErrorView.setText(R.string.ssu_tip_mandatory_field);
            return;
        }
        mErrorView.setVisibility(GONE);
        mCallback.onVerifying();
        // The account, business code and token come from the last send path, not from the current
        // input.
        AccountApi.verifyCode(mAccount, mVerifyCodeView.getText().toString().trim(), mBizCode, verifyToken, new IRemoteBaseListener() {

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (mtopResponse == null || mtopResponse.getDataJsonObject() == null) {
                    mCallback.onVerifyFailed("-1", AppContextHolder.getAppContext().getString(R.string.ssu_tip_oops_something_wrong));
                    return;
                }
                // Step 1 expects a fresh token in the data and passes it on, reporting "-2" when
                // it is empty. Step 2 treats any data as a finished update, and other step values
                // produce no success callback.
                if (step == 1) {
                    JSONObject data = mtopResponse.getDataJsonObject();
                    String token = data.optString("token");
                    if (TextUtils.isEmpty(token)) {
                        mCallback.onVerifyFailed("-2", AppContextHolder.getAppContext().getString(R.string.ssu_tip_oops_something_wrong));
                    } else {
                        mCallback.onVerifySuccess(token);
                    }
                } else if (step == 2) {
                    mCallback.onUpdateDone();
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (mtopResponse == null) {
                    mCallback.onVerifyFailed("-1", AppContextHolder.getAppContext().getString(R.string.ssu_tip_oops_something_wrong));
                } else {
                    String message = mtopResponse.getRetMsg();
                    // For this return code, the server message is replaced with a local string
                    // before it is passed on.
                    if ("LZD_MEMBER_USER_1034".equals(mtopResponse.getRetCode())) {
                        message = getContext().getString(R.string.ssu_email_alreay_associated);
                    }
                    mCallback.onVerifyFailed(mtopResponse.getRetCode(), message);

                    // A failure alarm is committed only for the modify_email and modify_phone
                    // change types, with the callback's int as its code. Other types raise no
                    // alarm.
                    if (TextUtils.equals(changeType, "modify_email")) {
                        AppMonitor.Alarm.commitFail("Page_addProfile", "emailEdit", i+"", "error");
                    } else if (TextUtils.equals(changeType, "modify_phone")) {
                        AppMonitor.Alarm.commitFail("Page_addProfile", "phoneNumberEdit", i+"", "error");
                    }
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // Same as onError, except that the server message is always passed through
                // unchanged.
                if (mtopResponse == null) {
                    mCallback.onVerifyFailed("-1", AppContextHolder.getAppContext().getString(R.string.ssu_tip_oops_something_wrong));
                } else {
                    mCallback.onVerifyFailed(mtopResponse.getRetCode(), mtopResponse.getRetMsg());

                    if (TextUtils.equals(changeType, "modify_email")) {
                        AppMonitor.Alarm.commitFail("Page_addProfile", "emailEdit", i+"", "error");
                    } else if (TextUtils.equals(changeType, "modify_phone")) {
                        AppMonitor.Alarm.commitFail("Page_addProfile", "phoneNumberEdit", i+"", "error");
                    }
                }
            }
        });
    }

    /**
     * Supplies a token obtained elsewhere, so later send taps skip the token request and the
     * identity check and send at once.
     */
    public void setInputToken(String mAuthToken) {
        needApplyToken = false;
        verifyToken = mAuthToken;
    }

    public void setSmsCodeSendListener(SmsCodeCallback callback) {
        mCallback = callback;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    /**
     * On a send tap, beforeSendRequireAccount is called first, then onChecking when a token is
     * fetched, then onSending and one of the send results. verify calls onVerifying and then a
     * verify result or onUpdateDone.
     */
    public interface SmsCodeCallback {

        /**
         * Must return "account&bizCode" with exactly one '&', or the tap does nothing.
         */
        String beforeSendRequireAccount();

        void onSending();
        void onSendSmsSuccess();
        void onSendSmsFailed(String code, String message);


        void onVerifying();
        void onVerifySuccess(String token);
        void onVerifyFailed(String code, String message);


        void onUpdateDone();

        void onChecking();
    }



    /**
     * The class is static and holds the view only weakly, so a pending timer does not keep a
     * detached view alive. Its callbacks are skipped once the view is gone.
     */
    public static class ResendCountDownTimer extends CountDownTimer {

        @NonNull
        private final WeakReference<LazProfileVerifyCodeView> viewRef;
        private final String resendLabel;

        public ResendCountDownTimer(@NonNull LazProfileVerifyCodeView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<LazProfileVerifyCodeView>(textView);
            // The resend label is read once here and reused on each tick.
            resendLabel = textView.getResources().getString(R.string.laz_profile_resend);
        }

        @Override
        public void onFinish() {
            LazProfileVerifyCodeView verifyCodeView = viewRef.get();
            if (verifyCodeView != null) {
                verifyCodeView.countDownFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LazProfileVerifyCodeView verifyCodeView = viewRef.get();
            if (verifyCodeView != null) {
                // Remaining time is shown in whole seconds, so 59400 ms shows "(59)". Under one
                // second, for example 800 ms, gives 0, and the timer is then cancelled and
                // finished at once, so "(0)" is never shown.
                long remainingSecond = millisUntilFinished / 1000;
                if (remainingSecond > 0) {
                    String fixedResend = resendLabel + " (" + remainingSecond + ")";
                    verifyCodeView.countDownOnTick(fixedResend);
                } else {
                    this.cancel();
                    this.onFinish();
                }
            }
        }
    }
}
