/*
 * Builds a voucher card with card type 10005 and data type 10008. It writes voucher id, seller,
 * title, discount, period, terms and display fields into data, each under a key that matches its
 * setter name, except setNewCard.
 */
package app.message.builder;

import androidx.annotation.NonNull;

/**
 * Description: 构造优惠券卡片
 */

public class VoucherBuilder extends MessageBuilder<VoucherBuilder> {
    @Override
    public int getCardType() {
        return 10005;
    }

    @Override
    public int getMessageDataType() {
        return 10008;
    }
    /**
     * Writes a "cardType" string into the template data. It is unrelated to getCardType, whose int
     * goes to layoutData under "card".
     */
    public VoucherBuilder setCardType(String cardType) {
        data.put("cardType", cardType);
        return this;
    }

    public VoucherBuilder setDesc(@NonNull String desc) {
        data.put("desc", desc);
        return this;
    }

    /**
     * Discount and its unit are separate strings; nothing combines or checks them.
     */
    public VoucherBuilder setDiscount(String discount) {
        data.put("discount", discount);
        return this;
    }

    public VoucherBuilder setDiscountUnit(String discountUnit) {
        data.put("discountUnit", discountUnit);
        return this;
    }

    public VoucherBuilder setIconUrl(@NonNull String iconUrl) {
        data.put("iconUrl", iconUrl);
        return this;
    }

    /**
     * Stored as a boolean under "isNewCard".
     */
    public VoucherBuilder setNewCard(boolean newCard) {
        data.put("isNewCard", newCard);
        return this;
    }

    public VoucherBuilder setNewVoucherTag(String newVoucherTag) {
        data.put("newVoucherTag", newVoucherTag);
        return this;
    }

    public VoucherBuilder setPeriod(@NonNull String period) {
        data.put("period", period);
        return this;
    }

    public VoucherBuilder setPromotionName(String promotionName) {
        data.put("promotionName", promotionName);
        return this;
    }

    public VoucherBuilder setSellerId(String sellerId) {
        data.put("sellerId", sellerId);
        return this;
    }

    public VoucherBuilder setTermsAndConditions(String termsAndConditions) {
        data.put("termsAndConditions", termsAndConditions);
        return this;
    }

    /**
     * Period and timeLine are separate keys, and neither is parsed.
     */
    public VoucherBuilder setTimeLine(String timeLine) {
        data.put("timeLine", timeLine);
        return this;
    }

    public VoucherBuilder setTitle(@NonNull String title) {
        data.put("title", title);
        return this;
    }

    public VoucherBuilder setVoucherId(String voucherId) {
        data.put("voucherId", voucherId);
        return this;
    }
}
