/*
 * Static helpers for the add-product flow. Some read or write multi-language value lists, picking
 * entries by whether their key starts with "en". Others check whether required fields, license
 * rows, shipping info and SKU images are filled, or test the current site by country code. One
 * records the first-product flag and opens the add-success page. The license checks rely on
 * getLicenseMembers, which joins member definitions parsed from the license member's attributes
 * JSON with one row of its value JSON array. No state is kept: every method works on the beans
 * passed in.
 */
package com.sc.lazada.addproduct.util;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.bean.MultiLangValueBean;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.SkuData;

import java.net.URLDecoder;
import java.util.List;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import config.NavConfig;
import prefs.UserPreferences;
import service.ServiceLocator;

public class ProductHelper {
    /**
     * Overwrites the value of the first entry whose key starts with "en" and then stops. Nothing
     * changes when there is no such entry or when value is empty, so this cannot clear an existing
     * English text.
     */
    public static void setEnglishValue(List<MultiLangValueBean> valueBeans, String value){
        if(valueBeans == null || valueBeans.isEmpty() || TextUtils.isEmpty(value)) return;
        for (int i = 0; i < valueBeans.size(); i++){
            MultiLangValueBean bean = valueBeans.get(i);
            if(bean != null && !TextUtils.isEmpty(bean.key) && bean.key.startsWith("en")){
                bean.value = value;
                break;
            }
        }
    }
    /**
     * Expects result to hold a "model" object with itemId, pdpUrl, title and, optionally,
     * imageUrl. The current user's "add_product_first" preference is set to false before
     * navigating.
     */
    public static void navigateToAddSuccess(JSONObject result,String imageUrl, String price){
        if(result == null) return;
        UserPreferences.forUser(ServiceLocator.getInstance().getService(ISessionService.class).getUserId()).putBoolean("add_product_first", false);
        JSONObject jsonObject = result.getJSONObject("model");
        String itemId = jsonObject.getString("itemId");
        String pdpUrl = jsonObject.getString("pdpUrl");
        String title = jsonObject.getString("title");
        String img = jsonObject.getString("imageUrl");
        // An image URL returned by the server takes precedence over the one passed in.
        if(!TextUtils.isEmpty(img)) imageUrl = img;

        JSONObject bizData = new JSONObject();
        bizData.put("itemId", itemId);
        bizData.put("pdp", pdpUrl);
        bizData.put("sellerId", ServiceLocator.getInstance().getService(ISessionService.class).getSellerId());
        bizData.put("title", title);
        // The site's currency code is appended after a space, so price "12.50" becomes "12.50 "
        // followed by the code.
        bizData.put("price", price + " " + CountryLocale.getCurrencyCode());

        // The deep link uses the configured scheme and host with the fixed add-success path.
        String url = UriBuilder.create().setScheme(NavConfig.getScheme()).setAuthority(NavConfig.getHost()).setPath("/onboarding/addSuccess").build().toString();

        Bundle extras = new Bundle();
        extras.putString("key_todo_type", "product");
        extras.putString("itemId", itemId);
        extras.putString("Url", pdpUrl);
        extras.putString("title", title);
        extras.putString("imgUrl", imageUrl);
        extras.putString("bizData", bizData.toString());

        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(AppContext2.getContext(), url, extras);
    }

    /**
     * Returns the first option that has a local image path or a non-empty images list. A null list
     * or no match gives null. Elements must be non-null.
     */
    public static PropertyOptions findOptionWithImage(List<PropertyOptions> optionsList){
        if(optionsList == null) return null;
        for(PropertyOptions option : optionsList){
            if(!TextUtils.isEmpty(option.imageLocalPath)) return option;
            if(option.images != null && !option.images.isEmpty()) return option;
        }
        return null;
    }

    /**
     * Returns the value of the first entry whose key starts with "en", which may itself be null. A
     * null or empty list, or no match, gives "".
     */
    public static String getEnglishValue(List<MultiLangValueBean> valueBeans){
        if(valueBeans == null || valueBeans.isEmpty()) return "";
        for(int i=0; i<valueBeans.size(); i++){
            MultiLangValueBean bean = valueBeans.get(i);
            if(bean != null && !TextUtils.isEmpty(bean.key) && bean.key.startsWith("en")){
                return bean.value;
            }
        }
        return "";
    }

    public static String decodeEncodedPath(String encoded) {
        if (!TextUtils.isEmpty(encoded)) {
            Uri uri = Uri.parse(encoded);
            String encodedPath = uri.getEncodedPath();
            if (!TextUtils.isEmpty(encodedPath)) {
                return URLDecoder.decode(encodedPath);
            }
        }
        return null;
    }
    /**
     * first is attributes[memberName] parsed as a PropertyMember. second is the element at index
     * of that member's dataSource JSON array, also parsed. second is null when the index is out of
     * range, the element is null, or the element is not visible. A parse error is printed and
     * keeps whatever was already set, so a bad dataSource still returns first with a null second.
     * attributes must be non-null.
     */
    public static Pair<PropertyMember, PropertyMember> parsePropertyMemberPair(JSONObject attributes, String memberName, int index){
        PropertyMember topMember = null;
        PropertyMember indexMember = null;
        JSONObject object = attributes.getJSONObject(memberName);
        if(object != null){
            String topString = object.toJSONString();
            try{
                PropertyMember member = JSON.parseObject(topString, PropertyMember.class);
                topMember = member;
                if(topMember != null){
                    topString = topMember.dataSource;
                    if(!TextUtils.isEmpty(topString)){
                        JSONArray licenseMemberDataSources = JSON.parseArray(topString);
                        if(index < licenseMemberDataSources.size()){
                            object = licenseMemberDataSources.getJSONObject(index);
                            if(object != null){
                                member = JSON.parseObject(object.toJSONString(), PropertyMember.class);
                                if(member != null && !member.visible){
                                    // 数据源中添加的数据不可见, 所以跳过
                                    member = null;
                                }
                                indexMember = member;
                            }
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return new Pair<>(topMember, indexMember);
    }

    /**
     * Returns the first entry whose key does not start with "en". A list holding only English
     * entries gives "", just like an empty list.
     */
    public static String getNonEnglishValue(List<MultiLangValueBean> valueBeans){
        if(valueBeans == null || valueBeans.isEmpty()) return "";
        for(int i=0; i<valueBeans.size(); i++){
            MultiLangValueBean bean = valueBeans.get(i);
            if(bean != null && !TextUtils.isEmpty(bean.key) && !bean.key.startsWith("en")){
                return bean.value;
            }
        }
        return "";
    }

    /**
     * 是否存在sku图片
     */
    public static boolean hasSkuImages(SkuData skuData) {
        // True when the SKU has its own images, or when any of its option props carries one.
        // skuData must be non-null.
        if (skuData.images != null && !skuData.images.isEmpty()) return true;
        PropertyOptions option = findOptionWithImage(skuData.props);
        return option != null;
    }


    public static boolean isBdOrPkSite() {
        // The country code must be non-null, since a switch on a null String throws
        // NullPointerException.
        String countryCode = CountryLocale.getCountryCode();
        switch (countryCode) {
            case "bd":
            case "pk":
                return true;
            default:
                return false;
        }
    }

    /**
     * 产品分类是否为当前站点定义的 "小样"种类
     */
    public static boolean isFreeSampleCategory(long categoryId) {
        String countryCode = CountryLocale.getCountryCode();
        // Looks up the sample category id for the lower-cased site code. A site missing from the
        // map never has a sample category.
        Long currentCountryId = Category.FREE_SAMPLE_CATEGORY_ID_MAP.get(countryCode.toLowerCase());
        if (currentCountryId == null) {
            return false;
        }
        int compare = currentCountryId.compareTo(Long.valueOf(categoryId));
        return compare == 0;
    }

    /**
     * 物流信息是否完整：按仓库拆分库存时检查每个sku的重量和尺寸，否则检查重量和单位
     */
    public static boolean isShippingInfoComplete(PropertyMember stockSplitByMerchantWarehouse,
                                                 PropertyMember unit, PropertyMember weight,
                                                 List<SkuData> skus) {
        boolean result = true;

        // Nothing is checked, and the result is true, when the unit or weight member is absent.
        // Split mode is on when the flag's value parses as "true", ignoring case.
        if (unit != null && weight != null) {
            if (stockSplitByMerchantWarehouse != null && Boolean.parseBoolean(stockSplitByMerchantWarehouse.value)) {
                // In split mode an empty SKU list counts as incomplete.
                if (skus == null || skus.isEmpty()) {
                    return false;
                }
                boolean infoCompleted = true;
                for (int i = 0; i < skus.size(); i++) {
                    SkuData skuData = skus.get(i);
                    // Each SKU needs a non-empty packageWeight and a dimensions object; the
                    // dimension values themselves are not checked. With two SKUs, where the second
                    // has weight "", the result is false.
                    infoCompleted &= !TextUtils.isEmpty(skuData.packageWeight) && skuData.packageDimensions != null;
                }
                result = infoCompleted;
            } else {
                // Without split mode, both the weight value and the unit value must be non-empty.
                if (TextUtils.isEmpty(weight.value)) {
                    return false;
                }
                result = !TextUtils.isEmpty(unit.value);
            }
        }
        return result;
    }

    /**
     * 判断许可证信息是否填写完整
     */
    public static boolean areAllRowsFilled(PropertyMember licenseMember) {
        // Checks rows 0 to maxItems-1 and stops at the first incomplete one. maxItems of 0 gives
        // true. licenseMember must be non-null.
        boolean result = true;
        int maxItem = licenseMember.maxItems;
        for (int i = 0; i < maxItem; i++) {
            result = isRowFilled(licenseMember, i);
            if (!result) {
                return result;
            }
        }
        return result;
    }

    public static boolean isRowFilled(PropertyMember licenseMember, int index) {
        // Only the code and document members, at slots 1 and 2, must have values; the type in slot
        // 0 is not checked. A null slot counts as filled, so a row where nothing parsed passes.
        PropertyMember[] licenseMembers = getLicenseMembers(licenseMember, index);
        // skip member[0]
        for (int j = 1; j < licenseMembers.length; j++) {
            PropertyMember subLicenseMember = licenseMembers[j];
            if (subLicenseMember != null
                    && TextUtils.isEmpty(subLicenseMember.value)) {
                // 此行数据未填或填写不完整
                return false;
            }
        }
        return true;
    }

    public static boolean areAllRowsRequiredFilled(PropertyMember licenseMember) {
        // Same row-by-row scan as areAllRowsFilled, but using the required-only check.
        boolean result = true;
        int maxItem = licenseMember.maxItems;
        for (int i = 0; i < maxItem; i++) {
            result = isRowRequiredFilled(licenseMember, i);
            if (!result) {
                return result;
            }
        }
        return result;
    }

    public static boolean isRowRequiredFilled(PropertyMember licenseMember, int index) {
        PropertyMember[] licenseMembers = getLicenseMembers(licenseMember, index);
        // Unlike isRowFilled, this includes slot 0, and only members flagged required must have a
        // value.
        for (int j = 0; j < licenseMembers.length; j++) {
            PropertyMember subLicenseMember = licenseMembers[j];
            if (subLicenseMember != null
                    && subLicenseMember.required
                    && TextUtils.isEmpty(subLicenseMember.value)) {
                // 此行数据未填或填写不完整
                return false;
            }
        }
        return true;
    }

    /**
     * Returns three slots, in the order given in the comment below. Definitions come from the
     * attributes JSON. Values come from row index of the value JSON array. Any slot may be null. A
     * parse failure is printed and leaves the affected slots null or without a value.
     */
    public static PropertyMember[] getLicenseMembers(PropertyMember licenseMember, int index) {
        // member[0]licenseType, member[1]licenseCode, member[2]licenseDocLinks
        // 许可证编号和相关资料本地化存储了uiType，所以取uiType，value取数据
        PropertyMember[] items = new PropertyMember[3];
        String jsonString = licenseMember.attributes;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject attr = null;
            try {
                attr = JSON.parseObject(jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PropertyMember dataSourceMember;
            Pair<PropertyMember, PropertyMember> memberPair;
            if (attr != null) {
                // 三个元素需要分开存储
                items[0] = ProductHelper.parsePropertyMemberPair(attr, "licenseType", index).second;

                // 许可证编号
                memberPair = ProductHelper.parsePropertyMemberPair(attr, "licenseCode", index);
                dataSourceMember = memberPair.first;
                items[1] = memberPair.second;
                // The row member inherits the top-level uiType only when both exist and the uiType
                // is non-empty.
                if (dataSourceMember != null && items[1] != null && !TextUtils.isEmpty(dataSourceMember.uiType)) {
                    items[1].uiType = dataSourceMember.uiType;
                }

                // 相关资料
                memberPair = ProductHelper.parsePropertyMemberPair(attr, "licenseDocLinks", index);
                dataSourceMember = memberPair.first; // 元素的uiType存在第一个元素里
                items[2] = memberPair.second;
                if (dataSourceMember != null && items[2] != null && !TextUtils.isEmpty(dataSourceMember.uiType)) {
                    items[2].uiType = dataSourceMember.uiType;
                }
            }
        }

        // update member value
        String jsonValue = licenseMember.value;
        if (!TextUtils.isEmpty(jsonValue)) {
            JSONArray valueArray = null;
            try {
                valueArray = JSON.parseArray(jsonValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (valueArray != null) {
                // 如果array的size小于index，则说明无数据
                if (index < valueArray.size()) {
                    JSONObject jsonObject = valueArray.getJSONObject(index); // maybe null
                    if (jsonObject != null) {
                        // 许可证编号
                        String licenseCode = jsonObject.getString("licenseCode");
                        if (!TextUtils.isEmpty(licenseCode) && items[1] != null) {
                            items[1].value = licenseCode;
                        }
                        // 相关资料
                        JSONArray licenseFiles = jsonObject.getJSONArray("licenseDocLinks");
                        if (licenseFiles != null && items[2] != null) {
                            items[2].value = licenseFiles.toJSONString();
                        }
                    }
                }
            }
        }
        return items;
    }

    /**
     * Returns false at the first required member with a null or empty value. A null or empty list
     * gives true. Members must be non-null.
     */
    public static boolean areRequiredFieldsFilled(List<PropertyMember> bottomMembers) {
        boolean tag = true;
        if (bottomMembers != null && !bottomMembers.isEmpty()) {
            for (PropertyMember member : bottomMembers) {
                if (member.required) {
                    tag = member.value == null || TextUtils.isEmpty(member.value);
                    if (tag) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Empty only if both the first non-English and the first English entries are empty. Entries en
     * "" and th "abc" give false.
     */
    public static boolean isNameEmpty(List<MultiLangValueBean> values) {
        String otherValue = ProductHelper.getNonEnglishValue(values);
        String englishValue = ProductHelper.getEnglishValue(values);
        return TextUtils.isEmpty(otherValue) && TextUtils.isEmpty(englishValue);
    }

    /**
     * The text is set at once. The cursor move is posted to the view's queue and uses the text
     * length at the moment it runs.
     */
    public static void setTextAndMoveCursorToEnd(final EditText editText, String text) {
        editText.setText(text);
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.setSelection(editText.getText().length());
            }
        });
    }
}
