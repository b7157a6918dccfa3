/*
 * Registration form field for a phone number, built with the RegisterLayoutEntity that describes
 * it. When the field loses focus, the text is sent to LoginHelper.checkFieldAvailability under the
 * name "phone", and the result drives an error line below the field. isValid reads that error line
 * back, so the check result feeds validity without being stored anywhere else.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.global.seller.center.foundation.login.IInputItem;
import com.global.seller.center.foundation.login.InputCheckListener;
import com.global.seller.center.foundation.login.LoginHelper;
import com.global.seller.center.foundation.login.OnChangeListener;
import com.global.seller.center.foundation.login.register.RegisterLayoutEntity;

import app.resources.ResourceIds;

public class PhoneNumberInputItem extends FrameLayout implements IInputItem {
    private TextView mCountryCode;
    private View mSeparatorLine;
    private EditText mEditText;
    private RegisterLayoutEntity mEntity;
    private TextView mErrorTv;

    public PhoneNumberInputItem(Context context, RegisterLayoutEntity entity) {
        super(context);
        mEntity = entity;
        init();
    }

    private void init() {
        inflate(getContext(), ResourceIds.LayoutRes2.phone_number_input_item_layout, this);
        mCountryCode = findViewById(ResourceIds.IdRes2.country_code);
        mSeparatorLine = findViewById(ResourceIds.IdRes2.country_code_line);
        mEditText = findViewById(ResourceIds.IdRes2.et_mobile_number);
        mErrorTv = findViewById(ResourceIds.IdRes2.phone_number_error);
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Checks run only when focus leaves, so a value is not checked while it is being
                // typed.
                if (!hasFocus) {
                    LoginHelper.checkFieldAvailability("phone", mEditText.getText().toString(), null, null, new InputCheckListener() {
                        @Override
                        public void onFailed(String tips) {

                            // An empty tip hides the error line. The text is set either way, so an
                            // empty tip also clears the previous message.
                            if (TextUtils.isEmpty(tips)) {
                                mErrorTv.setVisibility(GONE);
                            } else {
                                mErrorTv.setVisibility(VISIBLE);
                            }
                            mErrorTv.setText(tips);
                        }
                    });
                }
            }
        });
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
        // This field holds no boolean value, so it always reports false.
        return false;
    }

    @Override
    public boolean isValid() {
        // All four conditions must hold: the entity's require flag is true, the field has text,
        // and the error line is hidden and has no text. A false require flag alone therefore makes
        // this return false.
        return mEntity.require && mEditText.getText().length() > 0 && mErrorTv.getVisibility() != VISIBLE && mErrorTv.getText().length() == 0;
    }

    @Override
    public void setStringContent(String content) {
        mEditText.setText(content);
    }

    public void setCountryCode(String code) {
        // Shows the code with a plus sign and a space before it, and makes both the code and the
        // separator visible.
        mCountryCode.setText("+ " + code);
        mCountryCode.setVisibility(VISIBLE);
        mSeparatorLine.setVisibility(VISIBLE);
    }

    public void setEditTextHint(String hint) {
        mEditText.setHint(hint);
    }

    public void setInputType(int inputType) {
        mEditText.setInputType(inputType);
    }

    public void setOnChangeListener(final OnChangeListener listener) {
        // Each call adds another watcher, so every listener passed in earlier keeps being called
        // after each edit.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                listener.onChanged();
            }
        });
    }

}
