package com.global.seller.center.foundation.login.main.cl;

import com.global.seller.center.middleware.core.country.CountryItem;

/**
 * Told what the user picked in the login screen's country, language and account dialogs.
 */
public interface OnLoginDismissListener {

    void onChangeCountry(CountryItem country);

    void onChangeLanguage(String languageName);

    void onChangeEmail(String emailName);
}
