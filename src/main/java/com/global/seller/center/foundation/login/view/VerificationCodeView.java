/*
 * An SMS verification-code input whose send button requests a one-time code and then runs a
 * 60-second resend countdown. setPhoneNumber supplies the phone number and country code used by
 * both the send request and the server-side check, and it enables the button. A click posts an
 * mtop request. The callbacks route their toast or countdown start through mHandler, which ticks
 * once a second to update the button and re-enables it at the end. When the field loses focus,
 * LoginHelper checks the code, and its result drives the error label that isValid reads.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.InputCheckListener;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.track.TrackUtil;
import app.util5.ToastHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerificationCodeView extends FrameLayout implements IInputItem, View.OnClickListener {
    /**
     * Message codes handled by mHandler.
     */
    private static final int MSG_UPDATE_SEND_BTN = 1;
    private static final int MSG_TOAST = 2;
    private String mResendLabel;
    private RegisterLayoutEntity mEntity;
    private EditText mVerificationCodeEt;
    /**
     * Seconds left in the countdown; it is reset to 60 on each successful send and decremented on
     * every tick.
     */
    private int mSeconds = 60;
    private TextView mSendBtn;
    private TextView mErrorMsg;
    private String mPhoneNumber;
    private String mCountryCode;
    /**
     * Set while the countdown runs, so setPhoneNumber cannot re-enable the button in the middle of
     * it.
     */
    private boolean mIsInCountdown;
    /**
     * Set on click and cleared in both network callbacks; a second tap is ignored while a request
     * is outstanding.
     */
    private volatile boolean mIsSending;

    public VerificationCodeView(Context context) {
        super(context);
        init();
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Only this constructor sets mEntity; with the others, getEntity returns null.
     */
    public VerificationCodeView(Context context, RegisterLayoutEntity entityInfo) {
        super(context);
        this.mEntity = entityInfo;
        init();
    }

    private void init() {
        mResendLabel = getResources().getString(ResourceIds.StringRes2.lazada_login_sms_resend);
        inflate(getContext(), ResourceIds.LayoutRes2.verification_code_item_layout, this);

        mVerificationCodeEt = findViewById(ResourceIds.IdRes2.et_verification_code);
        mSendBtn = findViewById(ResourceIds.IdRes2.send_btn);
        mErrorMsg = findViewById(ResourceIds.IdRes2.error_info);

        mSendBtn.setOnClickListener(this);

        // Validates when focus leaves the field rather than on each keystroke, passing no
        // listener.
        mVerificationCodeEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {  // 失焦时校验
                validateVerificationCode(null);
            }
        });
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mVerificationCodeEt.addTextChangedListener(watcher);
    }


    @Override
    public RegisterLayoutEntity getEntity() {
        return this.mEntity;
    }

    @Override
    public String getStringContent() {
        return mVerificationCodeEt.getText().toString();
    }

    @Override
    public void setStringContent(String content) {
        mVerificationCodeEt.setText(content);
    }

    @Override
    public boolean getBooleanContent() {
        return false;
    }

    public String getText() {
        return mVerificationCodeEt.getText().toString();
    }

    @Override
    public boolean isValid() {
        // Needs non-empty text and no error; an earlier error text keeps this false until a later
        // check clears the label.
        return mVerificationCodeEt.getText().length() > 0
                && mErrorMsg.getVisibility() != View.VISIBLE
                && mErrorMsg.getText().length() == 0;
    }

    @Override
    public void onClick(View v) {
        if (v == mSendBtn) {
            if (mIsSending) {
                return;
            }
            mIsSending = true;
            TrackUtil.trackClick("Page_register_mobile", "Page_register_mobile_send");
            requestFocusFromTouch();

            Map<String, String> params = new HashMap<>();
            params.put("phone", mPhoneNumber);
            params.put("nationCode", mCountryCode);

            NetUtil.postMtop("mtop.global.merchant.onboard.registration.app.sendOtp", params, new DegradeMtopListener() {
                @Override
                public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                    mIsSending = false;
                    // In debug builds, fills the field with the mock code returned in the response
                    // context.
                    if (AppContextHolder.isDebug()) {
                        JSONObject context = dataJson.optJSONObject("context");
                        if (context != null) {
                            mVerificationCodeEt.setText(context.optString("mockData"));
                        }
                    }

                    // Only the first data element is examined. Type "error" shows its content as a
                    // toast, and any other type starts the countdown. A missing or empty array
                    // does neither, so the button stays enabled.
                    JSONArray dataArr = dataJson.optJSONArray("data");
                    if (dataArr != null && dataArr.length() > 0) {
                        JSONObject data = dataArr.optJSONObject(0);
                        if ("error".equals(data.optString("type"))) {
                            String errorMsg = data.optString("content");
                            if (!TextUtils.isEmpty(errorMsg)) {
                                Message msg = Message.obtain();
                                msg.what = MSG_TOAST;
                                msg.obj = errorMsg;
                                mHandler.sendMessage(msg);
                            }
                        } else {
                            // Restarts the countdown; the first tick shows "(60s)".
                            mSeconds = 60;
                            mHandler.sendEmptyMessage(MSG_UPDATE_SEND_BTN);
                        }
                    }
                }

                @Override
                public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                    mIsSending = false;
                    // An empty retMsg fails silently and leaves the button usable.
                    if (!TextUtils.isEmpty(retMsg)) {
                        Message msg = Message.obtain();
                        msg.what = MSG_TOAST;
                        msg.obj = retMsg;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
    }

    public void setEditTextHint(String hint) {
        mVerificationCodeEt.setHint(hint);
    }

    /**
     * Each call adds another watcher, so listeners from earlier calls keep firing; the listener is
     * called without a null check.
     */
    public void setOnChangeListener(OnChangeListener listener) {
        mVerificationCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onChanged();
            }
        });
    }

    /**
     * An empty code skips the check, and the listener is not called. Otherwise onFailed receives
     * the error string, which is empty when the code passes.
     */
    public void validateVerificationCode(InputCheckListener listener) {
        String verificationCode = mVerificationCodeEt.getText().toString();
        if (!TextUtils.isEmpty(verificationCode)) {
            LoginHelper.checkFieldAvailability("verificationCode", verificationCode, mPhoneNumber, mCountryCode, error -> {
                if (TextUtils.isEmpty(error)) {
                    mErrorMsg.setVisibility(View.GONE);
                } else {
                    mErrorMsg.setVisibility(View.VISIBLE);
                }
                // The text is set even when it is empty, which clears the length condition in
                // isValid.
                mErrorMsg.setText(error);
                if (listener != null) {
                    listener.onFailed(error);
                }
            });
        }
    }

    public void setPhoneNumber(String phoneNumber, String countryCode) {
        mPhoneNumber = phoneNumber;
        mCountryCode = countryCode;
        // The button is enabled only when both values are non-empty and no countdown runs. For
        // example, a phone change made during the countdown keeps it disabled until the final
        // tick.
        mSendBtn.setEnabled(!TextUtils.isEmpty(phoneNumber)
                && !TextUtils.isEmpty(countryCode) && !mIsInCountdown);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_SEND_BTN:
                    // Trace: at 60 the button shows "(60s)" and mSeconds drops to 59, and so on
                    // down to "(1s)", after which it is 0. The next tick, about 60 seconds after
                    // the first, re-enables the button and restores the send label.
                    if (mSeconds > 0) {
                        mIsInCountdown = true;
                        mSendBtn.setEnabled(false);
                        mSendBtn.setText(mResendLabel + " (" + mSeconds + "s)");
                        // Each tick re-posts itself one second later; the chain stops only in the
                        // zero branch.
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEND_BTN, 1000);
                    } else {
                        mIsInCountdown = false;
                        mSendBtn.setEnabled(true);
                        mSendBtn.setText(getResources().getString(
                                ResourceIds.StringRes2.lazada_login_sms_send));
                        mSendBtn.invalidate();
                    }
                    // The decrement runs after both branches, so mSeconds ends at -1 once the
                    // countdown finishes.
                    --mSeconds;
                    break;
                case MSG_TOAST:
                    // Only String payloads are shown as a toast.
                    if (msg.obj instanceof String) {
                        ToastHelper.showToast(getContext(), (String) msg.obj);
                    }
                default:
                    break;
            }
        }
    };
}
