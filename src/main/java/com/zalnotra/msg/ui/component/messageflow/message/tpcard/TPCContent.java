/*
 * Carries the fields of an order or product card message as flat strings and converts them to and
 * from a string-keyed map through RichMessageContentInterface. toMap writes every string field
 * under a key equal to its field name. fromMap reads the same keys back, then parses
 * attributeListJsonStr into attributeInfos with fastjson. In the map the attributes travel only as
 * the JSON string; the parsed list exists only on the object.
 */
package com.zalnotra.msg.ui.component.messageflow.message.tpcard;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zalnotra.msg.ui.component.messageflow.message.RichMessageContentInterface;

import app.chat.tpc.AttributeInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPCContent implements RichMessageContentInterface, Serializable{
    public String  sellerId;
    public String  buyerUserId;
    public String  masterUserId;
    public String  pcTxt;
    public String  title;
    public String  brandId;
    public String  orderId;
    public String  subOrderIcon;
    public String  subOrderTitle;
    public String  subOrderSKU;
    public String  subOrderCount;
    public String   totalItem;
    public String   otherCount;
    public String   orderStatus;
    public String   orderDate;
    public String   orderPrice;
    public String   toPayAPPUrl4Buyer;
    public String   toPayPCUrl4Buyer;

    public String   itemSize;
    public String   iconUrl;
    public String   itemStr;
    public String   itemTxt;
    public String   priceLabel;
    public String   priceStr;
    public String attributeListJsonStr;
    /**
     * Filled only by fromMap from attributeListJsonStr; toMap does not write it, so a map round
     * trip carries the attributes only as the JSON string.
     */
    public List<AttributeInfo> attributeInfos;

    public String buttonLeftLabel;
    public String buttonRightLabel;

    public String buttonLeftUrlAPP;
    public String buttonLeftUrlPC;
    public String buttonRightUrlAPP;
    public String buttonRightUrlPC;

    @Override
    public HashMap<String, Object> toMap(HashMap<String, Object> content) {
        if(content == null){
            content = new HashMap<>();
        }
        content.put("sellerId", this.sellerId);
        content.put("buyerUserId", this.buyerUserId);
        content.put("pcTxt", this.pcTxt);
        content.put("title", this.title);
        content.put("brandId", this.brandId);
        content.put("orderId", this.orderId);
        content.put("subOrderIcon", this.subOrderIcon);
        content.put("subOrderTitle", this.subOrderTitle);
        content.put("subOrderSKU", this.subOrderSKU);
        content.put("subOrderCount", this.subOrderCount);
        content.put("totalItem", this.totalItem);
        content.put("otherCount", this.otherCount);
        content.put("orderStatus", this.orderStatus);
        content.put("orderDate", this.orderDate);
        content.put("orderPrice", this.orderPrice);
        content.put("toPayAPPUrl4Buyer", this.toPayAPPUrl4Buyer);
        content.put("toPayPCUrl4Buyer", this.toPayPCUrl4Buyer);

        content.put("masterUserId", this.masterUserId);
        content.put("iconUrl", this.iconUrl);
        content.put("itemSize", this.itemSize);
        content.put("itemStr", this.itemStr);
        content.put("itemTxt", this.itemTxt);
        content.put("priceLabel", this.priceLabel);
        content.put("priceStr", this.priceStr);
        content.put("attributeListJsonStr", this.attributeListJsonStr);

        content.put("buttonLeftLabel",this.buttonLeftLabel);
        content.put("buttonLeftUrlPC",this.buttonLeftUrlPC);
        content.put("buttonLeftUrlAPP",this.buttonLeftUrlAPP);

        content.put("buttonRightLabel",this.buttonRightLabel);
        content.put("buttonRightUrlPC",this.buttonRightUrlPC);
        content.put("buttonRightUrlAPP",this.buttonRightUrlAPP);

        return content;
    }

    @Override
    public TPCContent fromMap(Map<String, Object> map) {

        // A null map returns null rather than this, so callers must check the result before using
        // it.
        if(map == null){
            return null;
        }
        // Every value must be a String or absent, because a value of another type makes the cast
        // throw ClassCastException, which is not caught here. A missing key sets its field to
        // null, overwriting what it held.
        this.sellerId = (String)map.get("sellerId");
        this.buyerUserId = (String)map.get("buyerUserId");
        this.pcTxt = (String)map.get("pcTxt");
        this.title = (String)map.get("title");
        this.brandId = (String)map.get("brandId");
        this.orderId = (String)map.get("orderId");
        this.subOrderIcon = (String)map.get("subOrderIcon");
        this.subOrderTitle = (String)map.get("subOrderTitle");
        this.subOrderSKU = (String)map.get("subOrderSKU");
        this.subOrderCount = (String)map.get("subOrderCount");

        this.orderStatus = (String)map.get("orderStatus");
        this.orderDate = (String)map.get("orderDate");
        this.orderPrice = (String)map.get("orderPrice");
        this.toPayAPPUrl4Buyer = (String)map.get("toPayAPPUrl4Buyer");
        this.toPayPCUrl4Buyer = (String)map.get("toPayPCUrl4Buyer");
        this.totalItem = (String)map.get("totalItem");
        this.otherCount = (String)map.get("otherCount");
        this.masterUserId = (String)map.get("masterUserId");

        this.iconUrl = (String)map.get("iconUrl");
        this.itemSize = (String)map.get("itemSize");
        this.itemStr = (String)map.get("itemStr");
        this.itemTxt = (String)map.get("itemTxt");
        this.priceLabel = (String)map.get("priceLabel");
        this.priceStr = (String)map.get("priceStr");
        this.attributeListJsonStr = (String)map.get("attributeListJsonStr");

        this.buttonLeftLabel = (String)map.get("buttonLeftLabel");
        this.buttonLeftUrlPC = (String)map.get("buttonLeftUrlPC");
        this.buttonLeftUrlAPP = (String)map.get("buttonLeftUrlAPP");


        this.buttonRightLabel = (String)map.get("buttonRightLabel");
        this.buttonRightUrlPC = (String)map.get("buttonRightUrlPC");
        this.buttonRightUrlAPP = (String)map.get("buttonRightUrlAPP");


        // Malformed JSON is swallowed and leaves attributeInfos unchanged. A null or empty string
        // skips parsing, so a reused instance keeps any earlier list. "[]" gives an empty list.
        try{
            if(!TextUtils.isEmpty(attributeListJsonStr)){
                attributeInfos = JSON.parseArray(attributeListJsonStr,AttributeInfo.class);
            }
        }catch (Exception e){

        }
        // Returns this same instance, filled in place, so new TPCContent().fromMap(map) can be
        // used in one expression.
        return this;
    }
}
