/*
 * Compound input field that inflates a layout with an input box, a clear button and a label row,
 * and acts as its own text, click and focus listener. Typing toggles the clear button, and the
 * button empties the input. showLabel and cleanLabel swap the label row between an error and a
 * normal background while showing or hiding the message text. Focus changes on the inner input
 * mark the label row selected and are then passed to a delegate stored by the overridden
 * setOnFocusChangeListener, so callers observe the inner input's focus rather than the frame's.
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

import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.shop.sellercenter.R;

public class LazCommonFieldView extends FrameLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, ILazFieldView {

    private ImageView ivClearText;
    private EditText etInputText;
    private TextView tvLabel;
    private LinearLayout llLabel;
    private View.OnFocusChangeListener mOnFocusChangeListener;

    public LazCommonFieldView(@NonNull Context context) {
        this(context, null);
    }

    public LazCommonFieldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazCommonFieldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root attaches the layout's views as children of the frame,
        // which is what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.laz_login_widget_common_field_view, this);
        llLabel = findViewById(R.id.ll_label);
        etInputText = findViewById(R.id.et_input_text);
        ivClearText = findViewById(R.id.iv_clear_text);
        tvLabel = findViewById(R.id.tv_label);
        etInputText.addTextChangedListener(this);
        // The inner EditText reports focus to this view; listeners that callers register are kept
        // separately by the overridden setter and called from onFocusChange.
        etInputText.setOnFocusChangeListener(this);
        ivClearText.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s == null) {
            return;
        }

        String content = s.toString();
        int len = content.length();
        // INVISIBLE keeps the button's space in the layout while hiding it. Example: typing "a"
        // gives length 1 and shows the button; deleting it gives length 0 and hides it again.
        ivClearText.setVisibility(len > 0 ? VISIBLE : INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == ivClearText) {
            // Setting empty text triggers afterTextChanged, which then hides the clear button.
            etInputText.setText("");
        }
    }

    /**
     * Null becomes an empty string so setSelection gets a defined length; the cursor goes after
     * the last character, so "abc" puts it at index 3.
     */
    public void setInputText(String inputText) {
        if (inputText == null) {
            inputText = "";
        }

        etInputText.setText(inputText);
        etInputText.setSelection(inputText.length());
    }

    /**
     * Returns the inner EditText itself, so callers can change it directly without going through
     * this view's helpers.
     */
    public EditText getEtInputText() {
        return etInputText;
    }

    @Override
    public void showLabel(String labelText) {
        llLabel.setBackgroundResource(R.drawable.laz_login_shape_roundrect_error);
        tvLabel.setText(labelText);
        tvLabel.setVisibility(VISIBLE);
    }

    @Override
    public void cleanLabel() {
        llLabel.setBackgroundResource(R.drawable.laz_login_shape_roundrect_normal);
        tvLabel.setText("");
        tvLabel.setVisibility(GONE);
    }

    @Override
    public String getInputContent() {
        // Leading and trailing whitespace is trimmed, so an input of only spaces yields an empty
        // string.
        return etInputText.getText().toString().trim();
    }

    @Override
    public Resources getResource() {
        // Lets callers that hold only the ILazFieldView interface look up strings through this
        // view's resources.
        return getResources();
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The label row's selected state follows focus, and it is updated before the delegate is
        // notified.
        llLabel.setSelected(hasFocus);
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    public void setHint(String hint) {
        etInputText.setHint(hint);
    }

    public void showSoftBoard() {
        // Opens the soft keyboard for the inner input through a delayed helper.
        KeyboardUtils2.showSoftInputDelayed(getContext(), etInputText);
    }


}
