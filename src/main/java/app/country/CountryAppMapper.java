/*
 * Maps the environment's current country to a site-name string. Six country codes are read once
 * from the Country enum and used as keys in a static map. getSiteName looks up the code of the
 * environment country reported by I18NMgt.
 */
package app.country;

import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;

import java.util.HashMap;
import java.util.Map;

public class CountryAppMapper {

    public static final String countrySgCode = Country.SG.getCode();
    public static final String countryIdCode = Country.ID.getCode();
    public static final String countryMyCode = Country.MY.getCode();
    public static final String countryPhCode = Country.PH.getCode();
    public static final String countryThCode = Country.TH.getCode();
    public static final String countryVnCode = Country.VN.getCode();

    /**
     * The anonymous subclass fills the map in its instance initializer. A lookup returns null for
     * any country code that is not one of the six keys.
     */
    public static final Map<String, String> siteNameByCountry = new HashMap<String, String>(){
        {
            put(countrySgCode, "LAZADA_SG");
            put(countryIdCode, "LAZADA_ID");
            put(countryMyCode, "LAZADA_MY");
            put(countryPhCode, "LAZADA_PH");
            put(countryThCode, "LAZADA_TH");
            put(countryVnCode, "LAZADA_VN");
        }
    };

    public static String getSiteName() {

        final String country = I18NMgt.getInstance(com.alibaba.ut.abtest.internal.a_2.j().b())
                .getENVCountry().getCode();

        return siteNameByCountry.get(country);
    }
}
