/*
 * Returns the web address of the voucher management page for the current country. It picks from a
 * set of staging hosts when the environment config reports the pre environment, and from the live
 * hosts otherwise.
 */
package com.global.seller.center.smartcem;

import app.locale2.CountryLocale;
import com.global.seller.center.middleware.kit.env.EnvConfig;

/**
 * 代金券管理的网页路径
 */
public class VoucherUrls {

  public  static String getVoucherUrl(){
    // Stays empty when the country matches none of the six names, so callers get an empty string
    // rather than null.
    String url="";
    String country = CountryLocale.getCountry();
    if (EnvConfig.getEnvProperties().isPreEnv()) {
      // Country names compare case-insensitively, and a null country matches none of them.
      if ("SINGAPORE".equalsIgnoreCase(country)) {
        url = "https://seller-staging.shop-sg.example/apps/promotion/voucher/index";
      } else if("MALAYSIA".equalsIgnoreCase(country)) {
        url = "https://seller-staging.shop-my.example/apps/promotion/voucher/index";
      } else if("PHILIPPINES".equalsIgnoreCase(country)) {
        url = "https://seller-staging.shop-ph.example/apps/promotion/voucher/index";
      }  else if("THAILAND".equalsIgnoreCase(country)) {
        url = "https://seller-staging.shop-th.example/apps/promotion/voucher/index";
      } else if("INDONESIA".equalsIgnoreCase(country)) {
        url = "https://seller-staging.shop-id.example/apps/promotion/voucher/index";
      } else if("VIETNAM".equalsIgnoreCase(country)) {
        url = "https://seller-staging.shop-vn.example/apps/promotion/voucher/index";
      }
    } else {
      // Covers the same six countries as the staging branch, pointing at the live hosts.
      if ("SINGAPORE".equalsIgnoreCase(country)) {
        url = "https://seller.shop-sg.example/apps/promotion/voucher/index";
      } else if("MALAYSIA".equalsIgnoreCase(country)) {
        url = "https://seller.shop-my.example/apps/promotion/voucher/index";
      } else if("PHILIPPINES".equalsIgnoreCase(country)) {
        url = "https://seller.shop-ph.example/apps/promotion/voucher/index";
      }  else if("THAILAND".equalsIgnoreCase(country)) {
        url = "https://seller.shop-th.example/apps/promotion/voucher/index";
      } else if("INDONESIA".equalsIgnoreCase(country)) {
        url = "https://seller.shop-id.example/apps/promotion/voucher/index";
      } else if("VIETNAM".equalsIgnoreCase(country)) {
        url = "https://seller.shop-vn.example/apps/promotion/voucher/index";
      }
    }
    return url;
  }
}
