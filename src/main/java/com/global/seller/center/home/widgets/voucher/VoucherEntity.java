/*
 * Holds one voucher card's data as public fields that fastjson fills from the widget model, and
 * classifies the card by matching cardType against five fixed strings. A null or unknown cardType
 * makes every type check false, and getTimeText turns the period field into a readable date range.
 */
package com.global.seller.center.home.widgets.voucher;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VoucherEntity implements Serializable {

    public String cardTips;
    public String cardType;
    public String button;
    public String recommendUpliftRate;
    public String upliftRateTip;

    //data model
    public String bizDs;
    public String displayArea;
    public List<ProductEntity> productList;

    public String offeringMoneyValueOff;
    public String offeringMoneyValueOffText;
    public String criteriaOverMoney;
    public String criteriaOverMoneyText;
    public String stackable;
    public String voucherMode;
    public String voucherType;
    public String period;
    public String apply;
    public String voucherDiscountType;
    public String platformChannel;
    public String limit;
    public String voucherPassword;
    public String voucherTimeType;
    public String issued;
    public String moduleType;
    public String collectStart;
    public String dealCriteria;
    public String minSpend;
    public String title;
    public String subTitle;
    public String voucherName;

    public boolean isRegularVoucher() {
        return "REGULAR_VOUCHER".equals(cardType);
    }

    public boolean isSpecialProductVoucher() {
        return "REGULAR_VOUCHER_SPECIAL_PRODUCT".equals(cardType);
    }

    public boolean isFollowerVoucher() {
        return "STORE_FOLLOWER_VOUCHER".equals(cardType);
    }

    public boolean isNewBuyerVoucher() {
        return "STORE_NEW_BUYER_ONLY".equals(cardType);
    }

    public boolean isFlexiComboVoucher() {
        return "FLEXI_COMBO".equals(cardType);
    }

    /**
     * Expects period to be two millisecond timestamps joined by a comma. Any other part count
     * returns an empty string, and a part that is not a whole number makes Long.parseLong throw.
     */
    public String getTimeText() {
        String[] split = period.split(",");

        if (split.length != 2) {
            return "";
        }

        // Formats with the device's default locale, so the result reads start ~ end with each date
        // as dd/MM/yyyy.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        new Date(Long.parseLong(split[0]));
        Date start = new Date(Long.parseLong(split[0]));
        Date end = new Date(Long.parseLong(split[1]));

        return formatter.format(start) + " ~ " + formatter.format(end);
    }

}
