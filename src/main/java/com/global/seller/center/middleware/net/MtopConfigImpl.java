/*
 * Supplies MTOP gateway settings. It maps a request type and a country name to a gateway host,
 * reports no extra headers and no order API map, and asks for the session user id to be
 * registered. The single-argument form takes the country from the current locale.
 */
package com.global.seller.center.middleware.net;

import com.global.seller.center.middleware.kit.config.IMtopConfig;

import app.locale2.CountryLocale;

import java.util.Map;

public class MtopConfigImpl implements IMtopConfig {

    @Override
    public String getMtopDomain(int type, String countryName) {
        String domain;
        // For type 0 and type 1, matching is case-insensitive, and an unknown or null country
        // falls back to the Singapore host of that type.
        if (type == 0) {
            domain = "acs-m.sg.example";
            if ("SINGAPORE".equalsIgnoreCase(countryName)) {
                domain = "acs-m.sg.example";
            } else if ("MALAYSIA".equalsIgnoreCase(countryName)) {
                domain = "acs-m.my.example";
            } else if ("PHILIPPINES".equalsIgnoreCase(countryName)) {
                domain = "acs-m.ph.example";
            } else if ("THAILAND".equalsIgnoreCase(countryName)) {
                domain = "acs-m.th.example";
            } else if ("INDONESIA".equalsIgnoreCase(countryName)) {
                // Indonesia's type 0 host follows a different naming pattern from the other
                // countries.
                domain = "acs-m-id.id.example";
            } else if ("VIETNAM".equalsIgnoreCase(countryName)) {
                domain = "acs-m.vn.example";
            }
        } else if (type == 1) {
            domain = "acs-wapa.sg.example";
            if ("SINGAPORE".equalsIgnoreCase(countryName)) {
                domain = "acs-wapa.sg.example";
            } else if ("MALAYSIA".equalsIgnoreCase(countryName)) {
                domain = "acs-wapa.my.example";
            } else if ("PHILIPPINES".equalsIgnoreCase(countryName)) {
                domain = "acs-wapa.ph.example";
            } else if ("THAILAND".equalsIgnoreCase(countryName)) {
                domain = "acs-wapa.th.example";
            } else if ("INDONESIA".equalsIgnoreCase(countryName)) {
                domain = "acs-wapa.id.example";
            } else if ("VIETNAM".equalsIgnoreCase(countryName)) {
                domain = "acs-wapa.vn.example";
            }
        } else {
            // Every type other than 0 and 1 returns the same host whatever the country.
            domain = "acs.waptest.example";
        }

        return domain;
    }

    @Override
    public String getMtopDomain(int type) {
        // The country comes from the current locale, so results change if the locale changes.
        return getMtopDomain(type, CountryLocale.getCountry());
    }

    @Override
    public Map<String, String> getMtopHeader() {
        // Returning null means the gateway gets no additional headers from this configuration.
        return null;
    }

    @Override
    public Map<String, String> getOrderMtopApi() {
        return null;
    }

    @Override
    public boolean registerSessionUserId() {
        // Returning true asks the gateway to register the session's user id.
        return true;
    }
}
