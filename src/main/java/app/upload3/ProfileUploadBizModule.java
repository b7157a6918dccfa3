/*
 * Maps the current country name, compared without regard to case, to the TelviLix business code
 * for seller profile uploads. Each code is a two-letter country prefix followed by
 * _SELLER_PROFILE_UPLOAD.
 */
package app.upload3;

import app.locale2.CountryLocale;

import com.global.seller.center.filebroker.ITelviLixModule;

public class ProfileUploadBizModule implements ITelviLixModule {
    @Override
    public String getBizCode() {
        String country = CountryLocale.getCountry();
        // Calling equalsIgnoreCase on the literal keeps a null country from throwing, so null just
        // fails every test.
        if ("SINGAPORE".equalsIgnoreCase(country)) {
            return "SG_SELLER_PROFILE_UPLOAD";
        } else if ("MALAYSIA".equalsIgnoreCase(country)) {
            return "MY_SELLER_PROFILE_UPLOAD";
        } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
            return "PH_SELLER_PROFILE_UPLOAD";
        } else if ("THAILAND".equalsIgnoreCase(country)) {
            return "TH_SELLER_PROFILE_UPLOAD";
        } else if ("INDONESIA".equalsIgnoreCase(country)) {
            return "ID_SELLER_PROFILE_UPLOAD";
        } else if ("VIETNAM".equalsIgnoreCase(country)) {
            // For example, "Vietnam" matches here and yields VN_SELLER_PROFILE_UPLOAD.
            return "VN_SELLER_PROFILE_UPLOAD";
        } else if ("PAKISTAN".equalsIgnoreCase(country)) {
            return "PK_SELLER_PROFILE_UPLOAD";
        } else if ("SRILANKA".equalsIgnoreCase(country)) {
            return "LK_SELLER_PROFILE_UPLOAD";
        } else if ("BANGLADESH".equalsIgnoreCase(country)) {
            return "BD_SELLER_PROFILE_UPLOAD";
        } else if ("NEPAL".equalsIgnoreCase(country)) {
            return "NP_SELLER_PROFILE_UPLOAD";
        } else if ("MYANMAR".equalsIgnoreCase(country)) {
            // Any unmatched country, including null, falls back to the Singapore code, so
            // SINGAPORE is never told apart from an unknown name.
            return "MM_SELLER_PROFILE_UPLOAD";
        } else return "SG_SELLER_PROFILE_UPLOAD";
    }
}
