/*
 * A labelled input for a new email address or phone number, with an optional country calling code
 * prefix and an error line beneath it. The constructors inflate the layout and cache the child
 * views. Callers then call init(isEmail) or init(isEmail, code) to set the hint and decide whether
 * the prefix shows. getContent joins a visible prefix to the trimmed input, while getInput always
 * returns the trimmed input alone.
 */
package com.sc.lazada.me.profile.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.locale2.CountryLocale;

import com.shop.sellercenter.R;

import profile.ui.ProfileUtils;

public class LazProfileInputView extends LinearLayout {

    private TextView mHintView;
    private TextView mErrorView;
    private TextView mNationCodeView;
    private EditText mInputView;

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
        LayoutInflater.from(getContext()).inflate(R.layout.laz_profile_widget_input, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(VERTICAL);
        // View.setMinimumHeight takes pixels, so this is 70 raw px, not dp.
        setMinimumHeight(70);

        mHintView = findViewById(R.id.profile_widget_input_hint);
        mInputView = findViewById(R.id.profile_widget_input_et);
        mErrorView = findViewById(R.id.profile_widget_input_error);
        mNationCodeView = findViewById(R.id.profile_widget_input_nation_code);
    }

    public void init(boolean isEmail) {
        // The default prefix is the calling code for the current locale's country.
        init(isEmail, ProfileUtils.getCountryCallingCode(CountryLocale.getCountryCode()));
    }

    public void init(boolean isEmail, String countryCode) {
        String newCountryCode = countryCode;
        // matches() tests the whole string, so only "+" followed by digits, such as "+65", is
        // kept. Values like "65" or "+6 5" fall back to the locale's code.
        if (TextUtils.isEmpty(countryCode) || !countryCode.matches("\\+[0-9]+")) {
            newCountryCode = ProfileUtils.getCountryCallingCode(CountryLocale.getCountryCode());
        }
        mHintView.setText(getResources().getString(isEmail ? R.string.laz_profile_new_email_address : R.string.laz_profile_new_phone_number));
        mNationCodeView.setVisibility(isEmail ? GONE : VISIBLE);
        // The prefix text is set even for email. It is only hidden, and getContent ignores it
        // while hidden.
        mNationCodeView.setText(newCountryCode);
    }

    public String getContent() {
        // With prefix "+65" visible and input " 91234567 ", this returns "+65 91234567". For email
        // it returns only the trimmed text.
        return mNationCodeView.getVisibility() == VISIBLE ? mNationCodeView.getText() + " " + mInputView.getText().toString().trim() : mInputView.getText().toString().trim();
    }

    public String getInput() {
        return mInputView.getText().toString().trim();
    }

    public void showError(String content) {
        mErrorView.setText(content);
        mErrorView.setVisibility(VISIBLE);
    }

    public EditText getInputView() {
        return mInputView;
    }

    public void clearError() {
        mErrorView.setText("");
        mErrorView.setVisibility(GONE);
    }

}
