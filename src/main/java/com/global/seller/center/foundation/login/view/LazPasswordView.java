/*
 * Builds a password input field: an EditText that starts masked, a clear button, an eye icon that
 * toggles masking, and an optional checklist of four password rules. Text changes update the clear
 * button and, when the checklist is on, rerun the rules before forwarding to a single outside
 * TextWatcher; focus changes rerun the rules and are forwarded to a stored listener.
 * setShowVerifyView(true) must be called for the rules to run at all, because setVerifyViewStyle
 * treats missing patterns as a pass. The outcome of the last run is kept in mVerifySuccess and
 * read through isVerifySuccess.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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
import androidx.core.content.ContextCompat;

import core.seller.app.common.foundation.login.R;
import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;

import java.util.regex.Pattern;

public class LazPasswordView extends FrameLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, ILazFieldView {

    private LinearLayout llLable;
    private EditText etInputText;
    private ImageView ivClearText;
    private ImageView        cbInputType;
    private TextView         tvLabel;
    private OnFocusChangeListener mOnFocusChangeListener;
    /**
     * Single slot for an outside watcher; each setTextWatcher call replaces it, and null stops
     * forwarding.
     */
    private TextWatcher mTextWatcher;
    /**
     * Tracks the current masking so the eye click can invert it; only setPasswordVisible writes
     * it.
     */
    private boolean mShowPassword;
    /**
     * Gates only the text-change path; the focus path runs the rules whenever the patterns exist.
     */
    private boolean mShowVerifyView;
    private LinearLayout mVerifyLetterLayout;
    private LinearLayout mVerifyNumberLayout;
    private LinearLayout mVerifyEightCharLayout;
    private LinearLayout mVerifyOneSymbolLayout;
    /**
     * Compiled by setShowVerifyView(true); while any of the four is null, setVerifyViewStyle skips
     * the checklist and reports success.
     */
    private Pattern mPattern8Char;
    private Pattern mPattern1Number;
    private Pattern mPattern1lChar;
    private Pattern mPattern1lSymbol;
    /**
     * False until the first setVerifyViewStyle run, then true when the patterns are missing or all
     * four rules pass.
     */
    private boolean mVerifySuccess;

    public LazPasswordView(@NonNull Context context) {
        this(context, null);
    }

    public LazPasswordView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazPasswordView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.laz_login_widget_password_view, this);

        llLable = (LinearLayout) findViewById(R.id.ll_label);
        etInputText = (EditText) findViewById(R.id.et_input_text);
        ivClearText = (ImageView) findViewById(R.id.iv_clear_text);
        cbInputType = (ImageView) findViewById(R.id.cb_input_type);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        mVerifyLetterLayout = (LinearLayout) findViewById(R.id.password_verify_letter);
        mVerifyNumberLayout = (LinearLayout) findViewById(R.id.password_verify_number);
        mVerifyEightCharLayout = (LinearLayout) findViewById(R.id.password_verify_eight_char);
        mVerifyOneSymbolLayout = (LinearLayout) findViewById(R.id.password_verify_one_symbol);

        // Called before the attributes are read so the field starts masked, with the closed-eye
        // icon and mShowPassword false.
        setPasswordVisible(false);

        // A failure while reading attributes is printed and skipped; label_visible defaults to
        // false, so without it the label starts hidden.
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LazPasswordView);
            tvLabel.setText(ta.getString(R.styleable.LazPasswordView_label));
            tvLabel.setTextColor(ta.getColor(R.styleable.LazPasswordView_label_color, getResources().getColor(R.color.laz_login_color_light_red)));
            setLabelVisiblity(ta.getBoolean(R.styleable.LazPasswordView_label_visible, false));
            ta.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        etInputText.setOnFocusChangeListener(this);
        etInputText.addTextChangedListener(this);
        ivClearText.setOnClickListener(this);
        cbInputType.setOnClickListener(this);
    }

    @Override
    public void showLabel(String msg) {
        // Error background and light red text, overriding the XML label colour; showHintLabel
        // instead leaves the background as it is.
        llLable.setBackgroundResource(R.drawable.laz_login_shape_roundrect_error);
        tvLabel.setText(msg);
        tvLabel.setVisibility(VISIBLE);
        tvLabel.setTextColor(getResources().getColor(R.color.laz_login_color_light_red));
    }

    public void showSoftBoard() {
        KeyboardUtils.showSoftInput(getContext(), etInputText);
    }

    @Override
    public void onClick(View v) {
        if (v == ivClearText) {
            etInputText.setText("");
        } else if (v == cbInputType) {
            //密码显示或隐藏的开关
            boolean currentShowPw = mShowPassword;
            // Inverts the current masking; the cursor is then moved to the end so it sits after
            // the last character once the transformation changes.
            setPasswordVisible(!currentShowPw);
            Editable text = etInputText.getText();
            if (null != text) {
                etInputText.setSelection(text.toString().length());
            }
        }
    }

    @Override
    public String getInputContent() {
        // Trimmed, so leading or trailing spaces are dropped from what callers read, while
        // setVerifyViewStyle checks the untrimmed text.
        return etInputText.getText().toString().trim();
    }

    @Override
    public Resources getResource() {
        return getResources();
    }

    /**
     * Exposes the inner EditText, so callers can change it without going through this view's
     * methods.
     */
    public EditText getEtInputText() {
        return etInputText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Forwarded unchanged; this view does nothing itself before or during a change.
        if (mTextWatcher != null) {
            mTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mTextWatcher != null) {
            mTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }
        // The untrimmed length decides the clear button, so a single space shows it. INVISIBLE
        // keeps the button's space in the layout.
        int length = s.toString().length();
        if (length > 0) {
            ivClearText.setVisibility(VISIBLE);
        } else {
            ivClearText.setVisibility(INVISIBLE);
        }
        // Typing passes hasFocus as true, so unmet rules show the neutral default icon rather than
        // the error icon while the user is still typing.
        if (mShowVerifyView) {
            setVerifyViewStyle(s.toString(), true);
        }
        // The outside watcher runs after the clear button and checklist are updated, so it can
        // read isVerifySuccess for the new text.
        if (mTextWatcher != null) {
            mTextWatcher.afterTextChanged(s);
        }
    }

    public void setEditTextHint(String hint) {
        etInputText.setHint(hint);
    }

    public void setInputText(String text) {
        // Null becomes empty; setText runs afterTextChanged, and the cursor is then placed at the
        // end.
        if (text == null) {
            text = "";
        }
        etInputText.setText(text);
        etInputText.setSelection(text.length());
    }

    public void setTextWatcher(TextWatcher watcher) {
        mTextWatcher = watcher;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOnFocusChangeListener = l;
    }

    /**
     * Changes visibility only; text and colour stay as they were.
     */
    public void setLabelVisiblity(boolean show) {
        tvLabel.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Uses the hint colour and leaves llLable's background untouched, unlike showLabel.
     */
    public void showHintLabel(String msg) {
        tvLabel.setText(msg);
        tvLabel.setVisibility(VISIBLE);
        tvLabel.setTextColor(getResources().getColor(R.color.laz_login_color_label_hint));
    }

    @Override
    public void cleanLabel() {
        llLable.setBackgroundResource(R.drawable.laz_login_shape_roundrect_normal);
        tvLabel.setText("");
        tvLabel.setVisibility(GONE);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Rules are rerun first, so leaving the field turns unmet rules into errors, or hides the
        // whole checklist when all four pass, before the outside listener is told.
        setVerifyViewStyle(etInputText.getText().toString(), hasFocus);
        llLable.setSelected(hasFocus);
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    public void setPasswordVisible(boolean visible) {
        if (visible) {
            // HideReturnsTransformationMethod displays the characters as typed;
            // PasswordTransformationMethod masks them.
            etInputText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etInputText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        cbInputType.setImageDrawable(ContextCompat.getDrawable(getContext(), visible ? R.drawable.ic_login_eye_open : R.drawable.ic_login_eye_close));
        mShowPassword = visible;
    }

    public boolean isVerifySuccess() {
        return mVerifySuccess;
    }

    /**
     * Only true compiles the patterns; calling false after true keeps them, so focus changes still
     * run the rules while text changes stop doing so.
     */
    public void setShowVerifyView(boolean isShow) {
        mShowVerifyView = isShow;
        if (isShow) {
            // With find, .{8,} needs eight characters in a row without a line break, and each of
            // the other three needs one character from its class at any position. The letter rule
            // covers only A to Z, so lowercase letters never satisfy it.
            mPattern8Char = Pattern.compile(".{8,}");
            mPattern1Number = Pattern.compile("[0-9]+");
            mPattern1lChar = Pattern.compile("[A-Z]+");
            // Example: 'Passw0rd!' has 'P', '0', nine characters and '!', so all four rules pass;
            // 'abc' passes none.
            mPattern1lSymbol = Pattern.compile("[!@#&()\u2013\\-\\[{}\\]:;',?/*~$^+=<>]+");
        }
    }

    /**
     * Each rule ends in one of three states: met gives the default colour and the success icon,
     * unmet while focused gives the default colour and the default icon, and unmet without focus
     * gives the invalid colour and the error icon. The row views are looked up inside each row
     * layout on every call.
     */
    private void setVerifyViewStyle(String text, boolean hasFocus) {
        // A single missing pattern counts as success and leaves the checklist rows exactly as they
        // were.
        if (mPattern8Char == null || mPattern1Number == null || mPattern1lChar == null || mPattern1lSymbol == null) {
            mVerifySuccess = true;
            return;
        }
        int count = 0;
        TextView verifyLetterText = (TextView) mVerifyLetterLayout.findViewById(R.id.password_verify_letter_text);
        ImageView verifyLetterIcon = (ImageView) mVerifyLetterLayout.findViewById(R.id.password_verify_letter_icon);
        if (mPattern1lChar.matcher(text).find()) {
            verifyLetterText.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
            verifyLetterIcon.setImageResource(R.drawable.icon_password_edit_tip_success);
            count++;
        } else {
            if (!hasFocus) {
                verifyLetterText.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_invalid));
                verifyLetterIcon.setImageResource(R.drawable.icon_password_edit_tip_error);
            } else {
                verifyLetterText.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
                verifyLetterIcon.setImageResource(R.drawable.icon_password_edit_tip_default);
            }
        }
        TextView verifyNumberText = (TextView) mVerifyNumberLayout.findViewById(R.id.password_verify_number_text);
        ImageView verifyNumberIcon = (ImageView) mVerifyNumberLayout.findViewById(R.id.password_verify_number_icon);
        if (mPattern1Number.matcher(text).find()) {
            verifyNumberText.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
            verifyNumberIcon.setImageResource(R.drawable.icon_password_edit_tip_success);
            count++;
        } else {
            if (!hasFocus) {
                verifyNumberText.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_invalid));
                verifyNumberIcon.setImageResource(R.drawable.icon_password_edit_tip_error);
            } else {
                verifyNumberText.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
                verifyNumberIcon.setImageResource(R.drawable.icon_password_edit_tip_default);
            }
        }
        TextView verifyEightCharText = (TextView) mVerifyEightCharLayout.findViewById(R.id.password_verify_eight_char_text);
        ImageView verifyEightCharIcon = (ImageView) mVerifyEightCharLayout.findViewById(R.id.password_verify_eight_char_icon);
        if (mPattern8Char.matcher(text).find()) {
            verifyEightCharText.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
            verifyEightCharIcon.setImageResource(R.drawable.icon_password_edit_tip_success);
            count++;
        } else {
            if (!hasFocus) {
                verifyEightCharText.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_invalid));
                verifyEightCharIcon.setImageResource(R.drawable.icon_password_edit_tip_error);
            } else {
                verifyEightCharText.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
                verifyEightCharIcon.setImageResource(R.drawable.icon_password_edit_tip_default);
            }
        }
        TextView verifyOneSymbolText = (TextView) mVerifyOneSymbolLayout.findViewById(R.id.password_verify_one_symbol_text);
        ImageView verifyOneSymbolIcon = (ImageView) mVerifyOneSymbolLayout.findViewById(R.id.password_verify_one_symbol_icon);
        if (mPattern1lSymbol.matcher(text).find()) {
            verifyOneSymbolText.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
            verifyOneSymbolIcon.setImageResource(R.drawable.icon_password_edit_tip_success);
            count++;
        } else {
            if (!hasFocus) {
                verifyOneSymbolText.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_invalid));
                verifyOneSymbolIcon.setImageResource(R.drawable.icon_password_edit_tip_error);
            } else {
                verifyOneSymbolText.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
                verifyOneSymbolIcon.setImageResource(R.drawable.icon_password_edit_tip_default);
            }
        }
        // count reaches 4 only when every rule matched; e.g. 'Abc1!' scores three because it is
        // five characters long, so mVerifySuccess is false.
        if (count == 4) {
            mVerifySuccess = true;
        } else {
            mVerifySuccess = false;
        }

        // The rows are hidden only when all rules pass and focus is gone; while the field is
        // focused they stay shown even when everything passes.
        if (mVerifySuccess && !hasFocus) {
            mVerifyLetterLayout.setVisibility(GONE);
            mVerifyNumberLayout.setVisibility(GONE);
            mVerifyEightCharLayout.setVisibility(GONE);
            mVerifyOneSymbolLayout.setVisibility(GONE);
        } else {
            mVerifyLetterLayout.setVisibility(VISIBLE);
            mVerifyNumberLayout.setVisibility(VISIBLE);
            mVerifyEightCharLayout.setVisibility(VISIBLE);
            mVerifyOneSymbolLayout.setVisibility(VISIBLE);
        }
    }
}
