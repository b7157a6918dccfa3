/*
 * Shows the chosen country's flag and name and the chosen language in a horizontal bar, and opens
 * a selection dialog for each. init loads the country list and, through updateCountryList, selects
 * the stored country or else the device's country, then fills the language dialog via
 * updateLanguageList. A pick in the country dialog comes back through selectCountry, which updates
 * the bar, rebuilds the language list and then runs select with the country's current language, so
 * both listener callbacks fire in turn. Both dialogs are created lazily and kept for reuse.
 */
package com.global.seller.center.foundation.login.view;

import android.app.Activity;
import android.content.Context;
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
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.widget.CountrySelectDialog;
import com.global.seller.center.foundation.login.widget.dialog.CommonSelectDialog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.resources.ResourceIds;
import app.mtop.MtopRequestBuilder;
import app.locale2.CountryLocale;

import java.util.ArrayList;
import java.util.List;

public class LoginCountrySelectView extends LinearLayout implements CountrySelectDialog.CountrySelectListener, CommonSelectDialog.CommonSelectListener {

    public LoginCountrySelectView(Context context) {
        this(context, null);
    }

    public LoginCountrySelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private TUrlImageView mCountryImg;
    private TextView mCountryText;
    private TextView mLanguageText;
    /**
     * updateCountryList reports the initial country only to the listener that is present when the
     * list arrives.
     */
    private LazCountrySelectListener mListener;
    private CountrySelectDialog mCountryDialog;
    private CommonSelectDialog mLanguageDialog;

    public LoginCountrySelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context c) {
        LayoutInflater.from(c).inflate(ResourceIds.LayoutRes2.laz_widget_country_select, this);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);

        mCountryImg = (TUrlImageView) findViewById(ResourceIds.IdRes2.country_select_country_img);
        mCountryText = (TextView) findViewById(ResourceIds.IdRes2.country_select_country_text);
        mLanguageText = (TextView) findViewById(ResourceIds.IdRes2.country_select_language_text);
        mCountryText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showCountryDialog();
            }
        });

        mLanguageText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored country, tapping the language text opens the country dialog
                // instead of the language dialog.
                if (TextUtils.isEmpty(LoginAccountStore.getCurrentCountry())) {
                    showCountryDialog();
                } else {
                    showLanguageDialog();
                }

            }
        });
    }

    public void showCountryDialog() {
        // Returns without showing anything unless the context is an Activity that is neither
        // finishing nor destroyed, because a dialog needs a live Activity window.
        if (getContext() == null || !(getContext() instanceof Activity) || ((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed()) {
            return;
        }
        if (mCountryDialog == null) {
            mCountryDialog = new CountrySelectDialog(getContext(), this);
        }
        mCountryDialog.show();
    }

    private void showLanguageDialog() {
        if (mLanguageDialog == null) {
            mLanguageDialog = new CommonSelectDialog(getContext(), this.getResources().getString(ResourceIds.StringRes2.lazada_login_selectlanguage), this);
        }
        mLanguageDialog.show();
    }

    /**
     * 更新国家列表显示
     * @param countryItems
     */
    private LoginCountryItem updateCountryList(List<LoginCountryItem> countryItems) {
        if (mCountryDialog == null) {
            mCountryDialog = new CountrySelectDialog(getContext(), this);
        }
        LoginCountryItem currentCountry = null;
        // A stored country wins; only when it is empty does the device's country decide which item
        // is selected.
        String countryName = LoginAccountStore.getCurrentCountry();
        String defaultCountry = CountryLocale.getDeviceCountry();
        if (TextUtils.isEmpty(countryName)) {
            //没有缓存的则默认把配置里面测default country选中
            countryName = defaultCountry;
        }
        for (LoginCountryItem item : countryItems) {
            // Items are matched by countryName and the first match wins. With no match nothing on
            // screen changes, no listener is called and null is returned, which makes init skip
            // the language list.
            if (!item.countryName.equals(countryName)) {
                continue;
            }
            mCountryText.setText(item.countryDisplayName);
            mCountryImg.setImageResource(item.roundFlag);
            if (mListener != null) {
                mListener.selectCountry(item);
            }
            currentCountry = item;
            // Only the matched item is marked checked here; the flags on the other items are left
            // as they were.
            currentCountry.isChecked = true;
            break;
        }
        // The dialog gets the whole list whether or not a match was found.
        mCountryDialog.setItems(countryItems);
        return currentCountry;
    }

    /**
     * 更新语言列表的显示
     * @param currentLanguage
     * @param languages
     */
    private void updateLanguageList(String currentLanguage, List<String> languages) {
        if (mLanguageDialog == null) {
            mLanguageDialog = new CommonSelectDialog(getContext(), this.getResources().getString(ResourceIds.StringRes2.lazada_login_selectlanguage), this);
        }
        List<CommonSelectItem> languageItems = new ArrayList<>(languages.size());
        for (String item : languages) {
            CommonSelectItem languageItem = new CommonSelectItem();
            languageItem.text = item;
            // Each language equal to currentLanguage is checked and shown in the bar. If none
            // matches, the bar keeps its previous text, while the dialog still gets the full list.
            if (item.equals(currentLanguage)) {
                mLanguageText.setText(item);
                languageItem.isChecked = true;
            }
            languageItems.add(languageItem);
        }
        mLanguageDialog.updateList(languageItems);
    }

    public void init() {
        // The selection work runs inside the callback, once the country list has been delivered.
        LazLoginUtils.loadCountryList(countries -> {
            LoginCountryItem item = updateCountryList(countries);
            if (item != null) {
                updateLanguageList(getCurrentLanguage(item), item.extraLanguage);
            }
        });
    }

    private String getCurrentLanguage(LoginCountryItem countryItem) {
        // A stored locale takes precedence over the country's defaultLanguage.
        String languageName = LoginAccountStore.getCurrentLocale();
        return TextUtils.isEmpty(languageName) ? countryItem.defaultLanguage : languageName;
    }

    @Override
    public void select(CommonSelectItem item) {
        mLanguageText.setText(item.text);
        // Every language pick refreshes the request headers, including the one that selectCountry
        // triggers.
        LoginAccountStore.clearLoginRecord(item.text);
        MtopRequestBuilder.updateHeaders();
        if (mListener != null) {
            // The listener hears of the language only after clearLoginRecord and the header update
            // have run.
            mListener.selectLanguage(item);
        }
    }

    @Override
    public void selectCountry(LoginCountryItem item) {
        mCountryText.setText(item.countryDisplayName);
        mCountryImg.setImageResource(item.roundFlag);

        // The session call with the new country's name runs before the listener is notified.
        LoginAccountStore.clearAccountSession(item.countryName);
        CountryLocale.setCountryDisplayName(item.countryDisplayName);
        if (mListener != null) {
            mListener.selectCountry(item);
        }
        String currentLanguage = getCurrentLanguage(item);
        updateLanguageList(currentLanguage, item.extraLanguage);
        // Passes the resolved language through select as if the user had picked it. This makes the
        // bar text, clearLoginRecord, the header update and the selectLanguage callback all follow
        // the country change.
        select(new CommonSelectItem(currentLanguage, true));
    }

    public void setLazCountrySelectListener(LazCountrySelectListener listener) {
        mListener = listener;
    }

    /**
     * selectCountry fires both on the initial load and on each dialog pick, while selectLanguage
     * fires only through select.
     */
    public interface LazCountrySelectListener {
        public void selectCountry(LoginCountryItem item);
        public void selectLanguage(CommonSelectItem item);
    }


}
