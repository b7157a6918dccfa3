package core.platform.app.modules.login.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.global.seller.center.foundation.login.model.LoginCountryItem;
import com.global.seller.center.foundation.login.newuser.utils.LazLoginUtils;

import java.util.Collections;
import java.util.List;

import app.locale2.CountryLocale;

/**
 * The sign-in screens' view of the chosen country: its phone code and flag, as the country list
 * ({@link LazLoginUtils#buildCountryItems}) gives them.
 */
public class CountryUtils {

    private static LoginCountryItem currentCountryItem() {
        String country = CountryLocale.getCountry();
        if (TextUtils.isEmpty(country)) {
            return null;
        }
        List<LoginCountryItem> items = LazLoginUtils.buildCountryItems(Collections.singletonList(country));
        return items == null || items.isEmpty() ? null : items.get(0);
    }

    /** The chosen country's phone code, digits without the plus sign; "" with no known country chosen. */
    public static String getPhoneCode(Context context) {
        LoginCountryItem item = currentCountryItem();
        return item == null || item.phoneCode == null ? "" : item.phoneCode;
    }

    /** The chosen country's flag; null with no known country chosen. */
    public static Drawable getFlag(Context context) {
        LoginCountryItem item = currentCountryItem();
        return item == null || item.flagId == 0 ? null : ContextCompat.getDrawable(context, item.flagId);
    }
}
