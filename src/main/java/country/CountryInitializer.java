package country;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

import app.context.AppContext2;
import app.locale2.CountryLocale;

/**
 * Notes the device's country (from the SIM, else the system locale) once, as a lower-case code.
 */
public class CountryInitializer {

    public static void init() {
        if (!TextUtils.isEmpty(CountryLocale.getDeviceCountry())) {
            return;
        }
        String country = null;
        TelephonyManager tm = (TelephonyManager) AppContext2.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        if (!TextUtils.isEmpty(country)) {
            CountryLocale.setDeviceCountry(country.toLowerCase(Locale.ROOT));
        }
    }
}
