/*
 * Builds a phone-number field that shows a country prefix and flag beside a text box with a clear
 * button and an error label. The constructor seeds the prefix from the current country through
 * CountryHelper. After that, updateAreaCode keeps the shown prefix, the flag and
 * countryMobilePrefix in step. Text edits only toggle the clear button, and setInputText puts text
 * in only when DigitsValidator accepts it. Focus on the text box marks this whole view selected,
 * unless setOnFocusChangeListener replaces that listener.
 */
package com.global.seller.center.foundation.login.newuser.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import account.validator.DigitsValidator;

import com.global.seller.center.foundation.login.newuser.utils.CountryHelper;
import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.shop.sellercenter.R;

public class LazMobileView extends FrameLayout implements ILazFieldView {

    private EditText etPhoneContent;//手机号输入框

    private TextView tvAreaCode;//区号 TextView
    private ImageView ivCountryFlag;
    private ImageView mClearView;//手机输入框清除按钮

    private LinearLayout llLabel;
    private TextView tvLabel;

    /**
     * The area code without its plus sign. Only updateAreaCode writes it, and the constructor
     * calls that method once.
     */
    private String countryMobilePrefix;

    public LazMobileView(@NonNull Context context) {
        this(context, null);
    }

    public LazMobileView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazMobileView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.laz_login_widget_phone_view, this);
        llLabel = findViewById(R.id.ll_label);
        tvAreaCode = findViewById(R.id.tv_area_code);
        etPhoneContent = findViewById(R.id.et_input_content);
        tvLabel = findViewById(R.id.tv_label);
        ivCountryFlag = findViewById(R.id.tv_area_code_country_view);
        mClearView = findViewById(R.id.iv_clear_text);

        // updateAreaCode uses the views looked up above, so it has to run after them.
        String country = LoginAccountStore.getCurrentCountry();
        String countryMobileCode = CountryHelper.getCountryPhoneCode(country);
        updateAreaCode(country, countryMobileCode);

        mClearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                etPhoneContent.setText("");
            }
        });
        // Unlike the other field widgets, this watcher changes no prefix visibility, so typing
        // never hides the prefix.
        etPhoneContent.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        //可以在这里做文本keyListener 作过滤。
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (null == s) {
                            return;
                        }
                        int length = s.toString().length();
                        // INVISIBLE rather than GONE keeps the button's space in the layout when
                        // the text is empty.
                        mClearView.setVisibility(length > 0 ? VISIBLE : INVISIBLE);
                    }
                }
        );
        // This view's selected state follows the text box's focus.
        etPhoneContent.setOnFocusChangeListener((v, hasFocus) -> setSelected(hasFocus));
    }

    /**
     * Sets the listener on the text box itself, where it takes the place of the selection listener
     * set in the constructor.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        etPhoneContent.setOnFocusChangeListener(listener);
    }

    public void showSoftBoard() {
        KeyboardUtils2.showSoftInputDelayed(getContext(), etPhoneContent);
    }

    /**
     * Error state: error background, with the message in light red.
     */
    @Override
    public void showLabel(String msg) {
        llLabel.setBackgroundResource(R.drawable.laz_login_shape_roundrect_error);
        tvLabel.setText(msg);
        tvLabel.setTextColor(getResources().getColor(R.color.laz_login_color_light_red));
        tvLabel.setVisibility(VISIBLE);
    }

    public void showLabel(@StringRes int resId) {
        showLabel(getResources().getString(resId));
    }

    /**
     * Normal background; the label is emptied and hidden.
     */
    @Override
    public void cleanLabel() {
        llLabel.setBackgroundResource(R.drawable.laz_login_shape_roundrect_normal);
        tvLabel.setText("");
        tvLabel.setVisibility(GONE);
    }

    public EditText getEditText() {
        return etPhoneContent;
    }

    /**
     * Returns the code without the plus sign; e.g. after updateAreaCode(country, "12") this
     * returns "12" and the view shows "+12".
     */
    public String getCountryMobilePrefix() {
        return countryMobilePrefix;
    }

    @Override
    public String getInputContent() {
        return etPhoneContent.getText().toString().trim();
    }

    @Override
    public Resources getResource() {
        return getResources();
    }

    /**
     * Null is treated as empty, and accepted text leaves the cursor at the end.
     */
    public void setInputText(String text) {
        if (text == null) {
            text = "";
        }
        if (new DigitsValidator(text).isValid()) {//If is illegal input is not displayed
            etPhoneContent.setText(text);
            etPhoneContent.setSelection(text.length());
        }
    }

    /**
     * Keeps the shown prefix, the flag and countryMobilePrefix consistent, so prefer it over
     * setting tvAreaCode directly.
     */
    public void updateAreaCode(String country, String countryMobileCode) {
        String showAreaCode = "+" + countryMobileCode;
        tvAreaCode.setText(showAreaCode);
        ivCountryFlag.setImageDrawable(CountryHelper.getCountryFlag(getContext(), country));
        countryMobilePrefix = countryMobileCode;
    }

}
