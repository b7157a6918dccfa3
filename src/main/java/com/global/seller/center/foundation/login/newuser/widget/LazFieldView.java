/*
 * Builds a login input field that wraps one text box with a clear button, an error label, a phone
 * prefix with a flag chosen from a dialog, and a drop-down of stored accounts. The constructor
 * inflates the layout, applies the styled hint and label attributes, seeds the prefix and flag
 * from the current country in LoginAccountStore, and loads that country's account history. After
 * each text change the clear button is shown or hidden, and the prefix group is shown only while
 * DigitsValidator accepts the trimmed input. Clicks open an area-code dialog or an account dialog,
 * each built on first use and then reused. A choice in either dialog writes back into the prefix,
 * the flag, mAreaCodeItem or the text box.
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
import com.global.seller.center.foundation.login.newuser.utils.CountryHelper;
import com.global.seller.center.foundation.login.newuser.utils.KeyboardUtils2;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.newuser.widget.dialog.AccountSelectDialog;
import com.global.seller.center.foundation.login.newuser.widget.dialog.AreaCodeSelectDialog;
import com.shop.sellercenter.R;

import java.util.Collections;
import java.util.List;

public class LazFieldView extends FrameLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener,ILazFieldView {
    private EditText etInputText;

    private ImageView ivClearText;

    private LinearLayout llLabel;
    private TextView tvLabel;

    private TextView tvAreaCode;
    /**
     * Null until the user picks an entry in the area-code dialog; the constructor and
     * updateAreaCode change the shown prefix without setting it.
     */
    private AreaCodeItem mAreaCodeItem;
    private ImageView tvAreaCodeCountryView;
    private View tvAreaCodeArrow;

    private AreaCodeSelectDialog mAreaCodeSelectDialog;

    /**
     * Kept here instead of being set on the frame itself, so onFocusChange can forward the input
     * box's focus events to it.
     */
    private OnFocusChangeListener mOnFocusChangeListener;

    private View mLineView;
    private View mArrowView;

    private AccountSelectDialog mAccountSelectDialog;
    /**
     * Accounts stored for the current country, in reverse of their stored order, with the
     * clear-all text appended as the last entry.
     */
    private List<String> mAccountHistoryList;

    public LazFieldView(@NonNull Context context) {
        this(context, null);
    }

    public LazFieldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazFieldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.laz_login_widget_field_view, this);
        llLabel = findViewById(R.id.ll_label);
        etInputText = findViewById(R.id.et_input_text);
        ivClearText = findViewById(R.id.iv_clear_text);
        tvLabel = findViewById(R.id.tv_label);
        tvAreaCode = findViewById(R.id.tv_area_code);
        tvAreaCodeCountryView = findViewById(R.id.tv_area_code_country_view);
        tvAreaCodeArrow = findViewById(R.id.tv_area_code_arrow);

        mArrowView = findViewById(R.id.laz_account_history);
        mLineView = findViewById(R.id.laz_account_history_line);

        // Indexes 0 to 2 below match the order of the atts array. A Throwable is only printed, so
        // any settings not yet applied keep the layout's values.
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
            // When label_color is not given, the label uses the same light red that showLabel
            // applies.
            tvLabel.setTextColor(typedArray.getColor(2, getResources().getColor(R.color.laz_login_color_light_red)));
            typedArray.recycle();
        }catch (Throwable e){
            e.printStackTrace();
        }

        String currentCountryCode = LoginAccountStore.getCurrentCountryCode();
        tvAreaCode.setText(LazLoginUtils.getPhonePrefix(currentCountryCode));
        tvAreaCodeCountryView.setImageResource(LazLoginUtils.getRoundFlagRes(currentCountryCode));
        // get account history
        mAccountHistoryList = LoginAccountStore.getLoginAccountList(currentCountryCode, false);
        // The list is reversed before the clear-all entry is appended, so that entry stays last.
        Collections.reverse(mAccountHistoryList);
        // Visibility is decided before the append. With no stored accounts the arrow is hidden,
        // even though the list then holds the clear-all entry.
        mArrowView.setVisibility(mAccountHistoryList.size() > 0 ? View.VISIBLE : View.GONE);
        //Append clear text.
        mAccountHistoryList.add(getContext().getString(R.string.lazada_login_clearall));

        etInputText.addTextChangedListener(this);
        etInputText.setOnFocusChangeListener(this);
        ivClearText.setOnClickListener(this);
        tvAreaCodeCountryView.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        mArrowView.setOnClickListener(this);
    }

    /**
     * Asks KeyboardUtils2 to raise the soft keyboard on the input box after a delay.
     */
    public void showSoftBoard(){
        KeyboardUtils2.showSoftInputDelayed(getContext(), etInputText);
    }

    /**
     * Overrides the View setter: the listener is stored in mOnFocusChangeListener and called from
     * onFocusChange, not attached to this frame.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener){
        mOnFocusChangeListener = listener;
    }

    /**
     * Returns the shown prefix without its plus sign, e.g. "+12" gives "12". It reads the
     * TextView, so it reflects the last of the constructor, updateAreaCode or a dialog selection.
     */
    public String getAreaCode(){
        return tvAreaCode.getText().toString().replace("+", "");
    }

    public AreaCodeItem getAreaCodeItem() {
        return mAreaCodeItem;
    }

    public EditText getEditText(){
        return etInputText;
    }

    /**
     * True when DigitsValidator accepts the trimmed input; afterTextChanged uses this to show or
     * hide the prefix group.
     */
    private boolean showAreaCode(){
        String content = getInputContent();
        DigitsValidator digitsValidator = new DigitsValidator(content);
        return digitsValidator.isValid();
    }

    /**
     * Switches the frame to the error background, shows msg and paints it light red, overriding
     * any colour from the label_color attribute.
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
     * Restores the normal background and empties and hides the label; showLabel must be called
     * again to show an error.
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
     * Expects areaCode without a plus sign and adds one; the flag comes from CountryHelper.
     * mAreaCodeItem is left unchanged.
     */
    public void updateAreaCode(String countryCode, String areaCode){
        String showAreaCode = "+" + areaCode;
        tvAreaCode.setText(showAreaCode);
        tvAreaCodeCountryView.setImageDrawable(CountryHelper.getCountryFlag(getContext(), countryCode));
    }

    /**
     * All three targets are registered in the constructor; the flag and the prefix text open the
     * same dialog.
     */
    @Override
    public void onClick(View v) {
        if (v == ivClearText) {
            etInputText.setText("");
        }else if(v == tvAreaCode || v == tvAreaCodeCountryView){
            showAreaCodeSelectDialog();
        }else if(v == mArrowView){
            showAccountHistoryDialog();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after every edit, including setText from the clear button and from setInputText.
     * Example: for the text "a" the length is 1, so the clear button shows; if DigitsValidator
     * rejects "a", the prefix, flag and arrow all become GONE.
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
        // The flag and the arrow copy the prefix's visibility, so they must be set after it.
        tvAreaCodeCountryView.setVisibility(tvAreaCode.getVisibility() == View.VISIBLE ? VISIBLE : GONE);
        tvAreaCodeArrow.setVisibility(tvAreaCode.getVisibility() == View.VISIBLE ? VISIBLE : GONE);
    }

    /**
     * The dialog and its item list are built once, on the first click, and reused afterwards. A
     * selection updates the prefix, the flag and mAreaCodeItem together.
     */
    private void showAreaCodeSelectDialog(){
        if(null == mAreaCodeSelectDialog) {
            mAreaCodeSelectDialog = new AreaCodeSelectDialog(getContext(), LazLoginUtils.buildAreaCodeItems(), new AreaCodeSelectDialog.AreaCodeSelectListener() {
                @Override
                public void select(AreaCodeItem areaCodeItem) {
                    tvAreaCode.setText("+" + areaCodeItem.areaCode);
                    tvAreaCodeCountryView.setImageResource(areaCodeItem.countryFlag);
                    mAreaCodeItem = areaCodeItem;
                }
            });
        }

        mAreaCodeSelectDialog.show();
    }

    /**
     * The dialog is built only once, but the account list is passed on every open.
     */
    private void showAccountHistoryDialog(){
        if(null == mAccountSelectDialog){
            mAccountSelectDialog = new AccountSelectDialog(getContext(), new AccountSelectDialog.AccountSelectListener() {
                @Override
                public void clear() {
                    // Removes the stored accounts for the current country and hides both the arrow
                    // and its divider line.
                    LoginAccountStore.clearLoginAccounts(LoginAccountStore.getCurrentCountryCode());
                    mArrowView.setVisibility(View.GONE);
                    mLineView.setVisibility(View.GONE);
                }

                @Override
                public void selectAccount(String account) {
                    // Picking an account fills the input box through setInputText, which puts the
                    // cursor at the end.
                    setInputText(account);
                }
            });
        }
        mAccountSelectDialog.setAccounts(mAccountHistoryList);
        mAccountSelectDialog.show();
    }

    /**
     * Null is treated as empty, and the cursor is placed after the last character.
     */
    public void setInputText(String text){
        if(text == null){
            text = "";
        }
        etInputText.setText(text);
        etInputText.setSelection(text.length());
    }

    /**
     * Marks the label frame selected while the input box has focus, then passes the event to any
     * listener given to setOnFocusChangeListener.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        llLabel.setSelected(hasFocus);

        if(null != mOnFocusChangeListener){
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }
}
