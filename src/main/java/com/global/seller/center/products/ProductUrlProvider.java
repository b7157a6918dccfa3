/*
 * Picks country-specific seller web addresses from the device's country setting and whether the
 * app runs in the pre-release environment. Both methods follow one pattern: the country name is
 * compared case-insensitively against six fixed names, each with one staging and one production
 * address, and the environment flag decides which set is searched. Any other country, including
 * null, falls through to an empty string, so callers get "" rather than an exception.
 */
package com.global.seller.center.products;

import app.locale2.CountryLocale;

import com.global.seller.center.middleware.kit.env.EnvConfig;

public class ProductUrlProvider {

    /**
     * Returns the base seller center address; "malaysia" in the pre-release environment matches
     * the staging Malaysia entry, and the same country outside it matches the production one.
     */
    public static String getSellerCenterUrl(){

        String country = CountryLocale.getCountry();

        boolean  isPreEnv =  EnvConfig.getEnvProperties().isPreEnv();

        if(isPreEnv){

            if("SINGAPORE".equalsIgnoreCase(country)){
                return "https://seller-staging.sg.example";

            }else if("MALAYSIA".equalsIgnoreCase(country)){
                return "https://seller-staging.my.example";

            }else if("PHILIPPINES".equalsIgnoreCase(country)){
                return "https://seller-staging.ph.example";

            }else if("THAILAND".equalsIgnoreCase(country)){
                return "https://seller-staging.th.example";

            }else if("INDONESIA".equalsIgnoreCase(country)){
                return "https://seller-staging.id.example";

            }else if("VIETNAM".equalsIgnoreCase(country)){
                return "https://seller-staging.vn.example";

            }

        }else {

            if("SINGAPORE".equalsIgnoreCase(country)){
                return "https://seller.sg.example";

            }else if("MALAYSIA".equalsIgnoreCase(country)){
                return "https://seller.my.example";

            }else if("PHILIPPINES".equalsIgnoreCase(country)){
                return "https://seller.ph.example";

            }else if("THAILAND".equalsIgnoreCase(country)){
                return "https://seller.th.example";

            }else if("INDONESIA".equalsIgnoreCase(country)){
                return "https://seller.id.example";

            }else if("VIETNAM".equalsIgnoreCase(country)){
                return "https://seller.vn.example";

            }
        }

        // Reached for any country outside the six names, in either environment.
        return "";

    }

    /**
     * Url of the old version product list page.
     */
    public static String getMobileProductListUrl(){

        // Same selection as getSellerCenterUrl, but each address points at the list page path with
        // a fixed query string appended as written; the old-version title bar entry opens it.
        String country = CountryLocale.getCountry();

        boolean  isPreEnv =  EnvConfig.getEnvProperties().isPreEnv();

        if(isPreEnv){

            if("SINGAPORE".equalsIgnoreCase(country)){
                return "https://m-pre.seller.sg.example/m/product/list/index?navbar=%7B%22visible%22%3A%20false%7D";

            }else if("MALAYSIA".equalsIgnoreCase(country)){
                return "https://m-pre.seller.my.example/m/product/list/index?navbar=%7B%22visible%22%3A%20false%7D";

            }else if("PHILIPPINES".equalsIgnoreCase(country)){
                return "https://m-pre.seller.ph.example/m/product/list/index?navbar=%7B%22visible%22%3A%20false%7D";

            }else if("THAILAND".equalsIgnoreCase(country)){
                return "https://m-pre.seller.th.example/m/product/list/index?navbar=%7B%22visible%22%3A%20false%7D";

            }else if("INDONESIA".equalsIgnoreCase(country)){
                return "https://m-pre.seller.id.example/m/product/list/index?navbar=%7B%22visible%22%3A%20false%7D";

            }else if("VIETNAM".equalsIgnoreCase(country)){
                return "https://m-pre.seller.vn.example/m/product/list/index?navbar=%7B%22visible%22%3A%20false%7D";

            }

        }else {

            if("SINGAPORE".equalsIgnoreCase(country)){
                return "https://m.seller.sg.example/m/product/list/index?navbar=%7B%22visible%22%3A%20false%7D";

            }else if("MALAYSIA".equalsIgnoreCase(country)){
                return "https://m.seller.my.example/m/product/list/index?navbar=%7B%22visible%22%3A%20false%7D";

            }else if("PHILIPPINES".equalsIgnoreCase(country)){
                return "https://m.seller.ph.example/m/product/list/index?navbar=%7B%22visible%22%3A%20false%7D";

            }else if("THAILAND".equalsIgnoreCase(country)){
                return "https://m.seller.th.example/m/product/list/index?navbar=%7B%22visible%22%3A%20false%7D";

            }else if("INDONESIA".equalsIgnoreCase(country)){
                return "https://m.seller.id.example/m/product/list/index?navbar=%7B%22visible%22%3A%20false%7D";

            }else if("VIETNAM".equalsIgnoreCase(country)){
                return "https://m.seller.vn.example/m/product/list/index?navbar=%7B%22visible%22%3A%20false%7D";

            }

        }

        // Callers receive an empty string for unknown countries.
        return "";

    }



}
