/*
 * Country item extended with a default language string.
 */
package com.global.seller.center.foundation.login.model;

import com.global.seller.center.middleware.core.country.CountryItem;

public class LoginCountryItem extends CountryItem {

    /**
     * 国家数据项默认语言属性
     */
    public String defaultLanguage;

}
