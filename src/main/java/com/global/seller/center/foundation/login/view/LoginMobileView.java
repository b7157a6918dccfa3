/*
 * Combines a country area code and flag, a phone number field, a clear button and an error label
 * into one input for the login screen. The area code and flag are read from CountryUtils when the
 * view is built and again on each showMobileCode call, and tapping either one goes to the single
 * listener set by setAreaSelectListener. A text watcher ties the clear button to whether the field
 * has text, and showLabel and cleanLabel switch the frame between its error and normal look.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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

import app.resources.ResourceIds;
import core.platform.app.modules.login.ui.utils.CountryUtils;
import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;

/**
 * 登录页面手机号输入框
 */
public class LoginMobileView extends FrameLayout implements ILazFieldView {

    private LinearLayout llLabel;
    /**
     * 区号
     */
    private TextView tvAreaCode;
    /**
     * 手机号输入框
     */
    private EditText etPhoneContent;
    /**
     * 输入校验错误提示
     */
    private TextView tvLabel;

    private ImageView ivCountryFlag;
    /**
     * Stored without the plus sign; showMobileCode adds it only to the displayed text.
     */
    private String countryMobilePrefix;//区号前缀 没有"+"号的
    private ImageView mClearView;

    public LoginMobileView(@NonNull Context context) {
        this(context, null);
    }

    public LoginMobileView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginMobileView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(ResourceIds.LayoutRes2.laz_login_widget_phone_view, this);
        llLabel = findViewById(ResourceIds.IdRes2.ll_label);
        tvAreaCode = findViewById(ResourceIds.IdRes2.tv_area_code);
        etPhoneContent = findViewById(ResourceIds.IdRes2.et_input_content);
        tvLabel = findViewById(ResourceIds.IdRes2.tv_label);
        ivCountryFlag = findViewById(ResourceIds.IdRes2.tv_area_code_country_view);
        mClearView = findViewById(ResourceIds.IdRes2.iv_clear_text);
        // Runs before any listener is attached, so the area code shows as soon as the view is
        // built.
        showMobileCode();

        mClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etPhoneContent.setText("");
            }
        });

        etPhoneContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                int input = editable.toString().length();
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                mClearView.setVisibility(input > 0 ? VISIBLE : INVISIBLE);
            }
        });
    }

    @Override
    public Resources getResource() {
        return this.getResources();
    }

    @Override
    public void showLabel(String label) {
        // The error look is the error background on the label row plus a visible red message;
        // cleanLabel restores the normal background, empties the message and hides it.
        llLabel.setBackgroundResource(ResourceIds.DrawableRes2.laz_login_shape_roundrect_error);
        tvLabel.setText(label);
        tvLabel.setTextColor(getResources().getColor(ResourceIds.ColorRes2.laz_login_color_light_red));
        tvLabel.setVisibility(View.VISIBLE);
    }

    public void showLabel(@StringRes int label) {
        showLabel(getResources().getString(label));
    }

    @Override
    public void cleanLabel() {
        llLabel.setBackgroundResource(ResourceIds.DrawableRes2.laz_login_shape_roundrect_normal);
        tvLabel.setText("");
        tvLabel.setVisibility(View.GONE);
    }

    @Override
    public String getInputContent() {
        // Surrounding whitespace is trimmed, so input made only of spaces reads as empty.
        return etPhoneContent.getText().toString().trim();
    }

    public void setInputContent(String inputContent) {
        // Null becomes empty so the cursor placement below has a length to read.
        inputContent = inputContent == null ? "" : inputContent;
        etPhoneContent.setText(inputContent);
        // Puts the cursor after the last character.
        etPhoneContent.setSelection(inputContent.length());
    }

    public void setHintText(CharSequence hintText) {
        etPhoneContent.setHint(hintText);
    }

    public void showSoftBoard() {
        KeyboardUtils.showKeyboard(getContext(), etPhoneContent);
    }

    public void setEnableEdit(boolean enable) {
        if (enable) {
            etPhoneContent.setEnabled(true);
            // Enabling shows the clear button even when the field is empty; the next text change
            // sets its visibility from the text length again.
            mClearView.setVisibility(View.VISIBLE);
        } else {
            etPhoneContent.setEnabled(false);
            mClearView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        etPhoneContent.setOnFocusChangeListener(focusChangeListener);
    }

    public String getCountryMobilePrefix() {
        return countryMobilePrefix;
    }

    public void showMobileCode() {
        countryMobilePrefix = CountryUtils.getPhoneCode(getContext());
        Drawable countryImgDrawable = CountryUtils.getFlag(getContext());
        tvAreaCode.setText("+" + countryMobilePrefix);
        // With no flag drawable, the previous image stays in place.
        if (countryImgDrawable != null) {
            ivCountryFlag.setImageDrawable(countryImgDrawable);
        }
    }

    public void setAreaSelectListener(final OnClickListener onclickListener) {
        // The area code and the flag forward to the same listener; with a null listener both stay
        // clickable but do nothing.
        tvAreaCode.setOnClickListener(view -> {
            if (onclickListener != null) {
                onclickListener.onClick(view);
            }
        });

        ivCountryFlag.setOnClickListener(view -> {
            if (onclickListener != null) {
                onclickListener.onClick(view);
            }
        });
    }

}
