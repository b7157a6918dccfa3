/*
 * Wraps one registration text field described by a RegisterLayoutEntity, with an error line, an
 * optional show-password toggle and three password tip rows. When the email or shopName field
 * loses focus, its text goes to LoginHelper.checkFieldAvailability, and the failure callback
 * writes the error line and notifies the change listener. For password fields, each text change
 * recolors the tips and updates mIsPasswordMatcher before the listener runs. isValid combines the
 * required flag, non-empty text, an empty hidden error line and the password rules.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.InputCheckListener;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;

import app.resources.ResourceIds;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputItem extends FrameLayout implements IInputItem {

    private EditText mEditText;
    private TextView mErrorTv;
    private ImageView mPasswordEye;
    private TextView mTipTv1;
    private TextView mTipTv2;
    private TextView mTipTv3;
    private View mInputTips;

    /**
     * These are compiled only by setIsPassword(true); while they are null, changeTipsStatus does
     * nothing.
     */
    private Pattern mPattern8Char;
    private Pattern mPattern1Number;
    private Pattern mPattern1SpecialChar;
    private RegisterLayoutEntity mEntity;

    private boolean mEyeOpen;
    private boolean mIsPassword;
    /**
     * Starts true so non-password fields never fail on the password rules; setIsPassword(true)
     * clears it until all three patterns match.
     */
    private boolean mIsPasswordMatcher = true;
    private OnChangeListener mOnChangeListener;

    public InputItem(Context context, RegisterLayoutEntity registerLayoutEntity) {
        super(context);
        mEntity = registerLayoutEntity;
        init();
    }

    private void init() {
        inflate(getContext(), ResourceIds.LayoutRes2.common_input_item_layout, this);
        mEditText = findViewById(ResourceIds.IdRes2.edit_text);
        mErrorTv = findViewById(ResourceIds.IdRes2.error_info);
        mInputTips = findViewById(ResourceIds.IdRes2.input_tips);
        mPasswordEye = findViewById(ResourceIds.IdRes2.edit_eye);
        mTipTv1 = findViewById(ResourceIds.IdRes2.tv_tips_1);
        mTipTv2 = findViewById(ResourceIds.IdRes2.tv_tips_2);
        mTipTv3 = findViewById(ResourceIds.IdRes2.tv_tips_3);

        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The availability check runs only on blur and only for fields named email or
                // shopName. The result arrives later through the callback.
                if (!hasFocus && ("email".equals(mEntity.name) || "shopName".equals(mEntity.name))) {
                    LoginHelper.checkFieldAvailability(mEntity.name, mEditText.getText().toString(), null, null, new InputCheckListener() {
                        @Override
                        public void onFailed(String error) {
                            // An empty error hides the line, and the setText below also clears its
                            // text, which isValid requires; a non-empty error shows the line and
                            // makes the field invalid.
                            if (TextUtils.isEmpty(error)) {
                                mErrorTv.setVisibility(GONE);
                            } else {
                                mErrorTv.setVisibility(VISIBLE);
                            }
                            mErrorTv.setText(error);
                            // Notifies the form so it re-evaluates validity with the new error
                            // state.
                            if (mOnChangeListener != null) {
                                mOnChangeListener.onChanged();
                            }
                        }
                    });
                }

                if (mIsPassword) {
                    // Password tips are visible only while the field has focus.
                    mInputTips.setVisibility(hasFocus ? VISIBLE : GONE);
                }
            }
        });

        mPasswordEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePasswordEye();
            }
        });
    }

    private void updatePasswordEye() {
        // Each tap flips the flag. When it is open, the text shows unmasked and the icon switches
        // to the closed eye; when it is closed, the mask returns.
        mEyeOpen = !mEyeOpen;
        if (mEyeOpen) {
            mPasswordEye.setImageResource(ResourceIds.DrawableRes2.login_eye_close);
            mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mPasswordEye.setImageResource(ResourceIds.DrawableRes2.login_eye_open);
            mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end after the transformation swap; an empty field skips
        // this.
        if (mEditText.length() > 0) {
            mEditText.setSelection(mEditText.length());
        }
    }

    public void changeTipsStatus(String content) {
        if (mPattern8Char == null || mPattern1Number == null || mPattern1SpecialChar == null) {
            return;
        }

        // Each rule colors its own tip row and adds one to matchCount. Because find() is used, a
        // match anywhere in the text counts.
        int matchCount = 0;
        Matcher matcher8 = mPattern8Char.matcher(content);
        if (matcher8.find()) {
            mTipTv1.setTextColor(ContextCompat.getColor(mTipTv1.getContext(), ResourceIds.ColorRes2.password_tip_matcher));
            matchCount++;
        } else {
            mTipTv1.setTextColor(ContextCompat.getColor(mTipTv1.getContext(), ResourceIds.ColorRes2.password_tip));
        }

        Matcher matcher1Num = mPattern1Number.matcher(content);
        if (matcher1Num.find()) {
            mTipTv2.setTextColor(ContextCompat.getColor(mTipTv2.getContext(), ResourceIds.ColorRes2.password_tip_matcher));
            matchCount++;
        } else {
            mTipTv2.setTextColor(ContextCompat.getColor(mTipTv2.getContext(), ResourceIds.ColorRes2.password_tip));
        }

        Matcher matcher1Char = mPattern1SpecialChar.matcher(content);
        if (matcher1Char.find()) {
            mTipTv3.setTextColor(ContextCompat.getColor(mTipTv3.getContext(), ResourceIds.ColorRes2.password_tip_matcher));
            matchCount++;
        } else {
            mTipTv3.setTextColor(ContextCompat.getColor(mTipTv3.getContext(), ResourceIds.ColorRes2.password_tip));
        }

        // All three rules must match. For example, abc1 fails the eight-character rule, so
        // matchCount is at most two and the field stays invalid.
        mIsPasswordMatcher = matchCount == 3;
    }

    @Override
    public RegisterLayoutEntity getEntity() {
        return mEntity;
    }

    @Override
    public String getStringContent() {
        return mEditText.getText().toString();
    }

    @Override
    public boolean getBooleanContent() {
        return false;
    }

    @Override
    public boolean isValid() {
        // An optional field is always valid. A required one needs text, a hidden and empty error
        // line, and mIsPasswordMatcher, which stays true for non-password fields.
        return !mEntity.require ||
                (mEntity.require && mEditText.getText().length() > 0
                        && mErrorTv.getVisibility() != VISIBLE
                        && mErrorTv.getText().length() == 0
                        && mIsPasswordMatcher);
    }

    @Override
    public void setStringContent(String content) {
        // Once setOnChangeListener has run, this setText goes through the text watcher, so the
        // tips are recomputed and the listener fires.
        mEditText.setText(content);
    }

    public void setEditTextHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    public void setIsPassword(boolean isPassword) {
        // Only the true case sets up the patterns and resets mIsPasswordMatcher; the eye icon is
        // shown or hidden in both cases.
        mIsPassword = isPassword;
        mPasswordEye.setVisibility(isPassword ? VISIBLE : GONE);
        if (isPassword) {
            mIsPasswordMatcher = false;

            // at least 8 chars, one digit and one special char
            mPattern8Char = Pattern.compile(".{8,}");
            mPattern1Number = Pattern.compile("[0-9]+");
            mPattern1SpecialChar = Pattern.compile("[\\x21-\\x2f\\x3a-\\x40\\x5b-\\x60\\x7b-\\x7f]+");
        }
    }

    public void setOnChangeListener(final OnChangeListener listener) {
        // Stored so the availability callback in init can notify it too.
        mOnChangeListener = listener;

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Tips are recomputed before the listener is called, so any isValid check the
                // listener makes sees the current mIsPasswordMatcher.
                if (mIsPassword) {
                    changeTipsStatus(mEditText.getText().toString());
                }

                listener.onChanged();
            }
        });
    }
}
