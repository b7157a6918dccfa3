/*
 * Country and language picker bar with an optional feedback entry. init loads the country list
 * asynchronously, selects the stored country or, if none is stored, the device country, fills both
 * dialogs, and opens the country dialog when no country is stored. Picking a country only
 * remembers it and opens the language dialog with that country's languages. The country is applied
 * only when a language is then chosen in select, which clears stored data, refreshes request
 * headers and informs the listener. The listener must be set before init, because
 * updateCountryList calls it without a null check.
 */
package com.global.seller.center.foundation.login.newuser.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.foundation.login.model.CommonSelectItem;
import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;
import com.global.seller.center.foundation.login.newuser.utils.LoginFlags;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.newuser.widget.dialog.CommonSelectDialog;
import com.global.seller.center.foundation.login.newuser.widget.dialog.CountrySelectDialog;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.context.AppContext2;
import app.locale2.CountryLocale;

import java.util.ArrayList;
import java.util.List;

import app.mtop.MtopRequestBuilder;
import service.ServiceLocator;

public class LazCountrySelectView extends LinearLayout implements CountrySelectDialog.CountrySelectListener, CommonSelectDialog.CommonSelectListener {

    private TUrlImageView mCountryImg;
    private TextView mCountryText;
    private TextView mLanguageText;
    private LinearLayout llFeedback;

    /**
     * Kept from the last load so that re-choosing an unchanged language can rerun country
     * selection against it; null until init's callback runs.
     */
    private List<LoginCountryItem> mCountryItemList;

    private LazCountrySelectListener mListener;

    private CountrySelectDialog mCountryDialog;
    private CommonSelectDialog mLanguageDialog;
    /**
     * Country picked in the dialog but not yet applied; set by selectCountry and cleared once
     * select applies it.
     */
    private LoginCountryItem mLoginCountryItem;

    public LazCountrySelectView(Context context) {
        this(context, null);
    }

    public LazCountrySelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LazCountrySelectView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.laz_widget_country_select, this);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        mCountryImg = findViewById(R.id.country_select_country_img);
        mCountryText = findViewById(R.id.country_select_country_text);
        mLanguageText = findViewById(R.id.country_select_language_text);
        llFeedback = findViewById(R.id.ll_feedback);

        // The feedback entry shows only when the flag is enabled. Tapping it navigates to a
        // feedback route built from the app scheme and host, with a bundle that requests user info
        // and carries the domain id.
        if (LoginFlags.isFeedbackInLoginPageEnabled()) {
            llFeedback.setVisibility(VISIBLE);
            llFeedback.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("force_input_user_info", true);
                    bundle.putInt("domain_id", LoginFlags.getDomainId());
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(AppContext2.getContext(), AppContext2.getScheme() +"://" + AppContext2.getHost() + "/feedback2", bundle);
                }
            });
        } else {
            llFeedback.setVisibility(GONE);
        }

        mCountryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryDialog();
            }
        });
        mLanguageText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored country, tapping the language opens the country dialog, whose
                // pick then leads on to the language dialog.
                if (TextUtils.isEmpty(LoginAccountStore.getCurrentCountry())) {
                    showCountryDialog();
                } else {
                    showLanguageDialog();
                }
            }
        });
    }

    public void showCountryDialog() {
        Context context = getContext();
        // Returns without showing anything when the context is not an Activity or the Activity is
        // finishing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (mCountryDialog == null) {
            mCountryDialog = new CountrySelectDialog(getContext(), this);
        }
        mCountryDialog.show();
    }

    private void showLanguageDialog() {
        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (mLanguageDialog == null) {
            mLanguageDialog = new CommonSelectDialog(getContext(), getResources().getString(R.string.lazada_login_selectlanguage), this);
        }
        mLanguageDialog.show();
    }

    /**
     * 选中当前国家
     */
    private LoginCountryItem updateCountryList(List<LoginCountryItem> countryItemList) {
        // Created here if needed so its items can be set before the user ever opens it.
        if (mCountryDialog == null) {
            mCountryDialog = new CountrySelectDialog(getContext(), this);
        }
        String currentCountry = LoginAccountStore.getCurrentCountry();
        String deviceCountryName = CountryLocale.getDeviceCountry();
        // A stored country takes priority and the device country is the fallback. Example: with
        // nothing stored and a device country equal to an item's countryName, that item is shown,
        // reported to the listener and checked.
        if (TextUtils.isEmpty(currentCountry)) {
            currentCountry = deviceCountryName;
        }
        LoginCountryItem selectedItem = null;
        // Every item's check flag is rewritten. If several names match, each is checked and
        // reported and the last one is returned; if none matches, the label and flag stay
        // unchanged and null is returned.
        for (LoginCountryItem item : countryItemList) {
            if (item.countryName.equals(currentCountry)) {
                mCountryText.setText(item.countryDisplayName);
                mCountryImg.setImageResource(item.roundFlag);
                mListener.selectCountry(item);
                item.isChecked = true;
                selectedItem = item;
            } else {
                item.isChecked = false;
            }
        }
        mCountryDialog.setItems(countryItemList);
        return selectedItem;
    }

    /**
     * 选中当前语言
     */
    private void updateLanguageList(String currentLanguage, List<String> languageList) {
        if (mLanguageDialog == null) {
            mLanguageDialog = new CommonSelectDialog(getContext(), getResources().getString(R.string.lazada_login_selectlanguage), this);
        }
        // Items are rebuilt on each call, so no earlier check state carries over; only the entry
        // equal to currentLanguage is checked and shown, and with no match the language label is
        // left as it was.
        List<CommonSelectItem> selectItemList = new ArrayList<>(languageList.size());
        for (String item : languageList) {
            CommonSelectItem selectItem = new CommonSelectItem();
            selectItem.text = item;
            if (item.equals(currentLanguage)) {
                mLanguageText.setText(item);
                selectItem.isChecked = true;
            }
            selectItemList.add(selectItem);
        }
        mLanguageDialog.setItems(selectItemList);
    }

    /**
     * 当前语言，未设置时取国家默认语言
     */
    private String getCurrentLanguage(LoginCountryItem currentCountry) {
        // The stored locale takes priority; when it is empty, the country's default language is
        // used.
        String currentLanguage = LoginAccountStore.getCurrentLocale();
        if (TextUtils.isEmpty(currentLanguage)) {
            currentLanguage = currentCountry.defaultLanguage;
        }
        return currentLanguage;
    }

    public void setLazCountrySelectListener(LazCountrySelectListener listener) {
        mListener = listener;
    }

    public void init() {
        // The callback selects the country, then builds the language list from the matched
        // country's extraLanguage, then keeps the list. Without a match, the language list is not
        // updated.
        LazLoginUtils.loadCountryList(countryItemList -> {
            LoginCountryItem currentCountry = updateCountryList(countryItemList);
            if (currentCountry != null) {
                String currentLanguage = getCurrentLanguage(currentCountry);
                updateLanguageList(currentLanguage, currentCountry.extraLanguage);
            }
            mCountryItemList = countryItemList;
            // Opens the country dialog automatically when no country has been stored yet.
            if (TextUtils.isEmpty(LoginAccountStore.getCurrentCountry())) {
                showCountryDialog();
            }
        });
    }

    /**
     * 切换语言
     */
    @Override
    public void select(CommonSelectItem item) {
        // Captured first so the comparison below can tell whether the chosen language equals the
        // locale stored when select began.
        String preLocale = LoginAccountStore.getCurrentLocale();
        // A pending country from selectCountry is applied only at this point: the label and flag
        // switch, clearAccountSession is called with its name, and its display name is passed to
        // CountryLocale.
        if (mLoginCountryItem != null) {
            mCountryText.setText(mLoginCountryItem.countryDisplayName);
            mCountryImg.setImageResource(mLoginCountryItem.roundFlag);
            //需要处理国家切换
            LoginAccountStore.clearAccountSession(mLoginCountryItem.countryName);
            CountryLocale.setCountryDisplayName(mLoginCountryItem.countryDisplayName);
            mLoginCountryItem = null;
        }
        mLanguageText.setText(item.text);
        LoginAccountStore.clearLoginRecord(item.text);
        MtopRequestBuilder.updateHeaders();
        // When the language is unchanged and the list is loaded, the list is rescanned against the
        // stored country, which fires the listener's selectCountry, and selectLanguage is skipped;
        // in every other case selectLanguage is called.
        if (preLocale.equals(item.text)) {
            if (mCountryItemList != null) {
                updateCountryList(mCountryItemList);
                return;
            }
        }
        mListener.selectLanguage(item);
    }

    /**
     * 切换国家
     */
    @Override
    public void selectCountry(LoginCountryItem item) {
        // Only remembers the country and offers its languages; nothing is stored until a language
        // is chosen in select.
        mLoginCountryItem = item;
        String currentLanguage = getCurrentLanguage(item);
        updateLanguageList(currentLanguage, item.extraLanguage);
        showLanguageDialog();
    }

    public interface LazCountrySelectListener {
        void selectCountry(LoginCountryItem item);

        void selectLanguage(CommonSelectItem item);
    }
}
