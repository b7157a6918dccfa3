/*
 * Labeled text field for entering a new email address or phone number, with an error line beneath
 * it. The constructors inflate the layout and find the four child views. The owner then calls
 * init(boolean) to pick the mode, reads the input through getContent or getInputView, and toggles
 * the error line with showError and clearError.
 */
package com.sc.lazada.me.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;

import common.middleware.core.base.kit.host.config.CountryConfig;
import lib.profile.module.me.R;

public class LazProfileInputView extends LinearLayout {

    private TextView mHintView;
    private TextView mNationCodeView;
    private EditText mInputView;
    private TextView mErrorView;

    public LazProfileInputView(Context context) {
        this(context, null);
    }

    public LazProfileInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazProfileInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this view as the root attaches the layout's children directly to this
        // LinearLayout, so the findViewById lookups below can find them.
        inflater.inflate(R.layout.laz_profile_widget_input, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);
        setMinimumHeight(70);

        mHintView = findViewById(R.id.profile_widget_input_hint);
        mInputView = findViewById(R.id.profile_widget_input_et);
        mErrorView = findViewById(R.id.profile_widget_input_error);
        mNationCodeView = findViewById(R.id.profile_widget_input_nation_code);
    }

    /**
     * In phone mode the country dialing prefix is shown beside the field. In email mode that view
     * is hidden, which also makes getContent return the bare input.
     */
    public void init(boolean isEmail) {
        mHintView.setText(getResources().getString(isEmail ? R.string.laz_profile_new_email_address : R.string.laz_profile_new_phone_number));
        mNationCodeView.setVisibility(isEmail ? GONE : VISIBLE);
        mNationCodeView.setText(LazLoginUtils.getPhonePrefix(CountryConfig.getCountryCode()));

    }

    public void showError(String message) {
        mErrorView.setText(message);
        mErrorView.setVisibility(VISIBLE);
    }

    public void clearError() {
        mErrorView.setText("");
        mErrorView.setVisibility(GONE);
    }

    public EditText getInputView() {
        return mInputView;
    }

    /**
     * When the prefix view is visible, the result is the prefix, one space and the trimmed input,
     * so typing " 812345 " gives the prefix followed by " 812345". Otherwise only the trimmed text
     * is returned.
     */
    public String getContent() {
        return mNationCodeView.getVisibility() == VISIBLE ? LazLoginUtils.getPhonePrefix(CountryConfig.getCountryCode()) + " " + mInputView.getText().toString().trim() : mInputView.getText().toString().trim();
    }
}
