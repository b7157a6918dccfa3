/*
 * Voucher card content held as thirteen strings: identity, discount terms, seller ids and three
 * app URLs. toMap puts each under a key equal to its field name and fromMap reads them back the
 * same way, so converting to a map and back leaves every field unchanged.
 */
package com.zalnotra.msg.ui.component.messageflow.message.voucher;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A voucher card.
 */
public class VoucherContent implements Serializable, RichMessageContentInterface {

    public String voucherId;
    public String title;
    public String actionCode;
    public String currency;
    /**
     * Amounts are kept as the given text; nothing in this class parses or checks discount,
     * discountUnit or minOrderAmount.
     */
    public String discount;
    public String discountUnit;
    public String minOrderAmount;
    public String period;
    public String sellerId;
    public String sellerMasterUserId;
    public String appBuyerUrl;
    public String appSellerUrl;
    public String miniAppSellerUrl;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // A null argument creates a new map; a given map is filled in place, overwriting any
        // values already under these thirteen keys.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("voucherId", this.voucherId);
        map.put("title", this.title);
        map.put("actionCode", this.actionCode);
        map.put("currency", this.currency);
        map.put("discount", this.discount);
        map.put("discountUnit", this.discountUnit);
        map.put("minOrderAmount", this.minOrderAmount);
        map.put("period", this.period);
        map.put("sellerId", this.sellerId);
        map.put("sellerMasterUserId", this.sellerMasterUserId);
        map.put("appBuyerUrl", this.appBuyerUrl);
        map.put("appSellerUrl", this.appSellerUrl);
        map.put("miniAppSellerUrl", this.miniAppSellerUrl);
        return map;
    }

    @Override
    public VoucherContent fromMap(Map<String, Object> map) {
        // For a null map this returns null and leaves the fields untouched.
        if (map == null) {
            return null;
        }
        // Each key is looked up twice. A present value of any type becomes its String.valueOf
        // text, so a Double 5.0 discount becomes "5.0". An absent key sets the field to null,
        // replacing any earlier value.
        this.voucherId = map.get("voucherId") == null ? null : String.valueOf(map.get("voucherId"));
        this.title = map.get("title") == null ? null : String.valueOf(map.get("title"));
        this.actionCode = map.get("actionCode") == null ? null : String.valueOf(map.get("actionCode"));
        this.currency = map.get("currency") == null ? null : String.valueOf(map.get("currency"));
        this.discount = map.get("discount") == null ? null : String.valueOf(map.get("discount"));
        this.discountUnit = map.get("discountUnit") == null ? null : String.valueOf(map.get("discountUnit"));
        this.minOrderAmount = map.get("minOrderAmount") == null ? null : String.valueOf(map.get("minOrderAmount"));
        this.period = map.get("period") == null ? null : String.valueOf(map.get("period"));
        this.sellerId = map.get("sellerId") == null ? null : String.valueOf(map.get("sellerId"));
        this.sellerMasterUserId = map.get("sellerMasterUserId") == null ? null : String.valueOf(map.get("sellerMasterUserId"));
        this.appBuyerUrl = map.get("appBuyerUrl") == null ? null : String.valueOf(map.get("appBuyerUrl"));
        this.appSellerUrl = map.get("appSellerUrl") == null ? null : String.valueOf(map.get("appSellerUrl"));
        this.miniAppSellerUrl = map.get("miniAppSellerUrl") == null ? null : String.valueOf(map.get("miniAppSellerUrl"));
        return this;
    }
}
