/*
 * Holds the string fields of a card message plus one boolean flag, and turns them into a
 * string-keyed map and back through the RichMessageContentInterface contract. toMap writes each
 * field under a key that equals its field name, and fromMap reads the same keys into this instance
 * and returns it. Both methods must change together when a field is added or renamed.
 */
package com.zalnotra.msg.ui.component.messageflow.message.coicard;

import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CoiContent implements RichMessageContentInterface,Serializable {
    /**
     * seller userId
     */
    public String sellerId;
    /**
     * buyerId
     */
    public String buyserUserId;
    public String pcTxt;
    public String title;
    public String brandId;
    public String changeTxt;
    public String action;
    public String actionUrl;
    /**
     * 订单ID
     */
    public String orderId;
    public String orderIcon;
    public String orderTitle;
    public String orderPrice;
    public String orderCount;
    public String addrUserName;
    public String addrDetail1;
    public String addrDetail2;
    public String addrCity;
    public String addrCountry;
    public String addrPhone;

    public String viewAPPUrl4Buyer;
    public String viewPCUrl4Buyer;
    /**
     * Defaults to true, and fromMap keeps that value unless the map holds a Boolean under
     * "isConfirm".
     */
    public boolean isConfirm = true;

    public String appActionUrl;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> map) {
        // A null argument gets a fresh map, so callers may pass null and use the return value; a
        // non-null map is filled in place, and keys with the same names are overwritten.
        if(map == null){
            map = new HashMap();
        }
        map.put("sellerId",sellerId);
        map.put("buyserUserId",buyserUserId);
        map.put("pcTxt",pcTxt);
        map.put("title",title);
        map.put("brandId",brandId);
        map.put("changeTxt",changeTxt);
        map.put("orderId",orderId);
        map.put("orderIcon",orderIcon);
        map.put("orderTitle",orderTitle);
        map.put("orderPrice",orderPrice);
        map.put("orderCount",orderCount);
        map.put("addrUserName",addrUserName);
        map.put("addrDetail1",addrDetail1);
        map.put("addrDetail2",addrDetail2);
        map.put("addrCity",addrCity);
        map.put("addrCountry",addrCountry);
        map.put("addrPhone",addrPhone);
        map.put("viewAPPUrl4Buyer",viewAPPUrl4Buyer);
        map.put("viewPCUrl4Buyer",viewPCUrl4Buyer);
        map.put("action",action);
        map.put("actionUrl",actionUrl);
        // Stored as a boxed Boolean, which is the type fromMap checks for when it reads the value
        // back.
        map.put("isConfirm",isConfirm);
        map.put("appActionUrl",appActionUrl);
        return map;
    }

    @Override
    public CoiContent fromMap(Map<String, Object> map) {
        // Returns null rather than this for a null map, so callers must check the result before
        // using it.
        if(map ==null){
            return null;
        }
        // Each cast throws ClassCastException when the value is not a String; a missing key sets
        // the field to null, replacing any earlier value.
        sellerId = (String)map.get("sellerId");
        buyserUserId = (String)map.get("buyserUserId");
        pcTxt = (String)map.get("pcTxt");
        title = (String)map.get("title");
        brandId = (String)map.get("brandId");
        changeTxt = (String)map.get("changeTxt");
        orderId = (String)map.get("orderId");
        orderIcon = (String)map.get("orderIcon");
        orderTitle = (String)map.get("orderTitle");
        orderPrice = (String)map.get("orderPrice");
        orderCount = (String)map.get("orderCount");
        addrUserName = (String)map.get("addrUserName");
        addrDetail1 = (String)map.get("addrDetail1");
        addrDetail2 = (String)map.get("addrDetail2");
        addrCity = (String)map.get("addrCity");
        addrCountry = (String)map.get("addrCountry");
        addrPhone = (String)map.get("addrPhone");
        viewAPPUrl4Buyer = (String)map.get("viewAPPUrl4Buyer");
        viewPCUrl4Buyer = (String)map.get("viewPCUrl4Buyer");
        action = (String)map.get("action");
        actionUrl = (String)map.get("actionUrl");
        appActionUrl =(String) map.get("appActionUrl");
        // The instanceof test skips both a missing key and a non-Boolean value, so for example the
        // string "false" leaves isConfirm unchanged.
        if(map.get("isConfirm") instanceof Boolean){
            isConfirm = (Boolean) map.get("isConfirm");
        }
        return this;
    }
}
