/*
 * Holds the fields of a presale order card and converts them to and from a string-keyed map. The
 * fields fall into card identity, sender and receiver accounts, order details shown as label and
 * value pairs, and two buttons. Each of the 25 fields is stored under a key spelled exactly like
 * the field name, so toMap and fromMap must list the same keys for a round trip to keep every
 * value.
 */
package com.zalnotra.msg.ui.component.messageflow.message.presale;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class PreSaleContent implements RichMessageContentInterface, Serializable{

    /**
     * Plain fields with no defaults or checks; any of them may be null after fromMap.
     */
    public String cardType;
    public String masterUserId;

    // RouterMsgType
    public String fromAccountId;
    public String fromAccountType;
    public String toAccountId;
    public String toAccountType;

    // OrderInfo
    public String title;
    public String imageUrl;
    public String itemTitle;
    public String itemSku;
    public String orderId;
    public String orderStatusLabel;
    public String orderStatusValue;
    /**
     * Field and key names are used exactly as spelled here; stored maps rely on that spelling, so
     * renaming one breaks reading earlier data.
     */
    public String orderValidUnitlLabel;
    public String orderValidUnitlValue;
    public String orderRTimeLabel;
    public String orderRTimeValue;
    public String orderDepositeLabel;
    public String orderDepositeValue;
    /**
     * Each button has one text and two URLs, one for the buyer app and one for the seller app.
     */
    public String button1Txt;
    public String button1UrlAppBuyer;
    public String button1UrlAppSeller;
    public String button2Txt;
    public String button2UrlAppBuyer;
    public String button2UrlAppSeller;



    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // The caller's map is reused when given, so these entries are merged into it; a new map is
        // made only for null.
        if (map == null) {
            map = new HashMap<>();
        }

        // All 25 keys are written, null values included, so a null field replaces any existing
        // entry under its key.
        map.put("cardType", cardType);
        map.put("masterUserId", masterUserId);
        map.put("fromAccountId", fromAccountId);
        map.put("fromAccountType", fromAccountType);
        map.put("toAccountId", toAccountId);
        map.put("toAccountType", toAccountType);
        map.put("title", title);
        map.put("imageUrl", imageUrl);
        map.put("itemTitle", itemTitle);
        map.put("itemSku", itemSku);
        map.put("orderId", orderId);
        map.put("orderStatusLabel", orderStatusLabel);
        map.put("orderStatusValue", orderStatusValue);
        map.put("orderValidUnitlLabel", orderValidUnitlLabel);
        map.put("orderValidUnitlValue", orderValidUnitlValue);
        map.put("orderRTimeLabel", orderRTimeLabel);
        map.put("orderRTimeValue", orderRTimeValue);
        map.put("orderDepositeLabel", orderDepositeLabel);
        map.put("orderDepositeValue", orderDepositeValue);
        map.put("button1Txt", button1Txt);
        map.put("button1UrlAppBuyer", button1UrlAppBuyer);
        map.put("button1UrlAppSeller", button1UrlAppSeller);
        map.put("button2Txt", button2Txt);
        map.put("button2UrlAppBuyer", button2UrlAppBuyer);
        map.put("button2UrlAppSeller", button2UrlAppSeller);

        return map;
    }

    @Override
    public PreSaleContent fromMap(Map<String, Object> map) {
        // A null map returns null instead of this, so callers must check the result.
        if (map == null) {
            return null;
        }
        // A missing key sets the field to null, and a value that is not a String throws
        // ClassCastException.
        this.cardType = (String) map.get("cardType");
        this.masterUserId = (String) map.get("masterUserId");
        this.fromAccountId = (String) map.get("fromAccountId");
        this.fromAccountType = (String) map.get("fromAccountType");
        this.toAccountId = (String) map.get("toAccountId");
        this.toAccountType = (String) map.get("toAccountType");
        this.title = (String) map.get("title");
        this.imageUrl = (String) map.get("imageUrl");
        this.itemTitle = (String) map.get("itemTitle");
        this.itemSku = (String) map.get("itemSku");
        this.orderId = (String) map.get("orderId");
        this.orderStatusLabel = (String) map.get("orderStatusLabel");
        this.orderStatusValue = (String) map.get("orderStatusValue");
        this.orderValidUnitlLabel = (String) map.get("orderValidUnitlLabel");
        this.orderValidUnitlValue = (String) map.get("orderValidUnitlValue");
        this.orderRTimeLabel = (String) map.get("orderRTimeLabel");
        this.orderRTimeValue = (String) map.get("orderRTimeValue");
        this.orderDepositeLabel = (String) map.get("orderDepositeLabel");
        this.orderDepositeValue = (String) map.get("orderDepositeValue");
        this.button1Txt = (String) map.get("button1Txt");
        this.button1UrlAppBuyer = (String) map.get("button1UrlAppBuyer");
        this.button1UrlAppSeller = (String) map.get("button1UrlAppSeller");
        this.button2Txt = (String) map.get("button2Txt");
        this.button2UrlAppBuyer = (String) map.get("button2UrlAppBuyer");
        this.button2UrlAppSeller = (String) map.get("button2UrlAppSeller");

        return this;
    }
}
