/*
 * Package-and-delivery group that translates between the generic member list and typed views.
 * Getters read the dimension, weight, dangerous-goods and delivery members into a PackageEntity,
 * display strings or raw values. Setters write user choices back into those same members' value
 * strings. Weight is stored as a JSON object with a "weight" key, while length, width and height
 * are plain strings, so the read and write paths must use the same formats. Delivery members hold
 * radio values set from the YES and NO texts.
 */
package com.sc.lazada.addproduct.bean.revamp.property;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.bean.PackageEntity;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import com.global.seller.center.middleware.core.context.AppContextHolder;
import app.res.generated.bundle.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * PL(发品页面)包裹属性
 */

public class ProductListingPackageProperty extends BaseProductProperty {

    /**
     * Member names matched exactly against member.name through obtainMemberByName.
     */
    public static final String MEMBER_NAME_DANGEROUS_GOODS = "dangerousGoods"; // 危险品选项
    public static final String MEMBER_NAME_DELIVERY_SHIPPED_BY_SELLER = "deliverySof"; // 卖家承运
    public static final String MEMBER_NAME_DELIVERY_STANDARD = "deliveryStandard"; // 标准
    public static final String MEMBER_NAME_DELIVERY_ECONOMY = "deliveryEconomy"; // 经济
    public static final String MEMBER_NAME_DELIVERY_EXPRESS = "deliveryExpress"; // 快速
    public static final String PROPERTY_NAME_HEIGHT = "height"; // 高
    public static final String PROPERTY_NAME_WIDTH = "width"; // 宽
    public static final String PROPERTY_NAME_LENGTH = "length"; // 长
    public static final String PROPERTY_NAME_WEIGHT = "logisticsWeight"; // 重

    /**
     * Keys of each object in the dangerous-goods JSON array built by setDangerousGoods.
     */
    public static final String TEXT = "text";
    public static final String VALUE = "value";
    /**
     * Data-source texts passed to setValueByDataSourceText for the delivery radio members.
     */
    public static final String NO = "No";
    public static final String YES = "Yes";

    /**
     * Rebuilds the entity from the members on every call and requires height, width, length and
     * weight to be non-empty; a missing weight member alone makes the result false.
     */
    public boolean hasCompletePackageDetailData() {
        PackageEntity packageEntity = obtainPackageEntity();
        if(packageEntity == null){
            return false;
        }
        return !TextUtils.isEmpty(packageEntity.getHeight()) && !TextUtils.isEmpty(packageEntity.getWidth()) && !TextUtils.isEmpty(packageEntity.getLength()) && !TextUtils.isEmpty(packageEntity.getWeight());
    }

    // 获取危险品属性显示内容
    public String obtainDangerousContent() {
        // Decodes the member value into options through the member's own conversion, then joins
        // each option's text with commas and no spaces, so texts "A" and "B" give "A,B".
        ProductPropertyMember dangerousGoogsProperty = obtainMemberByName(MEMBER_NAME_DANGEROUS_GOODS);
        List<PlPropertyOptions> categoryRequireProperty = dangerousGoogsProperty.obtainValueRevertByValueString(PlPropertyOptions.class);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < categoryRequireProperty.size(); i++) {
            if (i != 0) sb.append(",");
            PlPropertyOptions propertyOptions = categoryRequireProperty.get(i);
            sb.append(propertyOptions.text);
        }
        return sb.toString();
    }

    // 获取危险品列表
    public List<PlPropertyOptions> obtainDangerousList(){
        ProductPropertyMember dangerousGoogsProperty = obtainMemberByName(MEMBER_NAME_DANGEROUS_GOODS);
        // Uses the same decoding as obtainDangerousContent but returns the option list instead of
        // the joined text.
        return dangerousGoogsProperty.obtainValueRevertByValueString(PlPropertyOptions.class);
    }

    // 获取配送信息显示内容
    public String obtainDeliveryContent() {
        // Labels are added in a fixed order (seller, standard, economy, express) whatever the
        // member list order. Each is added only when its member exists and radioSelectYes is true.
        StringBuilder sb = new StringBuilder();
        List<String> contentList = new ArrayList<>();
        {
            ProductPropertyMember deliverySofProperty = obtainMemberByName(MEMBER_NAME_DELIVERY_SHIPPED_BY_SELLER);
            if (deliverySofProperty != null && deliverySofProperty.radioSelectYes()) {
                // The label comes from string resources through the application context, so it
                // follows the app's current locale.
                contentList.add(AppContextHolder.getContext().getString(AppResources.StringRes2.product_listing_delivery_delivery_ship_by_seller));
            }
        }
        {
            ProductPropertyMember deliveryStandardProperty = obtainMemberByName(MEMBER_NAME_DELIVERY_STANDARD);
            if (deliveryStandardProperty != null && deliveryStandardProperty.radioSelectYes()) {
                contentList.add(AppContextHolder.getContext().getString(AppResources.StringRes2.product_listing_delivery_delivery_standard));
            }
        }
        {
            ProductPropertyMember deliveryEconomyProperty = obtainMemberByName(MEMBER_NAME_DELIVERY_ECONOMY);
            if (deliveryEconomyProperty != null && deliveryEconomyProperty.radioSelectYes()) {
                contentList.add(AppContextHolder.getContext().getString(AppResources.StringRes2.product_listing_delivery_delivery_economy));
            }
        }
        {
            ProductPropertyMember deliveryExpressProperty = obtainMemberByName(MEMBER_NAME_DELIVERY_EXPRESS);
            if (deliveryExpressProperty != null && deliveryExpressProperty.radioSelectYes()) {
                contentList.add(AppContextHolder.getContext().getString(AppResources.StringRes2.product_listing_delivery_delivery_express));
            }
        }
        // 用逗号拼接配送方式文案
        for (int i = 0; i < contentList.size(); i++) {
            if (i != 0) sb.append(",");
            sb.append(contentList.get(i));
        }
        return sb.toString();
    }

    // 获取包装信息的显示内容
    public String obtainPackageContent() {
        PackageEntity packageEntity = obtainPackageEntity();
        // Formatting is left to PackageEntity.obtainDesContent on a freshly built entity.
        return packageEntity.obtainDesContent();
    }

    // 获取包装信息数据
    public PackageEntity obtainPackageEntity() {
        // A new entity is built on every call. Fields stay at their defaults where a member is
        // absent or empty, so callers get a partial entity instead of null.
        PackageEntity packageEntity = new PackageEntity();
        ProductPropertyMember weightPropertyMember = obtainMemberByName(PROPERTY_NAME_WEIGHT);
        if(weightPropertyMember != null && !TextUtils.isEmpty(weightPropertyMember.value)) {
            try {
                // Only weight is stored as a JSON object: a value of {"weight":"1.5"} gives weight
                // "1.5". A value that fails to parse leaves weight unset.
                JSONObject recordJsonObject = JSON.parseObject(weightPropertyMember.value);
                if(recordJsonObject !=  null) {
                    packageEntity.weight = recordJsonObject.getString("weight");
                }
            } catch (Exception e){
                // do nothing
            }
        }
        ProductPropertyMember lengthPropertyMember = obtainMemberByName(PROPERTY_NAME_LENGTH);
        // Dimensions are copied as raw strings, with no unit or number check.
        if(lengthPropertyMember != null && !TextUtils.isEmpty(lengthPropertyMember.value)){
            packageEntity.length = lengthPropertyMember.value;
        }

        ProductPropertyMember widthPropertyMember = obtainMemberByName(PROPERTY_NAME_WIDTH);
        if(widthPropertyMember != null && !TextUtils.isEmpty(widthPropertyMember.value)){
            packageEntity.width = widthPropertyMember.value;
        }

        ProductPropertyMember heightPropertyMember = obtainMemberByName(PROPERTY_NAME_HEIGHT);
        if(heightPropertyMember != null && !TextUtils.isEmpty(heightPropertyMember.value)){
            packageEntity.height = heightPropertyMember.value;
        }
        return packageEntity;
    }

    /**
     * Returns the parsed weight object, or null for a missing member or empty value. Parse
     * exceptions are not caught here, so malformed JSON reaches the caller.
     */
    public JSONObject obtainWeightObj() {
        ProductPropertyMember weightPropertyMember = obtainMemberByName(PROPERTY_NAME_WEIGHT);
        if(weightPropertyMember != null && !TextUtils.isEmpty(weightPropertyMember.value)) {
            return JSON.parseObject(weightPropertyMember.value);
        }
        return null;
    }

    // 设置危险品选项
    public void setDangerousGoods(List<PlPropertyOptions> dangerousGoods) {
        // A null or empty list returns early and leaves the previous dangerous-goods value in
        // place, so this method cannot clear it.
        if(dangerousGoods == null || dangerousGoods.isEmpty()){
            return;
        }
        ProductPropertyMember dangerousGoodsProperty = obtainMemberByName(MEMBER_NAME_DANGEROUS_GOODS);
        // Only the text and value of each option are kept, in list order, as objects under the
        // TEXT and VALUE keys.
        JSONArray recordDangerousGoods = new JSONArray();
        for (int i = 0; i < dangerousGoods.size(); i++) {
            JSONObject tempDangerousGoods = new JSONObject();
            tempDangerousGoods.put(TEXT, dangerousGoods.get(i).text);
            tempDangerousGoods.put(VALUE, dangerousGoods.get(i).value);
            recordDangerousGoods.add(tempDangerousGoods);
        }
        // Replaces the member's whole value with the new array string, which obtainDangerousList
        // later decodes.
        dangerousGoodsProperty.value = recordDangerousGoods.toJSONString();
    }

    // 设置配送方式
    public void setDeliveryDetail(boolean isDeliverySof, boolean isDeliveryStandard, boolean isDeliveryExpress, boolean isDeliveryEconomy) {
        {
            // Every delivery member present is written, true or false, so an unselected option
            // gets NO instead of keeping an earlier YES. The parameter order (standard, express,
            // economy) differs from the order obtainDeliveryContent reads them in.
            ProductPropertyMember deliverySofProperty = obtainMemberByName(MEMBER_NAME_DELIVERY_SHIPPED_BY_SELLER);
            if (deliverySofProperty != null) {
                deliverySofProperty.setValueByDataSourceText(isDeliverySof ? YES : NO);
            }
        }
        {
            ProductPropertyMember deliveryStandardPropertyMember = obtainMemberByName(MEMBER_NAME_DELIVERY_STANDARD);
            if (deliveryStandardPropertyMember != null) {
                deliveryStandardPropertyMember.setValueByDataSourceText(isDeliveryStandard ? YES : NO);
            }
        }
        {
            ProductPropertyMember deliveryExpressPropertyMember = obtainMemberByName(MEMBER_NAME_DELIVERY_EXPRESS);
            if (deliveryExpressPropertyMember != null) {
                deliveryExpressPropertyMember.setValueByDataSourceText(isDeliveryExpress ? YES : NO);
            }
        }
        {
            ProductPropertyMember deliveryEconomyProperty = obtainMemberByName(MEMBER_NAME_DELIVERY_ECONOMY);
            if (deliveryEconomyProperty != null) {
                deliveryEconomyProperty.setValueByDataSourceText(isDeliveryEconomy ? YES : NO);
            }
        }
    }

    // 设置包裹信息
    public void setPackageDataByEntity(PackageEntity result) {
        // A null entity changes no member.
        if(result == null) {
            // do nothing
            return;
        }
        ProductPropertyMember weightProperty = obtainMemberByName(PROPERTY_NAME_WEIGHT);
        if(weightProperty != null) {
            // Weight is wrapped as a {"weight": ...} object so that obtainPackageEntity and
            // obtainWeightObj can read it back.
            JSONObject weightJson = new JSONObject();
            weightJson.put("weight", result.weight);
            weightProperty.value = weightJson.toJSONString();
        }
        ProductPropertyMember lengthProperty = obtainMemberByName(PROPERTY_NAME_LENGTH);
        if(lengthProperty != null) {
            // The other dimensions are assigned directly, so a null field in the entity clears
            // that member's value.
            lengthProperty.value = result.length;
        }
        ProductPropertyMember widthProperty = obtainMemberByName(PROPERTY_NAME_WIDTH);
        if(widthProperty != null) {
            widthProperty.value = result.width;
        }
        ProductPropertyMember heightProperty = obtainMemberByName(PROPERTY_NAME_HEIGHT);
        if(heightProperty != null) {
            heightProperty.value = result.height;
        }
    }

    /**
     * Returns "" when the member is missing, but the raw stored value, which may be null, when it
     * exists.
     */
    public String deliveryStandardValue(){
        ProductPropertyMember deliveryStandardProperty = obtainMemberByName(MEMBER_NAME_DELIVERY_STANDARD);
        if (deliveryStandardProperty == null) {
            return "";
        }
        return deliveryStandardProperty.value;
    }

    /**
     * Same contract as deliveryStandardValue, for the economy member.
     */
    public String deliveryEconomyValue(){
        ProductPropertyMember deliveryEconomyProperty = obtainMemberByName(MEMBER_NAME_DELIVERY_ECONOMY);
        if (deliveryEconomyProperty == null) {
            return "";
        }
        return deliveryEconomyProperty.value;
    }

    /**
     * Same contract as deliveryStandardValue, for the express member.
     */
    public String deliveryExpressValue(){
        ProductPropertyMember deliveryExpressProperty = obtainMemberByName(MEMBER_NAME_DELIVERY_EXPRESS);
        if (deliveryExpressProperty == null) {
            return "";
        }
        return deliveryExpressProperty.value;
    }

    /**
     * Same contract as deliveryStandardValue, for the seller-shipped member.
     */
    public String deliverySofValue(){
        ProductPropertyMember deliverySofProperty = obtainMemberByName(MEMBER_NAME_DELIVERY_SHIPPED_BY_SELLER);
        if (deliverySofProperty == null) {
            return "";
        }
        return deliverySofProperty.value;
    }
}
