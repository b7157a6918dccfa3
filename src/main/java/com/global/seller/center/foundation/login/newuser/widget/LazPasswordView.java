/*
 * A password field widget: it inflates a layout with a label row, an edit field, a clear button
 * and a show/hide toggle, and registers itself as the field's focus listener, text watcher and
 * click handler. Outside listeners passed to setTextWatcher and setOnFocusChangeListener are
 * called only after this view's own handling. Once setShowVerifyView(true) compiles three
 * patterns, text and focus changes re-style three rule rows (a letter, a digit, eight characters)
 * and store whether all pass, which isVerifySuccess returns. showLabel, showHintLabel and
 * cleanLabel switch the label between error, hint and hidden.
 */
package com.global.seller.center.foundation.login.newuser.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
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

import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.shop.sellercenter.R;

import java.util.regex.Pattern;

public class LazPasswordView extends FrameLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, ILazFieldView {

    private ImageView ivClearText;
    private ImageView cbInputType;
    private LinearLayout llLable;
    private EditText etInputText;
    private TextView tvLabel;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private TextWatcher mTextWatcher;
    /**
     * Mirrors the toggle state; only setPasswordVisible writes it, so the icon, the masking and
     * this flag stay in step.
     */
    private boolean mShowPassword;
    private boolean mShowVerifyView;
    private LinearLayout mVerifyLetterLayout, mVerifyNumberLayout, mVerifyEightCharLayout;
    /**
     * These stay null until setShowVerifyView(true); while any is null, setVerifyViewStyle reports
     * success without styling anything.
     */
    private Pattern mPattern1lChar, mPattern1Number, mPattern8Char;
    /**
     * Result of the last setVerifyViewStyle run; it stays false until a focus or text change first
     * runs it.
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
        // The field starts masked, with the closed-eye icon.
        setPasswordVisible(false);
        // handle custom attributes
        try {
            // Attributes are read by their index in this array: 0 is the label text, 1 its color
            // (light red by default), 2 its visibility (hidden by default). A failure is printed
            // and skipped, and the listeners below are still attached.
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.label,
                    R.attr.label_color,
                    R.attr.label_visible});

            String label = ta.getString(0);
            tvLabel.setText(label);
            int labelTextColor = ta.getColor(1, getResources().getColor(R.color.laz_login_color_light_red));
            tvLabel.setTextColor(labelTextColor);
            boolean labelVisible = ta.getBoolean(2, false);
            setLabelVisiblity(labelVisible);
            ta.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Self-registration lets the view update the clear button and rule rows before forwarding
        // each event to the outside listeners.
        etInputText.setOnFocusChangeListener(this);
        etInputText.addTextChangedListener(this);
        ivClearText.setOnClickListener(this);
        cbInputType.setOnClickListener(this);
    }

    public void setLabelVisiblity(boolean labelVisible) {
        tvLabel.setVisibility(labelVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Passing false later does not null the patterns already compiled, so focus changes keep
     * re-styling the rows and only text-change styling stops.
     */
    public void setShowVerifyView(boolean showVerifyView) {
        mShowVerifyView = showVerifyView;
        if (mShowVerifyView) {
            // The checks use find(), so "[0-9]+" passes on any one digit anywhere and ".{8,}"
            // needs eight characters in a row without a line break; "abc12345" passes all three,
            // "abcdefg" fails the digit and length checks.
            mPattern8Char = Pattern.compile(".{8,}");
            mPattern1Number = Pattern.compile("[0-9]+");
            mPattern1lChar = Pattern.compile("[A-Za-z]+");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivClearText) {
            etInputText.setText("");
        } else if (v == cbInputType) {
            // After the toggle the cursor is moved back to the end of the text so typing continues
            // there.
            setPasswordVisible(!mShowPassword);
            Editable text = etInputText.getText();
            if (text != null) {
                etInputText.setSelection(text.toString().length());
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs on both gaining and losing focus; on loss (hasFocus false) each unmet rule switches
        // to the error color and icon.
        setVerifyViewStyle(etInputText.getText().toString(), hasFocus);
        // The label container's selected state follows focus, so a selector background can show
        // the focused look.
        llLable.setSelected(hasFocus);
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
        int length = s.toString().length();
        // INVISIBLE rather than GONE keeps the button's space, so the field width does not jump as
        // text appears or empties.
        ivClearText.setVisibility(length > 0 ? View.VISIBLE : View.INVISIBLE);
        if (mShowVerifyView) {
            // Typing counts as focused, so unmet rules show the neutral style, not the error
            // style.
            setVerifyViewStyle(s.toString(), true);
        }
        if (mTextWatcher != null) {
            mTextWatcher.afterTextChanged(s);
        }
    }

    /**
     * Each of the three rules is styled the same way: met gives the default color and success
     * icon; unmet while unfocused gives the invalid color and error icon; unmet while focused
     * gives the default color and default icon. notPassed counts down from 3 per met rule, so
     * "abc" leaves 2 and success false. The rows are hidden only when all rules pass and focus has
     * left; in every other case all three are shown.
     */
    private void setVerifyViewStyle(String content, boolean inFocus) {
        if (mPattern8Char == null || mPattern1Number == null || mPattern1lChar == null) {
            mVerifySuccess = true;
            return;
        }
        int notPassed = 3;

        TextView textView = mVerifyLetterLayout.findViewById(R.id.password_verify_letter_text);
        ImageView imageView = mVerifyLetterLayout.findViewById(R.id.password_verify_letter_icon);
        if (mPattern1lChar.matcher(content).find()) {
            notPassed--;
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
            imageView.setImageResource(R.drawable.icon_password_edit_tip_success);
        } else if (!inFocus) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_invalid));
            imageView.setImageResource(R.drawable.icon_password_edit_tip_error);
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
            imageView.setImageResource(R.drawable.icon_password_edit_tip_default);
        }

        textView = mVerifyNumberLayout.findViewById(R.id.password_verify_number_text);
        imageView = mVerifyNumberLayout.findViewById(R.id.password_verify_number_icon);
        if (mPattern1Number.matcher(content).find()) {
            notPassed--;
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
            imageView.setImageResource(R.drawable.icon_password_edit_tip_success);
        } else if (!inFocus) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_invalid));
            imageView.setImageResource(R.drawable.icon_password_edit_tip_error);
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
            imageView.setImageResource(R.drawable.icon_password_edit_tip_default);
        }

        textView = mVerifyEightCharLayout.findViewById(R.id.password_verify_eight_char_text);
        imageView = mVerifyEightCharLayout.findViewById(R.id.password_verify_eight_char_icon);
        if (mPattern8Char.matcher(content).find()) {
            notPassed--;
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
            imageView.setImageResource(R.drawable.icon_password_edit_tip_success);
        } else if (!inFocus) {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_invalid));
            imageView.setImageResource(R.drawable.icon_password_edit_tip_error);
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.password_tip_default));
            imageView.setImageResource(R.drawable.icon_password_edit_tip_default);
        }

        // For example "password1" on blur passes all three, so the rows go GONE; focusing again
        // makes them visible.
        mVerifySuccess = notPassed == 0;
        if (mVerifySuccess && !inFocus) {
            mVerifyLetterLayout.setVisibility(GONE);
            mVerifyNumberLayout.setVisibility(GONE);
            mVerifyEightCharLayout.setVisibility(GONE);
        } else {
            mVerifyLetterLayout.setVisibility(VISIBLE);
            mVerifyNumberLayout.setVisibility(VISIBLE);
            mVerifyEightCharLayout.setVisibility(VISIBLE);
        }
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.mTextWatcher = textWatcher;
    }

    /**
     * Overrides the View method, so the listener is not installed on the frame itself; it is kept
     * and called from onFocusChange with the inner edit field as the view.
     */
    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.mOnFocusChangeListener = onFocusChangeListener;
    }

    public EditText getEditText() {
        return etInputText;
    }

    /**
     * Visible text uses HideReturnsTransformationMethod and hidden text uses
     * PasswordTransformationMethod; the eye icon is swapped to match.
     */
    public void setPasswordVisible(boolean visible) {
        if (visible) {
            etInputText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etInputText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Drawable drawable;
        if (visible) {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_login_eye_open);
        } else {
            drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_login_eye_close);
        }
        cbInputType.setImageDrawable(drawable);
        mShowPassword = visible;
    }

    @Override
    public void showLabel(String hint) {
        // Besides showing red text, this swaps the container to the error background; cleanLabel
        // restores the normal one.
        llLable.setBackgroundResource(R.drawable.laz_login_shape_roundrect_error);
        tvLabel.setText(hint);
        tvLabel.setVisibility(View.VISIBLE);
        tvLabel.setTextColor(getResources().getColor(R.color.laz_login_color_light_red));
    }


    /**
     * Unlike showLabel, the container background is left as it is.
     */
    public void showHintLabel(String hint) {
        tvLabel.setText(hint);
        tvLabel.setVisibility(View.VISIBLE);
        tvLabel.setTextColor(getResources().getColor(R.color.laz_login_color_label_hint));
    }

    @Override
    public void cleanLabel() {
        llLable.setBackgroundResource(R.drawable.laz_login_shape_roundrect_normal);
        tvLabel.setText("");
        tvLabel.setVisibility(View.GONE);
    }

    @Override
    public Resources getResource() {
        return getResources();
    }

    public void setEditTextHint(String hint) {
        etInputText.setHint(hint);
    }

    /**
     * The returned value is trimmed, while the rule checks see the raw text, so "abc1234 " passes
     * the length rule but is returned as "abc1234".
     */
    @Override
    public String getInputContent() {
        return etInputText.getText().toString().trim();
    }

    /**
     * Null becomes empty, and the cursor is put at the end; setText also fires afterTextChanged,
     * so the clear button and rule rows update.
     */
    public void setInputText(String text) {
        if (text == null) {
            text = "";
        }
        etInputText.setText(text);
        etInputText.setSelection(text.length());
    }

    public void showSoftBoard() {
        KeyboardUtils2.showSoftInputDelayed(getContext(), etInputText);
    }

    /**
     * Reflects only the last evaluation, not the current text.
     */
    public boolean isVerifySuccess() {
        return mVerifySuccess;
    }
}
