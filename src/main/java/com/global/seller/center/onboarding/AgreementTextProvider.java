/*
 * Returns the agreement notice as an HTML paragraph chosen by the current country code and, for
 * two countries, the language code. "sg" gets an English paragraph with three linked documents or
 * a translated variant for "zh"; "ph" gets a one-sentence payout authorisation with one link; "th"
 * gets an English certification paragraph with a privacy-policy link or a translated variant for
 * "th". Any other country code returns an empty string.
 */
package com.global.seller.center.onboarding;

import app.locale2.CountryLocale;

public class AgreementTextProvider {


    public static String getAgreementHtml() {

        // The country code must not be null, since switching on a null String throws; codes match
        // only in the exact lower-case form listed.
        String countryCode = CountryLocale.getCountryCode();
        String language = CountryLocale.getLanguageCode();
        switch (countryCode) {
            case "sg":
                // The constant-first comparison makes a null language code fall through to the
                // English text.
                if("zh".equals(language)) {
                    // Translated variant written as Unicode escapes; its links and link labels are
                    // the same as in the English paragraph below.
                    return "<p>"
                            + "\u70B9\u51FB \u201C\u4E0B\u4E00\u6B65\u201D\u8868\u660E\u6211\u5DF2\u7ECF\u9605\u8BFB\u3001\u786E\u8BA4\u3001\u7406\u89E3\u4E14\u540C\u610F\u4EE5\u4E0B\u6761\u6B3E"
                            + " <a href=\"https://render.alipay.com/p/c/17y103fir0ao\">Alipay MS Terms and Conditions</a>,"
                            + " <a href=\"https://global.alipay.com/docs/ac/Platform/privacy\">Alipay Privacy Policy for Merchant Services</a>"
                            + " and <a href=\"https://university.marketly.example/course/learn?id=7821&amp;type=article&amp;login=skip\">Alipay Merchant Acquisition Services Agreement</a>."
                            + "</p>";
                }
                // Default for this country for any other language, including null.
                return "<p>"
                        + "By clicking \"Next\", I confirm I have read, understood and agreed to the terms and conditions of "
                        + "<a href=\"https://render.alipay.com/p/c/17y103fir0ao\">Alipay MS Terms and Conditions</a>,"
                        + " <a href=\"https://global.alipay.com/docs/ac/Platform/privacy\">Alipay Privacy Policy for Merchant Services</a>"
                        + " and <a href=\"https://university.marketly.example/course/learn?id=7821&amp;type=article&amp;login=skip\">Alipay Merchant Acquisition Services Agreement</a>."
                        + "</p>";
            case "ph":
                // The same text is returned for every language code.
                return "<p>"
                    +"By submitting, I authorize Marketly to release payouts under this <a href=\"https://docs.marketly.example/payout-authorization.jpg\">authoritzation</a>.</p>";
            case "th":
                if("th".equals(language)) {
                    // Unicode-escaped variant linking the same privacy-policy page as the English
                    // paragraph.
                    return "<p>"
                            + "\u0E09\u0E31\u0E19\u0E23\u0E31\u0E1A\u0E23\u0E2D\u0E07\u0E27\u0E48\u0E32"
                            + "\u0E02\u0E49\u0E2D\u0E21\u0E39\u0E25\u0E02\u0E49\u0E32\u0E07\u0E15\u0E49\u0E19\u0E04\u0E23\u0E1A\u0E16\u0E49\u0E27\u0E19"
                            + " \u0E16\u0E39\u0E01\u0E15\u0E49\u0E2D\u0E07"
                            + " \u0E41\u0E25\u0E30\u0E40\u0E1B\u0E47\u0E19\u0E08\u0E23\u0E34\u0E07\u0E09\u0E31\u0E19\u0E44\u0E14\u0E49\u0E2D\u0E48\u0E32\u0E19"
                            + "\u0E41\u0E25\u0E30\u0E17\u0E33\u0E04\u0E27\u0E32\u0E21\u0E40\u0E02\u0E49\u0E32\u0E43\u0E08"
                            + "<a href='https://www.marketly.example/privacy-policy/'>"
                            + "\u0E19\u0E42\u0E22\u0E1A\u0E32\u0E22\u0E04\u0E27\u0E32\u0E21\u0E40\u0E1B\u0E47\u0E19\u0E2A\u0E48\u0E27\u0E19\u0E15\u0E31\u0E27\u0E02\u0E2D\u0E07Marketly"
                            + "</a>"
                            + "\u0E41\u0E25\u0E49\u0E27"
                            + " \u0E41\u0E25\u0E30\u0E23\u0E31\u0E1A\u0E17\u0E23\u0E32\u0E1A"
                            + "\u0E27\u0E48\u0E32 Marketly\u0E21\u0E35\u0E2A\u0E34\u0E17\u0E18\u0E34\u0E02\u0E2D\u0E40\u0E2D\u0E01\u0E2A\u0E32\u0E23"
                            + "\u0E41\u0E25\u0E30\u0E14\u0E33\u0E40\u0E19\u0E34\u0E19\u0E01\u0E32\u0E23"
                            + "\u0E15\u0E23\u0E27\u0E08\u0E2A\u0E2D\u0E1A"
                            + "\u0E17\u0E35\u0E48\u0E08\u0E33\u0E40\u0E1B\u0E47\u0E19\u0E40\u0E1E\u0E37\u0E48\u0E2D"
                            + "\u0E22\u0E37\u0E19\u0E22\u0E31\u0E19\u0E02\u0E49\u0E2D\u0E21\u0E39\u0E25"
                            + "\u0E17\u0E35\u0E48\u0E09\u0E31\u0E19\u0E43\u0E2B\u0E49\u0E44\u0E27\u0E49"
                            + "\u0E40\u0E1E\u0E37\u0E48\u0E2D\u0E15\u0E23\u0E27\u0E08\u0E2A\u0E2D\u0E1A\u0E1C\u0E39\u0E49\u0E02\u0E32\u0E22"
                            + "\u0E2B\u0E23\u0E37\u0E2D\u0E15\u0E32\u0E21\u0E17\u0E35\u0E48\u0E01\u0E0E\u0E2B\u0E21\u0E32\u0E22\u0E01\u0E33\u0E2B\u0E19\u0E14"
                            + "</p>";
                }
                // Inside HTML the embedded newline is ordinary whitespace when rendered.
                return "<p>"
                        + "I hereby certify that the information given above is complete, true and accurate.\n"
                        +
                        "I have read and understood the "
                        + "<a href='https://www.marketly.example/privacy-policy/'>"
                        + "Marketly Privacy Policy"
                        + "</a>, "
                        + "and acknowledge that Marketly shall have the right to request for documentation and carry out the necessary checks to verify the data provided as part of Seller verification or as required under law."
                        + "</p>";
        }
        // Reached for any unlisted country, since the switch has no default branch.
        return "";
    }
}
