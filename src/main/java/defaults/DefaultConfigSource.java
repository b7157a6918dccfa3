/*
 * Supplies the built-in language and country tables as JSON object text for the global config
 * contract.
 */
package defaults;

import com.zalnotra.globalconfigs.contract.IConfigSource;

/**
 * The built-in languages and countries the app serves.
 */
public class DefaultConfigSource implements IConfigSource {

    @Override
    public String getDefaultLngs() {
        // Each key is a locale tag, and each value is a comma-separated list of that same tag
        // followed by its bare language code.
        return "{"
                + "\"th-TH\":\"th-TH,th\","
                + "\"en-TH\":\"en-TH,en\","
                + "\"id-ID\":\"id-ID,id\","
                + "\"en-ID\":\"en-ID,en\","
                + "\"vi-VN\":\"vi-VN,vi\","
                + "\"en-VN\":\"en-VN,en\","
                + "\"en-PH\":\"en-PH,en\","
                + "\"en-MY\":\"en-MY,en\","
                + "\"ms-MY\":\"ms-MY,ms\","
                + "\"en-SG\":\"en-SG,en\""
                + "}";
    }

    @Override
    public String getDefaultCountries() {
        // Each country code maps to one semicolon-separated string: name, currency sign, domain
        // ending, currency code, then comma-separated locales that all appear as keys in the
        // language table.
        return "{"
                + "\"th\":\"Thailand;\u0e3f;co.th;THB;th-TH,en-TH\","
                + "\"id\":\"Indonesia;Rp;co.id;IDR;id-ID,en-ID\","
                + "\"vn\":\"Vietnam;\u20ab;vn;VND;vi-VN,en-VN\","
                + "\"ph\":\"Philippines;\u20b1;com.ph;PHP;en-PH\","
                + "\"my\":\"Malaysia;RM;com.my;MYR;en-MY,ms-MY\","
                + "\"sg\":\"Singapore;$;sg;SGD;en-SG\""
                + "}";
    }
}
