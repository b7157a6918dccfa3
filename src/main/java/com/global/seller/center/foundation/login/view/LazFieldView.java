/*
 * Builds a login input field from an inflated layout: an EditText whose edits drive the clear
 * button and the area-code prefix group, a prefix picked through AreaCodeSelectDialog or set by
 * uploadPrefix, and an arrow that opens the stored account list in AccountSelectDialog. The
 * constructor reads XML attributes, then seeds the prefix, flag and account list from
 * LoginAccountStore's current country code, and then registers this view as the listener for text,
 * focus and clicks. Both dialogs are created on first use and kept for later shows. The chosen
 * area code lives both as tvAreaCode's text, read back by getAreaCode, and as mAreaCodeItem, which
 * only the dialog choice and uploadPrefix set.
 */
package com.global.seller.center.foundation.login.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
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

import com.global.seller.center.foundation.login.model.AreaCodeItem;
import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.newuser.widget.dialog.AccountSelectDialog;
import com.global.seller.center.foundation.login.newuser.widget.dialog.AreaCodeSelectDialog;

import app.locale2.CountryLocale;
import com.shop.sellercenter.R;
import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;
import core.platform.app.modules.login.ui.utils.CountryUtils;
import account.validator.DigitsValidator;

import java.util.Collections;
import java.util.List;

/**
 * Single-line input field with a clear button, an area-code prefix and flag shown only for input
 * that passes DigitsValidator, and a dropdown of saved accounts. Focus changes on the inner
 * EditText are passed on to the listener given to setOnFocusChangeListener.
 */
public class LazFieldView extends FrameLayout implements View.OnClickListener, TextWatcher, View.OnFocusChangeListener, ILazFieldView {

    private LinearLayout  llLabel;
    private EditText      etInputText;
    private ImageView     ivClearText;
    private TextView      tvLabel;
    private TextView      tvAreaCode;
    private ImageView tvAreaCodeCountryView;
    private View          tvAreaCodeArrow;
    private View mArrowView;
    private View mLineView;

    /**
     * Both dialogs stay null until the first click that opens them, and the same instance is then
     * reused for every later show.
     */
    private AreaCodeSelectDialog    mAreaCodeSelectDialog;
    /**
     * Null until a country is picked in the dialog or uploadPrefix finds a flag; the constructor's
     * prefix does not set it, so getAreaCodeItem can return null while tvAreaCode already shows a
     * code.
     */
    private AreaCodeItem            mAreaCodeItem;
    /**
     * Holds the stored accounts for the current country in reversed order, with the localized
     * clear-all string appended as the last entry; this whole list is handed to
     * AccountSelectDialog.
     */
    private List<String> mAccountHistoryList;
    private AccountSelectDialog mAccountSelectDialog;
    /**
     * Receives the inner EditText's focus changes; it is never registered on this FrameLayout
     * itself.
     */
    private OnFocusChangeListener mOnFocusChangeListener;

    public LazFieldView(@NonNull Context context) {
        this(context, null);
    }

    public LazFieldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazFieldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.laz_login_widget_field_view, this);

        llLabel = (LinearLayout) findViewById(R.id.ll_label);
        etInputText = (EditText) findViewById(R.id.et_input_text);
        ivClearText = (ImageView) findViewById(R.id.iv_clear_text);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvAreaCode = (TextView) findViewById(R.id.tv_area_code);
        tvAreaCodeCountryView = (ImageView) findViewById(R.id.tv_area_code_country_view);
        tvAreaCodeArrow = findViewById(R.id.tv_area_code_arrow);
        mArrowView = findViewById(R.id.laz_account_history);
        mLineView = findViewById(R.id.laz_account_history_line);

        // Any failure while reading the attributes is printed and skipped, leaving hint and label
        // as the layout defines them; a missing label_color falls back to the light red colour.
        try {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LazFieldView);
            etInputText.setHint(ta.getString(R.styleable.LazFieldView_hint_text));
            tvLabel.setText(ta.getString(R.styleable.LazFieldView_label));
            tvLabel.setTextColor(ta.getColor(R.styleable.LazFieldView_label_color, getResources().getColor(R.color.laz_login_color_light_red)));
            ta.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // One country code drives the starting prefix, the round flag and the history list, so all
        // three agree until the user picks another area code.
        String account = LoginAccountStore.getCurrentCountryCode();
        tvAreaCode.setText(LazLoginUtils.getPhonePrefix(account));
        tvAreaCodeCountryView.setImageResource(LazLoginUtils.getRoundFlagRes(account));
        mAccountHistoryList = LoginAccountStore.getLoginAccountList(account, false);
        // The list is shown in the reverse of the order LoginAccountStore returns it.
        Collections.reverse(mAccountHistoryList);
        mAccountHistoryList.size();
        // the history arrow is shown only when history is stored for the current country
        mArrowView.setVisibility(mAccountHistoryList.isEmpty() ? GONE : VISIBLE);
        // Appended after the visibility check, so a country with no stored accounts still hides
        // the arrow; with two stored accounts the dialog receives three entries, the last being
        // clear-all.
        mAccountHistoryList.add(getContext().getString(R.string.lazada_login_clearall));

        etInputText.addTextChangedListener(this);
        etInputText.setOnFocusChangeListener(this);
        ivClearText.setOnClickListener(this);
        tvAreaCodeCountryView.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        mArrowView.setOnClickListener(this);
    }

    /**
     * Each show passes the current mAccountHistoryList, so the dialog gets whatever the list holds
     * at that moment, including the trailing clear-all entry.
     */
    private void showAccountHistoryDialog() {
        if (mAccountSelectDialog == null) {
            mAccountSelectDialog = new AccountSelectDialog(getContext(), new AccountSelectDialog.AccountSelectListener() {
                @Override
                public void selectAccount(String account) {
                    LazFieldView.this.setInputText(account);
                }

                @Override
                public void clear() {
                    // Clears the stored accounts for the current country and hides the arrow and
                    // divider line; afterTextChanged can show the line again when the prefix group
                    // becomes visible, while only the constructor ever shows the arrow.
                    LoginAccountStore.clearLoginAccounts(LoginAccountStore.getCurrentCountryCode());
                    mArrowView.setVisibility(GONE);
                    mLineView.setVisibility(GONE);
                }
            });
        }
        mAccountSelectDialog.setAccounts(mAccountHistoryList);
        mAccountSelectDialog.show();
    }

    @Override
    public Resources getResource() {
        return getResources();
    }

    /**
     * The input is trimmed before validation. The prefix is shown only when DigitsValidator accepts
     * that text.
     */
    private boolean showAreaCode() {
        String content = getInputContent();
        DigitsValidator validator = new DigitsValidator(content);
        return validator.isValid();
    }

    private void showAreaCodeSelectDialog() {
        if (mAreaCodeSelectDialog == null) {
            // The item list is built once here and reused by later shows. A pick writes the code
            // with a leading plus, e.g. areaCode 65 shows as +65, which getAreaCode reads back as
            // 65.
            mAreaCodeSelectDialog = new AreaCodeSelectDialog(getContext(), LazLoginUtils.buildAreaCodeItems(), new AreaCodeSelectDialog.AreaCodeSelectListener() {
                @Override
                public void select(AreaCodeItem item) {
                    tvAreaCode.setText("+" + item.areaCode);
                    tvAreaCodeCountryView.setImageResource(item.countryFlag);
                    mAreaCodeItem = item;
                }
            });
        }
        mAreaCodeSelectDialog.show();
    }

    @Override
    public void showLabel(String msg) {
        // The error background and light red colour replace whatever label colour the XML set;
        // cleanLabel restores the normal background.
        llLabel.setBackgroundResource(R.drawable.laz_login_shape_roundrect_error);
        tvLabel.setText(msg);
        tvLabel.setVisibility(VISIBLE);
        tvLabel.setTextColor(getResources().getColor(R.color.laz_login_color_light_red));
    }

    public void showSoftBoard() {
        KeyboardUtils.showSoftInput(getContext(), etInputText);
    }

    @Override
    public void onClick(View v) {
        // Clearing with setText fires afterTextChanged, which hides the clear button and
        // re-evaluates the prefix group for the empty text.
        if (v == ivClearText) {
            etInputText.setText("");
        } else if (v == tvAreaCode || v == tvAreaCodeCountryView) {
            showAreaCodeSelectDialog();
        } else if (v == mArrowView) {
            showAccountHistoryDialog();
        }
    }

    @Override
    public String getInputContent() {
        return etInputText.getText().toString().trim();
    }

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
        // Length is taken before trimming, so input made only of spaces still shows the clear
        // button even though getInputContent returns an empty string. INVISIBLE rather than GONE
        // keeps the button's space in the layout.
        int length = editable.toString().length();
        if (length > 0) {
            ivClearText.setVisibility(VISIBLE);
        } else {
            ivClearText.setVisibility(INVISIBLE);
        }
        // tvAreaCode is set first because the flag, arrow and line below copy its visibility;
        // moving those lines above it would make them lag one edit behind.
        tvAreaCode.setVisibility(showAreaCode() ? VISIBLE : GONE);
        tvAreaCodeCountryView.setVisibility(tvAreaCode.getVisibility() == VISIBLE ? VISIBLE : GONE);
        tvAreaCodeArrow.setVisibility(tvAreaCode.getVisibility() == VISIBLE ? VISIBLE : GONE);
        mLineView.setVisibility(tvAreaCode.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    public void setInputText(String text) {
        // Null becomes empty text; setText triggers afterTextChanged, and the cursor is then
        // placed after the last character.
        if (text == null) {
            text = "";
        }
        etInputText.setText(text);
        etInputText.setSelection(text.length());
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        mOnFocusChangeListener = l;
    }

    public void showLabel(@StringRes int resId) {
        showLabel(getResources().getString(resId));
    }

    @Override
    public void cleanLabel() {
        llLabel.setBackgroundResource(R.drawable.laz_login_shape_roundrect_normal);
        tvLabel.setText("");
        tvLabel.setVisibility(GONE);
    }

    public String getAreaCode() {
        // Strips every plus sign from the shown text, e.g. '+65' becomes '65'; for the prefix set
        // by the constructor, the format returned by LazLoginUtils.getPhonePrefix decides what
        // comes back.
        return tvAreaCode.getText().toString().replace("+", "");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The label container's selected state mirrors focus before the outside listener runs.
        llLabel.setSelected(hasFocus);
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    public AreaCodeItem getAreaCodeItem() {
        return mAreaCodeItem;
    }

    /**
     * A null country leaves everything unchanged. The prefix text always comes from
     * CountryUtils. mAreaCodeItem is replaced only when a flag drawable exists, and its code is
     * taken from country.phoneCode rather than from that text.
     */
    public void uploadPrefix(LoginCountryItem country) {
        if (country == null) {
            return;
        }
        String tel = CountryUtils.getPhoneCode(getContext());
        Drawable drawable = CountryUtils.getFlag(getContext());
        // The prefix text is written even when no flag is found, in which case the old flag image
        // and mAreaCodeItem stay in place.
        tvAreaCode.setText("+" + tel);
        if (drawable != null) {
            tvAreaCodeCountryView.setImageDrawable(drawable);
            mAreaCodeItem = new AreaCodeItem();
            mAreaCodeItem.areaCode = country.phoneCode;
            // The flag resource comes from CountryLocale's current country code, not from the
            // passed country, while the image shown came from CountryUtils.getFlag.
            mAreaCodeItem.countryFlag = LazLoginUtils.getRoundFlagRes(CountryLocale.getCountryCode());
            mAreaCodeItem.selected = true;
        }
    }
}
