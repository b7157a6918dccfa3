/*
 * Drives an SMS code verification row with a send button, a code input and an error line. Tapping
 * send asks the callback for an "account&changeType[&token]" string. When no token is known, it
 * first fetches one with AccountApi.checkVerificationToken, then requests the SMS. A successful
 * send shows the input and starts a 60 second countdown on the button. Entering six characters
 * submits the code, and the response is reported to the callback as success, second verification
 * or failure. The account, change type and token are kept in fields and reused by every later send
 * and verify call.
 */
package com.sc.lazada.me.profile.newsop;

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

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.profile.newsop.model.TokenInfo;
import com.sc.lazada.me.profile.newsop.utils.ModuleAbsMtopListenerImpl;
import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import org.json.JSONObject;

import profile.ui.AccountApi;

import profile.ui.KeyboardUtils2;
import watcher.SimpleTextWatcher;
import profile.ui.TypedCallbackBase;

public class LazProfileNewVerifyCodeView extends LinearLayout {
    private TextView mTitleView;
    private TextView mSendView;
    private LinearLayout mInputLayout;
    private EditText mVerifyCodeView;
    private TextView mErrorView;

    /**
     * Gets every progress and result event. checkInput, sendSMS and verify call it directly, so
     * setSmsCodeSendListener must be called before send is tapped or a code is verified.
     */
    private NewSmsCodeCallback mCallback;
    /**
     * Non-null only while a countdown is running. countdown() creates one only when this is null,
     * and countDownFinish and reset cancel it and clear it.
     */
    private WeakCountDownTimer mCountDown;

    //region tracking
    private String mPageName;
    private String mFieldName;
    //endregion

    private String mAccount;
    /**
     * These three values persist across send and verify calls, and reset() does not clear them.
     * checkInput fills mChangeType and mToken only while they are empty, so values set earlier win
     * over later callback strings.
     */
    private String mChangeType;
    private String mToken;

    public LazProfileNewVerifyCodeView(Context context) {
        this(context, null);
    }

    public LazProfileNewVerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazProfileNewVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated into this view itself, so the findViewById lookups below only
        // work after this line runs.
        LayoutInflater.from(getContext()).inflate(R.layout.laz_profile_widget_verify_code, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        mTitleView = findViewById(R.id.profile_widget_verify_code_title);
        mSendView = findViewById(R.id.profile_widget_verify_code_send);
        mInputLayout = findViewById(R.id.profile_widget_verify_code_input_layout);
        mVerifyCodeView = findViewById(R.id.profile_widget_verify_code_et);
        mErrorView = findViewById(R.id.profile_widget_verify_code_error);

        mSendView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        // The code is handled only at exactly six characters; typing a seventh or deleting one
        // does nothing. With an account and token already known, the code is verified at once;
        // otherwise a click on send is simulated, which runs checkInput and sends an SMS instead.
        mVerifyCodeView.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 6 && mCallback != null) {
                    if (mAccount != null && mToken != null) {
                        verify();
                    } else {
                        mSendView.performClick();
                    }
                }
            }
        });
    }

    /**
     * Parses the callback's string on "&". For example, "user&EMAIL" gives account "user" and type
     * "EMAIL" but no token, so a token check runs first. "user&EMAIL&t1" also gives token "t1", so
     * the SMS is sent directly. An empty string, or one with no "&", does nothing at all.
     */
    private void checkInput() {
        String requireAccount = mCallback.beforeSendRequireAccount();
        if (!TextUtils.isEmpty(requireAccount)) {
            String[] split = requireAccount.split("&");
            if (split.length >= 2) {
                // The account is overwritten on every call, unlike the type and token below.
                mAccount = split[0];
                if (TextUtils.isEmpty(mChangeType)) {
                    mChangeType = split[1];
                }
                if (TextUtils.isEmpty(mToken) && split.length == 3) {
                    mToken = split[2];
                }
                // A held token skips the token check, whether it came from this string or from an
                // earlier check.
                if (!TextUtils.isEmpty(mToken)) {
                    sendSMS();
                } else if (!TextUtils.isEmpty(mAccount) && !TextUtils.isEmpty(mChangeType)) {
                    AnalyticsTracker.sendEvent(mPageName, mPageName + "_check");

                    mCallback.onChecking();
                    // The check result replaces both the token and the change type, so the SMS
                    // goes out with the values returned by the server. A null result is reported
                    // as a send failure, using the response's code and message.
                    AccountApi.checkVerificationToken(mChangeType, new ModuleAbsMtopListenerImpl<TokenInfo>(new TypedCallbackBase<TokenInfo>() {
                        @Override
                        public void handleError(String returnCode, String returnMessage) {
                            Map<String, String> map = new HashMap<>();
                            map.put("retCode", returnCode);
                            map.put("retMsg", returnMessage);
                            AnalyticsTracker.sendEventWithProperties(mPageName, mPageName + "_check_fail", map);

                            mCallback.onSendSmsFailed(returnCode, returnMessage);
                        }

                        @Override
                        public void handleResult(String returnCode, String returnMessage, TokenInfo tokenInfo) {
                            AnalyticsTracker.sendEvent(mPageName, mPageName + "_check_succ");

                            if (tokenInfo != null) {
                                mToken = tokenInfo.getToken();
                                mChangeType = tokenInfo.getType();
                                sendSMS();
                            } else {
                                mCallback.onSendSmsFailed(returnCode, returnMessage);
                            }
                        }
                    }));
                }
            }
        }
    }

    /**
     * Called when the timer ends, either normally or early from onTick. It re-enables the button
     * as "resend" and drops the timer so that the next countdown() can create a fresh one.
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

    private void countDownOnTick(String s) {
        mSendView.setText(s);
        mSendView.setTextColor(getResources().getColor(R.color.lazada_profile_resend));
    }

    /**
     * Switches from the title to the code input and focuses it with the keyboard shown. The button
     * stays disabled until the timer finishes or reset() runs.
     */
    private void countdown() {
        mTitleView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mInputLayout.setVisibility(View.VISIBLE);

        mVerifyCodeView.requestFocus();
        KeyboardUtils2.showKeyboard(getContext(), mVerifyCodeView);

        mSendView.setEnabled(false);
        if (mCountDown == null) {
            // This gives 60 000 ms in total with a tick every 1 000 ms, so the label counts down
            // from about 59 seconds.
            mCountDown = new WeakCountDownTimer(this, 60 * 1000, 1000);
            mCountDown.start();
        }
    }

    /**
     * Uses mChangeType, mToken and mAccount as they stand, so checkInput must have set them.
     * countdown() runs before onSendSmsSuccess, so the input is already visible when the callback
     * reacts.
     */
    private void sendSMS() {
        mCallback.onSending();

        AnalyticsTracker.sendEvent(mPageName, mPageName + "_send");
        AccountApi.sendVerificationCode(mChangeType, mToken, mAccount, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retMessage, JSONObject jsonObject) {
                Map<String, String> map = new HashMap<>();
                map.put("retCode", retType);
                map.put("retMsg", retMessage);
                AnalyticsTracker.sendEventWithProperties(mPageName, mPageName + "_send_fail", map);

                mCallback.onSendSmsFailed(retType, retMessage);
            }

            @Override
            public void onResponseSuccess(String retType, String retMessage, JSONObject jsonObject) {
                AnalyticsTracker.sendEvent(mPageName, mPageName + "_send_succ");

                countdown();
                mCallback.onSendSmsSuccess();
            }
        });
    }

    /**
     * The page name is the tracking page and the prefix of every event. For example, "edit"
     * produces "edit_send", "edit_check_fail", "edit_next_succ" and so on.
     */
    public void init(String pageName, String fieldName) {
        mPageName = pageName;
        mFieldName = fieldName;
    }

    /**
     * Returns the view to its first state and stops any countdown. The account, change type and
     * token are kept, so the next send can skip the token check.
     */
    public void reset() {
        mTitleView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mInputLayout.setVisibility(View.GONE);
        mVerifyCodeView.setText("");

        mSendView.setEnabled(true);
        mSendView.setText(getResources().getString(R.string.laz_profile_send));
        mSendView.setTextColor(getResources().getColor(R.color.lazada_profile_blue));
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
    }

    public void setSmsCodeSendListener(NewSmsCodeCallback callback) {
        mCallback = callback;
    }

    public void verify() {
        // A blank or all-space code shows the "required" error without any network call.
        if (TextUtils.isEmpty(mVerifyCodeView.getText().toString().trim())) {
            mErrorView.setVisibility(View.VISIBLE);
            mErrorView.setText(R.string.laz_profile_field_require_error);
        } else {
            mErrorView.setVisibility(View.GONE);
            mCallback.onVerifying();

            AnalyticsTracker.sendEvent(mPageName, mPageName + "_next");

            String code = mVerifyCodeView.getText().toString().trim();
            // The trimmed code is sent together with the change type, token and account held from
            // the send step.
            AccountApi.verifyIdentificationCode(mChangeType, mToken, mAccount, code, new AbsMtopListener() {
                @Override
                public void onResponseError(String retType, String retMessage, JSONObject jsonObject) {
                    Map<String, String> map = new HashMap<>();
                    map.put("retCode", retType);
                    map.put("retMsg", retMessage);
                    AnalyticsTracker.sendEventWithProperties(mPageName, mPageName + "_next_fail", map);

                    mErrorView.setVisibility(View.VISIBLE);
                    // Shows the server's message under the input, in addition to notifying the
                    // callback.
                    mErrorView.setText(retMessage);

                    mCallback.onVerifyFailed(retType, retMessage);
                }

                @Override
                public void onResponseSuccess(String retType, String retMessage, JSONObject jsonObject) {
                    AnalyticsTracker.sendEvent(mPageName, mPageName + "_next_succ");

                    // Maps the response to one of three outcomes. A missing JSON object, token or
                    // token type gives onVerifySuccess(null). Type ACCOUNT_SECOND_VERIFICATION
                    // with a non-empty verifyUrl gives onSecondVerify(url). Anything else gives
                    // onVerifySuccess(token). If the second-verification type arrives without a
                    // URL, it falls through to onVerifySuccess with its token.
                    if (jsonObject != null) {
                        String token = jsonObject.optString("token");
                        String tokenType = jsonObject.optString("tokenType");
                        String verifyUrl = jsonObject.optString("verifyUrl");
                        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(tokenType)) {
                            mCallback.onVerifySuccess(null);
                        } else if ("ACCOUNT_SECOND_VERIFICATION".equals(tokenType) &&
                                !TextUtils.isEmpty(verifyUrl)) {// 二次验证
                            mCallback.onSecondVerify(verifyUrl);
                        } else {
                            mCallback.onVerifySuccess(token);
                        }
                    } else {
                        mCallback.onVerifySuccess(null);
                    }
                }
            });
        }
    }

    /**
     * Holds the view only weakly, so pending ticks do not keep a detached view alive. Once the
     * view has been collected, ticks and finish do nothing. The resend label is read once, at
     * construction.
     */
    public static class WeakCountDownTimer extends CountDownTimer {
        @NonNull
        public final WeakReference<LazProfileNewVerifyCodeView> viewRef;

        public final String resendText;

        public WeakCountDownTimer(@NonNull LazProfileNewVerifyCodeView view, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            viewRef = new WeakReference<>(view);

            resendText = view.getResources().getString(R.string.laz_profile_resend);
        }

        @Override
        public void onFinish() {
            LazProfileNewVerifyCodeView view = viewRef.get();
            if (view != null) {
                view.countDownFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LazProfileNewVerifyCodeView view = viewRef.get();
            if (view != null) {
                // Integer division truncates the time to whole seconds. For example, 59 400 ms
                // shows "(59)", while 600 ms gives 0.
                long seconds = millisUntilFinished / 1000;
                if (seconds > 0) {
                    view.countDownOnTick(resendText + " (" + seconds + ")");
                } else {
                    // A last tick that rounds down to 0 seconds ends the countdown early instead
                    // of showing "(0)". cancel() stops the timer, so its own later onFinish does
                    // not also fire.
                    cancel();
                    onFinish();
                }
            }
        }
    }
}
