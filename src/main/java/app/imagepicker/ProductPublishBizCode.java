/*
 * Supplies the upload module's business code. One of five fixed codes is chosen by country name,
 * compared without regard to case; any other country gets a code built from the country code.
 */
package app.imagepicker;

import app.locale2.CountryLocale;

import com.global.seller.center.filebroker.ITelviLixModule;

public class ProductPublishBizCode implements ITelviLixModule {

    @Override
    public String getBizCode() {
        String code = CountryLocale.getCountryCode();
        String country = CountryLocale.getCountry();
        if("PAKISTAN".equalsIgnoreCase(country)){
            return "DARAZ_PK_seller_app_product_publish";
        }else if("MYANMAR".equalsIgnoreCase(country)){
            return "DARAZ_MM_seller_app_product_publish";
        }else if("SRILANKA".equalsIgnoreCase(country)){
            return "DARAZ_LK_seller_app_product_publish";
        }else if("NEPAL".equalsIgnoreCase(country)){
            return "DARAZ_NP_seller_app_product_publish";
        }else if("BANGLADESH".equalsIgnoreCase(country)){
            return "DARAZ_BD_seller_app_product_publish";
        }
        // Fallback for any other country: a country code of "th" gives the prefixed code with "TH"
        // in the middle.
        return "LAZADA_"+code.toUpperCase()+"_seller_app_product_publish";
    }
}
