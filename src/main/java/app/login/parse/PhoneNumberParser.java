/*
 * Strips the current country's dialing prefix from clipboard text. The prefix is "+" plus the
 * phone code looked up for the stored country. Text that does not start with it yields null.
 */
package app.login.parse;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.Logger2;

import com.global.seller.center.foundation.login.newuser.utils.CountryHelper;
import com.global.seller.center.foundation.login.newuser.utils.LoginAccountStore;
import com.global.seller.center.foundation.login.newuser.utils.parse.IParser;

public class PhoneNumberParser implements IParser {
    @Nullable
    @Override
    public String parse(@NonNull String clipText) {
        try {
            String currentCountry = LoginAccountStore.getCurrentCountry();
            String phoneNums = CountryHelper.getCountryPhoneCode(currentCountry);
            phoneNums = "+" + phoneNums;
            // For example, with a code of "62", the text "+62812" returns "812".
            if (clipText.startsWith(phoneNums)) {
                return clipText.substring(phoneNums.length());
            }
        } catch (Throwable e) {
            Logger2.logError("PhoneParser", "parse error", e);
        }
        return null;
    }


}
