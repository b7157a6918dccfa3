/*
 * Builds a text field with a clear button, an error label and a phone prefix with a flag, but no
 * area-code or account dialogs. The constructor inflates the layout, applies the styled hint and
 * label attributes, and seeds the prefix and flag from the current country in LoginAccountStore.
 * setAreaCode can replace the prefix and flag later. After every edit the clear button follows the
 * text length, and the prefix and flag show only while DigitsValidator accepts the trimmed input.
 * Focus changes mark the label frame selected and are forwarded to the listener given to
 * setOnFocusChangeListener.
 */
package com.global.seller.center.foundation.login.newuser.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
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

import com.global.seller.center.foundation.login.model.AreaCodeItem;
import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.shop.sellercenter.R;

public class LazInputView extends FrameLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener,ILazFieldView {
    private EditText etInputText;

    private ImageView ivClearText;

    private LinearLayout llLabel;
    private TextView tvLabel;

    private TextView tvAreaCode;

    private ImageView tvAreaCodeCountryView;

    /**
     * Held here rather than set on the frame; onFocusChange calls it with the input box's focus
     * events.
     */
    private OnFocusChangeListener mOnFocusChangeListener;

    public LazInputView(@NonNull Context context) {
        this(context, null);
    }

    public LazInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.laz_widget_input_view, this);
        llLabel = findViewById(R.id.ll_label);
        etInputText = findViewById(R.id.et_input_text);
        ivClearText = findViewById(R.id.iv_clear_text);
        tvLabel = findViewById(R.id.tv_label);
        tvAreaCode = findViewById(R.id.tv_area_code);
        tvAreaCodeCountryView = findViewById(R.id.tv_area_code_country_view);

        // Attributes are read by index in the order of atts. A Throwable is printed and leaves any
        // settings not yet applied at the layout's values.
        TypedArray typedArray = null;
        try{
            int[] atts = new int[] {
                    R.attr.hint_text,
                    R.attr.label,
                    R.attr.label_color,
                    R.attr.label_visible
            };

            typedArray = context.obtainStyledAttributes(attrs, atts);
            etInputText.setHint(typedArray.getString(0));
            tvLabel.setText(typedArray.getString(1));
            // Falls back to the light red that showLabel also uses when label_color is not given.
            tvLabel.setTextColor(typedArray.getColor(2, getResources().getColor(R.color.laz_login_color_light_red)));
            typedArray.recycle();
        }catch (Throwable e){
            e.printStackTrace();
        }

        etInputText.addTextChangedListener(this);
        etInputText.setOnFocusChangeListener(this);
        ivClearText.setOnClickListener(this);

        String currentCountryCode = LoginAccountStore.getCurrentCountryCode();
        tvAreaCode.setText(LazLoginUtils.getPhonePrefix(currentCountryCode));
        tvAreaCodeCountryView.setImageResource(LazLoginUtils.getRoundFlagRes(currentCountryCode));

    }

    /**
     * Null leaves the prefix and flag unchanged; otherwise the area code is shown with a leading
     * plus sign.
     */
    public void setAreaCode(AreaCodeItem areaCodeItem){
        if(null != areaCodeItem) {
            tvAreaCodeCountryView.setImageResource(areaCodeItem.countryFlag);
            tvAreaCode.setText("+" + areaCodeItem.areaCode);
        }
    }

    public void showSoftBoard(){
        KeyboardUtils2.showSoftInputDelayed(getContext(), etInputText);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener){
        mOnFocusChangeListener = listener;
    }

    /**
     * Toggles editing and the clear button together. A later text change sets the clear button
     * from the text length again, whatever this call chose.
     */
    public void setEditEnable(boolean enable){
        if(enable){
            etInputText.setEnabled(true);
            ivClearText.setVisibility(View.VISIBLE);
        }else{
            etInputText.setEnabled(false);
            ivClearText.setVisibility(View.GONE);
        }
    }

    /**
     * True when DigitsValidator accepts the trimmed input; afterTextChanged uses this for the
     * prefix and flag.
     */
    private boolean showAreaCode(){
        String content = getInputContent();
        DigitsValidator digitsValidator = new DigitsValidator(content);
        return digitsValidator.isValid();
    }

    /**
     * Error state: error background, with the message shown in light red regardless of
     * label_color.
     */
    @Override
    public void showLabel(String msg){
        llLabel.setBackgroundResource(R.drawable.laz_login_shape_roundrect_error);
        tvLabel.setText(msg);
        tvLabel.setVisibility(VISIBLE);
        tvLabel.setTextColor(getResources().getColor(R.color.laz_login_color_light_red));
    }

    public void showLabel(@StringRes int resId) {
        showLabel(getResources().getString(resId));
    }

    /**
     * Returns to the normal background with the label emptied and hidden.
     */
    @Override
    public void cleanLabel(){
        llLabel.setBackgroundResource(R.drawable.laz_login_shape_roundrect_normal);
        tvLabel.setText("");
        tvLabel.setVisibility(GONE);
    }

    @Override
    public String getInputContent() {
        return etInputText.getText().toString().trim();
    }

    @Override
    public Resources getResource() {
        return getResources();
    }

    /**
     * Only the clear button is registered with this listener. Emptying the text triggers
     * afterTextChanged, which then hides the button.
     */
    @Override
    public void onClick(View v) {
        if (v == ivClearText) {
            etInputText.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //可以在这里做文本keyListener 作过滤。
    }

    /**
     * Example: after clearing, a length of 0 makes the clear button INVISIBLE, which keeps its
     * space, while the prefix and flag depend on DigitsValidator's verdict on the empty text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(null == s){
            return;
        }
        int length = s.toString().length();
        ivClearText.setVisibility(length > 0 ? VISIBLE : INVISIBLE);

        boolean shouldShowAreaCode = showAreaCode();
        tvAreaCode.setVisibility(shouldShowAreaCode ? VISIBLE : GONE);
        // The flag copies the prefix's visibility, so it must be set after the line above.
        tvAreaCodeCountryView.setVisibility(tvAreaCode.getVisibility() == View.VISIBLE ? VISIBLE : GONE);
    }

    /**
     * Null becomes empty, and the cursor ends up after the last character.
     */
    public void setInputText(String text){
        if(text == null){
            text = "";
        }
        etInputText.setText(text);
        etInputText.setSelection(text.length());
    }

    /**
     * The label frame's selection follows input focus before the event is forwarded.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        llLabel.setSelected(hasFocus);

        if(null != mOnFocusChangeListener){
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }
}
