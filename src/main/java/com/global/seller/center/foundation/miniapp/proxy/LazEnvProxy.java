/*
 * Supplies the container's locale, currency, region and native library directory from the host
 * app's locale helpers. It also holds static state read across the mini-app code.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import com.alibaba.triver.impl.TriverEnvProxy;

import locale.LocaleProvider;
import app.locale2.CountryLocale;

public class LazEnvProxy extends TriverEnvProxy {
    /**
     * Static flag that LazAppLoadProxyImpl sets to true when it builds the error page.
     */
    public static boolean isErrorPage = false;
    public static String sCurrentAppId = "";
    public long lastAccessTime = 0;

    @Override
    public String getAppLanguage() {
        // Converts the language tag to underscore form. Example: "en-US" becomes "en_US".
        return LocaleProvider.getLanguageTag().replace("-", "_");
    }

    @Override
    public String getAppCurrency() {
        return CountryLocale.getCurrencyCode();
    }

    @Override
    public String getAppRegion() {
        return CountryLocale.getCountryCode();
    }

    @Override
    public String getNativeLibraryDir() {
        return getApplicationContext().getApplicationInfo().nativeLibraryDir;
    }
}
