/*
 * Resolves a shop's country code by asking the located login service for the account info and
 * mapping its country name through CountryLocale; returns null when either the service or the
 * account is unavailable.
 */
package app.utils;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.login.multi_account.AccountInfo;

import app.locale2.CountryLocale;
import service.ServiceLocator;

public class AccountUtils {

    public static String getAccountCountry(String shopId) {
        ILoginService service = ServiceLocator.getInstance()
                .getService(ILoginService.class);
        if (service == null) {
            return null;
        }
        AccountInfo account = (AccountInfo) service.getAccountInfo(shopId);
        if (account == null) {
            return null;
        }
        return CountryLocale.countryCodeFromName(account.getCountryName());
    }
}
