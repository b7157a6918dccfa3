package upload;

import com.global.seller.center.filebroker.ITelviLixModule;

import app.locale2.CountryLocale;

/**
 * The upload business of a product's documents (certificates and other files the category asks
 * for): Daraz markets upload under their own prefix, the others under their country code.
 */
public class DocumentUploadBiz implements ITelviLixModule {

    @Override
    public String getBizCode() {
        String country = CountryLocale.getCountry();
        if ("PAKISTAN".equalsIgnoreCase(country)) {
            return "DARAZ_PK_seller_app_product_document";
        } else if ("MYANMAR".equalsIgnoreCase(country)) {
            return "DARAZ_MM_seller_app_product_document";
        } else if ("SRILANKA".equalsIgnoreCase(country)) {
            return "DARAZ_LK_seller_app_product_document";
        } else if ("NEPAL".equalsIgnoreCase(country)) {
            return "DARAZ_NP_seller_app_product_document";
        } else if ("BANGLADESH".equalsIgnoreCase(country)) {
            return "DARAZ_BD_seller_app_product_document";
        }
        return "LAZADA_" + CountryLocale.getCountryCode().toUpperCase() + "_seller_app_product_document";
    }
}
