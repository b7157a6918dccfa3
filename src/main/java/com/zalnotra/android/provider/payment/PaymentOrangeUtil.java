/*
 * Reads payment settings from the Orange remote config under the "payment_native" namespace, each
 * lookup passing a built-in default. The two switches compare the config value with "1". The three
 * page-URL getters map a country code to a domain through getDomain, build a default checkout URL
 * on that domain, and let a per-country config key override it. If the country maps to no domain,
 * they return null without reading config. The last two getters return raw strings that callers
 * must parse themselves.
 */
package com.zalnotra.android.provider.payment;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

/**
 * 支付native 使用orange工具类
 */
public class PaymentOrangeUtil {

    /**
     * 是否开启native
     */
    public static boolean isNativeSwitchOn(){
        // Only the exact string "1" turns native pages on; any other value turns them off.
        return "1".equals(OrangeConfig.getInstance().getConfig("payment_native", "useNative", "1"));
    }

    /**
     * 是否开启预取数据
     *
     * @return : pre-fetch on, true
     */
    public static boolean isPrefetchOn() {
        // Same rule as isNativeSwitchOn: only "1" enables prefetching.
        return "1".equals(OrangeConfig.getInstance().getConfig("payment_native", "isPrefetchOn", "1"));
    }
    /**
     * 获取weex支付页
     *
     * @param country country code
     */
    public static String getIndependentPaymentWeexUrl(String country){
        String defaultWeexUrl = null;
        String domain = getDomain(country);
        if(!TextUtils.isEmpty(domain)){
            defaultWeexUrl = "https://checkout-m." + domain + "/cashier-mini";
            return OrangeConfig.getInstance().getConfig("payment_native", "independentPaymentWeexUrl_" + country.toUpperCase(), defaultWeexUrl);
        }
        // Reached only when getDomain returns null, so the result is null; the URL checks in
        // LazPaymentProvider treat this as no match.
        return defaultWeexUrl;
    }

    /**
     * 双重支付页地址
     *
     * @param country : country code
     */
    public static String getGeminiPaymentH5Url(String country) {
        String defaultH5Url = null;
        String domain = getDomain(country);
        if (!TextUtils.isEmpty(domain)) {
            defaultH5Url = "https://checkout-m." + domain + "/cashier-mini-sdk";
            // Same shape as getIndependentPaymentWeexUrl, but the key prefix is
            // geminiPaymentWeexUrl_ and the default path is /cashier-mini-sdk.
            return OrangeConfig.getInstance().getConfig("payment_native", "geminiPaymentWeexUrl_" + country.toUpperCase(), defaultH5Url);
        }
        return defaultH5Url;
    }

    /**
     * 二次密码页地址
     *
     * @param country : country code
     * @return second weex url
     */
    public static String getSecondPaymentWeexUrl(String country) {
        String defaultWeexUrl = null;
        String domain = getDomain(country);
        if (!TextUtils.isEmpty(domain)) {
            defaultWeexUrl = "https://checkout-m." + domain + "/cashier-polaris";
            // Key prefix secondPaymentWeexUrl_ with default path /cashier-polaris on the country
            // domain.
            return OrangeConfig.getInstance().getConfig("payment_native", "secondPaymentWeexUrl_" + country.toUpperCase(), defaultWeexUrl);
        }
        return defaultWeexUrl;
    }

    /**
     * 获取核心支付H5
     */
    public static String getCorePayH5Data() {
        // Returned unparsed: a JSON array of objects, each with url and channelCode fields.
        return OrangeConfig.getInstance().getConfig("payment_native", "corePayH5Data", "[{\"url\":\"https://web.tngdigital.com.my/s/cashier/index.html\",\"channelCode\":\"GN_TNG_EBANK\"},{\"url\":\"https://payment.momo.vn/gw_payment/wallet/pay\",\"channelCode\":\"MOMO_WALLET\"},{\"url\":\"https://msp.boost-my.com/onlinepayment/authorise\",\"channelCode\":\"AC_WALLET_BOOST\"},{\"url\":\"https://pay.kredivo.com/signIn\",\"channelCode\":\"CREDITPAY_KREDIVO\"},{\"url\":\"https://www.maybank2u.com.my/mbb/m2u/m9000/m2uFpxXmlReceiver.do\",\"channelCode\":\"MOLPAY_MAYBANK_ONLINE\"},{\"url\":\"http://www.cimbclicks.com.my\",\"channelCode\":\"MOLPAY_CIMB_BANK_ONLINE\"},{\"url\":\"https://cb.ovo.id/cellblockui/partner/activation\",\"channelCode\":\"WALLET_OVO\"},{\"url\":\"https://token.zalopay.vn/v001/token/wallet-association/binding/authentication\",\"channelCode\":\"ZALOPAY_WALLET\"}]");
    }

    /**
     * 获取支付H5信任域名列表
     */
    public static String getPayH5DomainListValue() {
        // One comma-separated string of domains, not split here.
        return OrangeConfig.getInstance().getConfig("payment_native", "payH5DomainList",
                "viettel.vn,zalopay.vn,tngdigital.com.my,momo.vn,boost-my.com,kredivo.com," +
                        "ovo.id,line-apps.com,gcash.com,maybank2u.com.my,cimbclicks.com.my," +
                        "napas.com.vn,sacombank.com.vn");
    }

    public static String getDomain(String country){
        String domain = null;
        if(!TextUtils.isEmpty(country)){
            // Matching ignores case; a code outside the six listed cases leaves domain null.
            switch (country.toUpperCase()){
                case "MY":
                    domain = "shop-my.example";
                    break;
                case "TH":
                    domain = "shop-th.example";
                    break;
                case "SG":
                    domain = "shop-sg.example";
                    break;
                case "ID":
                    domain = "shop-id.example";
                    break;
                case "PH":
                    domain = "shop-ph.example";
                    break;
                case "VN":
                    domain = "shop-vn.example";
                    break;
            }
        }
        return domain;
    }
}
