/*
 * Holds the render state of a product form and turns it into a publish payload. renderData clears
 * the shared RenderInfo, then fills it from the payload's "global", "native" and "data" sections.
 * The handle*Result methods take values from activity-result Intents, write them into property
 * members, merge them back into the category group and announce them through sendEvent. The static
 * helpers each pull one piece out of a RenderInfo, and buildProductJsonWithCategory passes those
 * pieces to ProductJsonBuilder. A message queue holds non-empty strings until they are polled, and
 * dispose clears the collected subscriptions.
 */
package com.sc.lazada.addproduct.mvvm;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config2.AppConfigManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.BrandBean;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.bean.ImageBean;
import com.sc.lazada.addproduct.bean.MultiLangValueBean;
import com.sc.lazada.addproduct.bean.NativeData;
import com.sc.lazada.addproduct.bean.ProductPropertyInfo;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.RenderInfo;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.util.MultiLangTranslateListener;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.sc.lazada.addproduct.ProductFieldKeys;

import product.ProductJsonBuilder;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * Subclasses share one renderInfo instance that is never reassigned; reset and renderData clear
 * and refill it in place, so references held elsewhere keep pointing at the current state.
 */
public abstract class AbsProductViewModel extends SimpleViewModel {
    /**
     * Each EVENT_ constant takes the counter's value and then increments it, in declaration order
     * during class initialization, so EVENT_BASE is 1, EVENT_BRAND 2, and so on up to
     * EVENT_QUALIFICATION at 9, leaving the counter at 10.
     */
    public static int eventCounter = 1;
    //事件类型
    public static final int EVENT_BASE = eventCounter++;
    public static final int EVENT_BRAND = eventCounter++;
    public static final int EVENT_PROPERTY_OPTION = eventCounter++;
    public static final int EVENT_TAG_RESULT = eventCounter++;
    public static final int EVENT_GROUP_RESULT = eventCounter++;
    public static final int EVENT_SIZE_CHART = eventCounter++;
    public static final int EVENT_VIDEO = eventCounter++;
    public static final int EVENT_WARRANTY = eventCounter++;
    public static final int EVENT_QUALIFICATION = eventCounter++;

    /**
     * dispose calls clear on this container, which disposes every subscription but leaves the
     * container usable for new ones.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final RenderInfo renderInfo = new RenderInfo();
    /**
     * First-in, first-out queue of messages; enqueueMessage drops null or empty strings,
     * pollMessage returns null once the queue is empty, and reset empties it.
     */
    public final Queue<String> messageQueue = new LinkedList<>();


    @Nullable
    public JSONObject extraJson;

    public AbsProductViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Searches only the category property members. An unknown name is ignored silently, and the
     * raw string replaces the value without any encoding.
     */
    public void setPropertyValue(String name, String value) {
        PropertyMember member = findCategoryMember(name);
        if (member != null) {
            member.value = value;
        }
    }

    /**
     * The global section is stored as a string, so a key is added by parsing the string, putting
     * the key (which overwrites an existing one) and serializing the result back. An empty or
     * absent global is not created, and a parse failure is swallowed, which leaves the stored
     * string unchanged.
     */
    public void putGlobalValue(String key, Object value) {
        String global = renderInfo.getGlobal();
        if (!TextUtils.isEmpty(global)) {
            try {
                JSONObject global_json = JSON.parseObject(global);
                global_json.put(key, value);
                renderInfo.setGlobal(global_json.toJSONString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads a serialized member list from the "data" extra and merges it into the category
     * members: matches are updated and the rest are appended. It then emits EVENT_GROUP_RESULT
     * with the category group name and that same list. Nothing is emitted when no category info
     * has been rendered.
     */
    public void handleGroupResult(Intent intent) {
        List<PropertyMember> members = (List<PropertyMember>) intent.getSerializableExtra("data");
        ProductPropertyInfo productPropertyInfo = renderInfo.getCategoryPropertyInfo();

        if (productPropertyInfo != null) {
            mergeIntoInfo(productPropertyInfo, members);
            sendEvent(EVENT_GROUP_RESULT, new Pair<>(productPropertyInfo.group, members));
        }
    }

    public void handleOptionResult(Intent intent) {
        ProductPropertyInfo productPropertyInfo = renderInfo.getCategoryPropertyInfo();
        PropertyMember propertyMember = null;
        // Only the category member whose name equals p20000PropertyId receives the chosen option;
        // without that member the result is discarded and no event is sent.
        if (productPropertyInfo != null && productPropertyInfo.member != null && !productPropertyInfo.member.isEmpty()) {
            for (PropertyMember member : productPropertyInfo.member) {
                if (ProductFieldKeys.p20000PropertyId.equals(member.name)) {
                    propertyMember = member;
                    break;
                }
            }
        }

        // The "data" extra is a map with "text" and "value" keys. Each present key is stringified
        // and each absent key stays null, so a numeric value 123 is stored as "123".
        Map<String, Object> result = (Map<String, Object>) intent.getSerializableExtra("data");
        if (propertyMember != null && result != null) {
            PropertyOptions options = new PropertyOptions();
            options.text = result.get("text") != null ? String.valueOf(result.get("text")) : null;
            options.value = result.get("value") != null ? String.valueOf(result.get("value")) : null;
            // isNonNullValue serves as a PropertyFilter, so only non-null fields of the option
            // reach the stored JSON string.
            propertyMember.value = JSON.toJSONString(options, (PropertyFilter) (object, name, value) -> isNonNullValue(object, name, value), new SerializerFeature[0]);
            mergeMember(propertyMember);
            // Listeners receive the member id and the option object, not the serialized string.
            sendEvent(EVENT_PROPERTY_OPTION, new Pair<>(propertyMember.id, options));
        }
    }

    public void handleTagResult(Intent intent) {
        // The member arrives as a serialized copy. Its new value therefore reaches the rendered
        // list only through mergeMember, which finds the original by equals and copies value,
        // attributes, dataSource, currUnit and visible onto it.
        PropertyMember member = (PropertyMember) intent.getSerializableExtra("tag");
        List<?> result = (List<?>) intent.getSerializableExtra("result");

        if (member != null) {
            if (result != null && !result.isEmpty()) {
                // When getValueType reports 1, only the first selected result is kept, as a single
                // JSON object. Any other type stores the whole list as a JSON array, and an empty
                // or missing result sets the value to null.
                int type = UIValueHelper.getValueType(member);
                if (type == 1) {
                    JSONObject json = (JSONObject) JSON.toJSON(result.get(0));
                    member.value = json.toJSONString();
                } else {
                    member.value = JSON.toJSONString(result);
                }
            } else {
                member.value = null;
            }
            mergeMember(member);
            // The event carries the raw result list, which may be null or empty.
            sendEvent(EVENT_TAG_RESULT, new Pair<>(member.id, result));
        }
    }


    public String pollMessage() {
        return messageQueue.poll();
    }

    public void enqueueMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            messageQueue.offer(message);
        }
    }

    public void setExtraJson(@Nullable JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    /**
     * Writes str as the English entry of the native title list, then posts the whole list to the
     * asynchronous publish endpoint with optType multiLanguageTranslate. When no native data has
     * been rendered it returns without calling the listener.
     */
    public void translateTitle(String str, @NonNull MultiLangTranslateListener listener) {
        if (renderInfo == null) {
            return;
        }
        if (renderInfo.getNativeData() == null) {
            return;
        }
        NativeData nativeData = renderInfo.getNativeData();
        List<MultiLangValueBean> list = nativeData.getTitle();
        // This changes the stored title list in place before the request, so the English value
        // remains even if the translation fails.
        ProductHelper.setEnglishValue(list, str);
        JSONObject body = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("value", list); // value
        // The value list is sent as an embedded JSON string under jsonBody, not as a nested
        // object.
        body.put("jsonBody", JSON.toJSONString(jsonBody));
        body.put("optType", "multiLanguageTranslate");//操作类型
        // productId is sent only when the native data carries a non-empty one.
        if (!TextUtils.isEmpty(nativeData.getProductId())) {
            body.put("productId", nativeData.getProductId());
        }
        // The listener is called once per response: with the success flag and the parsed
        // dataSource list, or with false and null after an error response, a missing data object,
        // a missing dataSource array or a parse exception.
        NetUtil.postRequestWithListener("mtop.lazada.merchant.product.publish.async", "1.0", body.toJSONString(), new AbsMtopListener() {
            @Override
            public void onResponseError(String s, String s1, org.json.JSONObject jsonObject) {
                listener.translateResult(false, null);
            }

            @Override
            public void onResponseSuccess(String s, String s1, org.json.JSONObject jsonObject) {
                if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
                    try {
                        org.json.JSONObject response = jsonObject.optJSONObject("data");
                        // success comes from the data object itself, so a parsed list can be
                        // delivered together with success false.
                        boolean success = response.optBoolean("success");
                        if (response.optJSONArray("dataSource") != null) {
                            List<MultiLangValueBean> result = JSON.parseArray(response.optJSONArray("dataSource").toString(), MultiLangValueBean.class);
                            listener.translateResult(success, result);
                            return;
                        }
                    } catch (Exception error) {
                    }
                }
                listener.translateResult(false, null);
            }
        });

    }

    /**
     * org.json optString yields an empty string when the key is missing, so null is returned only
     * for a null response.
     */
    public static String getResponseMessage(org.json.JSONObject response) {
        if (response != null) {
            return response.optString("message");
        }
        return null;
    }

    /**
     * Collects values from five sources into one map keyed by member name, skipping members whose
     * value is null. The sources are read in the order category, qualification, package, warranty,
     * video, and a later source overwrites an earlier entry with the same name. Returns null only
     * for null info.
     */
    public static Map<String, Object> buildPropertyMap(RenderInfo info) {
        if (info == null) {
            return null;
        }

        Map<String, Object> propertyMap = new HashMap<>();
        ProductPropertyInfo productPropertyInfo = info.getCategoryPropertyInfo();
        List<PropertyMember> memberList;

        if (productPropertyInfo != null && (memberList = productPropertyInfo.member) != null && !memberList.isEmpty()) {
            for (PropertyMember member : memberList) {
                if (member.value != null) {
                    // Category members whose names start with "p-" are left out here because
                    // buildProductAttributes collects them. Of the rest, only uiType "input"
                    // members are taken.
                    if (!member.name.startsWith("p-")) {
                        if ("input".equals(member.uiType)) {
                            Object value = UIValueHelper.getMemberValue(member);
                            if (value != null) {
                                propertyMap.put(member.name, value);
                            }
                        }
                    }
                }
            }
        }

        productPropertyInfo = info.getQualificationProperty();
        if (productPropertyInfo != null && (memberList = productPropertyInfo.member) != null && !memberList.isEmpty()) {
            for (PropertyMember member : memberList) {
                if (member.value != null) {
                    // Qualification values are decoded by their value type and put without a null
                    // check on the decoded result, unlike the category and warranty groups.
                    int type = UIValueHelper.getValueType(member);
                    Object value = UIValueHelper.parseValue(type, member.value);
                    propertyMap.put(member.name, value);
                }
            }
        }


        productPropertyInfo = info.getPackagePropertyInfo();
        if (productPropertyInfo != null && (memberList = productPropertyInfo.member) != null && !memberList.isEmpty()) {
            for (PropertyMember member : memberList) {
                if (member.value != null) {
                    int type = UIValueHelper.getValueType(member);
                    // Package values go through convertPropertyValue, which handles weight and
                    // size specially.
                    Object value = convertPropertyValue(type, member);
                    propertyMap.put(member.name, value);
                }
            }
        }

        productPropertyInfo = info.getWarrantyPropertyInfo();
        if (productPropertyInfo != null && (memberList = productPropertyInfo.member) != null && !memberList.isEmpty()) {
            for (PropertyMember member : memberList) {
                if (member.value != null) {
                    // Warranty values use getMemberValue, and a null result adds no entry.
                    Object value = UIValueHelper.getMemberValue(member);
                    if (value != null) propertyMap.put(member.name, value);
                }
            }
        }

        // This member was removed from otherProperty during renderData and stored on its own. Its
        // value is a JSON string: a parse failure is logged and treated as an empty object, and an
        // empty or null parse result adds nothing.
        PropertyMember member = info.getNewVideoPropertyMember();
        if (member != null) {
            String videoInfo = member.value;
            if (videoInfo != null) {
                JSONObject json;
                try {
                    json = JSON.parseObject(videoInfo);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    json = new JSONObject();
                }

                if (json != null && !json.isEmpty()) {
                    propertyMap.put(member.name, json);
                }
            }
        }


        return propertyMap;
    }

    /**
     * logisticsWeight without a current unit becomes a plain number from NumberParser.parseDouble.
     * With a unit it becomes an object, so value "1.5" with unit "kg" gives weight
     * parseDouble("1.5") and unitName "kg".
     */
    public static Object convertPropertyValue(int type, PropertyMember member) {
        String name = member.name;

        if ("logisticsWeight".equals(name)) {
            String unit = member.currUnit;

            if (TextUtils.isEmpty(unit)) {
                return NumberParser.parseDouble(member.value);
            }

            JSONObject json = new JSONObject();
            json.put("weight", NumberParser.parseDouble(member.value));
            json.put("unitName", member.currUnit);
            return json;
        }


        // logisticsSize holds a JSON object of dimensions. It is parsed, serialized again with
        // convertNumericString turning every string field into a number, and parsed once more, so
        // {"length":"10"} returns with a numeric length.
        if ("logisticsSize".equals(name)) {
            Map<String, Object> map = JSON.parseObject(member.value, Map.class);
            return JSON.parseObject(JSON.toJSONString(map, (ValueFilter) (object, name_, value_) -> convertNumericString(object, name_, value_), new SerializerFeature[0]));
        }

        // Every other member is decoded according to its value type.
        return UIValueHelper.parseValue(type, member.value);
    }

    /**
     * ValueFilter callback: only String values are converted, while numbers, booleans, nested
     * objects and null pass through unchanged; object and name are ignored.
     */
    public static Object convertNumericString(Object object, String name, Object value) {
        if (value instanceof String) {
            return NumberParser.parseDouble((String) value);
        }
        return value;
    }

    /**
     * Returns the parsed value of the first category member named propCascadeParent that has a
     * non-empty value, or null. A malformed value is not caught here.
     */
    public static JSONObject getCascadeParentJson(RenderInfo info) {
        if (info != null && info.getCategoryPropertyInfo() != null) {
            List<PropertyMember> members = info.getCategoryPropertyInfo().member;
            if (members != null && !members.isEmpty()) {

                for (PropertyMember member : members) {
                    if (TextUtils.equals(member.name, "propCascadeParent") && !TextUtils.isEmpty(member.value)) {
                        return JSON.parseObject(member.value);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Parses a fresh object on every call, so changes to the result never reach the stored global
     * string. An empty or absent global gives null, and parse errors are not caught.
     */
    public static JSONObject getGlobalJson(RenderInfo info) {
        JSONObject json = null;
        if (info != null) {
            String global = info.getGlobal();
            if (!TextUtils.isEmpty(global)) {
                json = JSON.parseObject(global);
            }
        }
        return json;
    }

    /**
     * Converts an org.json object to fastjson through its string form and returns its "model"
     * child, or null when the input is null or has no model.
     */
    public static JSONObject getModelJson(org.json.JSONObject json) {
        JSONObject modelJSON = null;
        if (json != null) {
            JSONObject object = JSON.parseObject(json.toString());
            if (object != null) {
                modelJSON = object.getJSONObject("model");
            }
        }
        return modelJSON;
    }

    /**
     * Reads back the short description member that setMultiLangValues writes, parsing its value as
     * a JSON array. A missing member, an empty value or a parse failure gives null.
     */
    public static JSONArray parseMemberArray(RenderInfo info) {
        if (info != null && info.getCategoryPropertyInfo() != null) {
            ProductPropertyInfo productPropertyInfo = info.getCategoryPropertyInfo();
            if (productPropertyInfo.member != null && !productPropertyInfo.member.isEmpty()) {
                PropertyMember descriptionProperty = null;
                for (int i = 0; i < productPropertyInfo.member.size(); i++) {
                    if (TextUtils.equals(productPropertyInfo.member.get(i).name, ProductFieldKeys.shortDescriptionKey)) {
                        descriptionProperty = productPropertyInfo.member.get(i);
                        break;
                    }
                }
                if (descriptionProperty != null && !TextUtils.isEmpty(descriptionProperty.value)) {
                    try {
                        return JSON.parseArray(descriptionProperty.value);
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches the SKU group for a non-empty standardSizeChart member. A parse failure is logged
     * and the search continues with later members of the same name.
     */
    public static JSONObject getStandardSizeChartJson(RenderInfo info) {
        if (info != null && info.getSkuPropertyInfo() != null) {
            ProductPropertyInfo productPropertyInfo = info.getSkuPropertyInfo();
            if (productPropertyInfo.member != null && !productPropertyInfo.member.isEmpty()) {
                for (PropertyMember member : productPropertyInfo.member) {
                    if (TextUtils.equals(member.name, "standardSizeChart") && !TextUtils.isEmpty(member.value)) {
                        try {
                            JSONObject standardSizeChartJson = JSON.parseObject(member.value);
                            return standardSizeChartJson;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stores the list as a JSON array string in the short description member, the same one
     * parseMemberArray reads back. Nothing happens when that member or the category group is
     * absent.
     */
    public void setMultiLangValues(List<MultiLangValueBean> list) {
        ProductPropertyInfo productPropertyInfo = renderInfo.getCategoryPropertyInfo();
        if (productPropertyInfo != null && productPropertyInfo.member != null && !productPropertyInfo.member.isEmpty()) {
            PropertyMember descriptionMember = null;
            List<PropertyMember> memberList = productPropertyInfo.member;
            for (int i = 0; i < memberList.size(); i++) {
                if (TextUtils.equals(memberList.get(i).name, ProductFieldKeys.shortDescriptionKey)) {
                    descriptionMember = memberList.get(i);
                    break;
                }
            }
            if (descriptionMember == null) {
                return;
            }
            descriptionMember.value = JSON.toJSONString(list);
        }
    }

    /**
     * Null entries are skipped, the first match wins, and null is returned when nothing matches.
     */
    public PropertyMember findPackageMember(String name) {
        ProductPropertyInfo packageProperty = renderInfo.getPackagePropertyInfo();
        if (packageProperty != null && packageProperty.member != null) {
            for (PropertyMember member : packageProperty.member) {
                if (member != null && TextUtils.equals(name, member.name)) {
                    return member;
                }
            }
        }
        return null;
    }


    /**
     * Linear search where the first match wins. TextUtils.equals treats two nulls as equal, so a
     * null name matches a member whose name is null.
     */
    public PropertyMember findCategoryMember(String name) {
        ProductPropertyInfo categoryProperty = renderInfo.getCategoryPropertyInfo();
        if (categoryProperty != null && categoryProperty.member != null && !categoryProperty.member.isEmpty()) {
            List<PropertyMember> memberList = categoryProperty.member;
            for (int i = 0; i < memberList.size(); i++) {
                if (TextUtils.equals(memberList.get(i).name, name)) {
                    return memberList.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Returns the raw value string of the enDescriptionKey category member, or null when that
     * member is absent.
     */
    public String getPrimaryValue() {
        PropertyMember member = findCategoryMember(ProductFieldKeys.enDescriptionKey);
        if (member != null) {
            return member.value;
        }
        return null;
    }

    /**
     * Puts every category member whose name starts with "p-" and whose value is non-null into a
     * JSON object, using getMemberValue. Returns null without category info, and an empty object
     * when the member list is empty.
     */
    public JSONObject buildProductAttributes(RenderInfo info) {
        JSONObject productAttributes = null;
        if (info != null && info.getCategoryPropertyInfo() != null) {
            // without a brand member the "no brand" value is added by default
            boolean addNoBrand = true;
            boolean hasBrand = false;
            productAttributes = new JSONObject();
            List<PropertyMember> memberList = info.getCategoryPropertyInfo().member;
            if (memberList != null && !memberList.isEmpty()) {
                for (PropertyMember member : memberList) {
                    if (member.name.equals("p-20000")) {
                        Map<String, Object> locale = member.locale;
                        // A brand member overrides that default: the placeholder is allowed only
                        // when its locale map carries a noBrand entry.
                        addNoBrand = locale != null && locale.get("noBrand") != null;
                    }
                    if (member.name != null && member.value != null) {
                        if (member.name.startsWith("p-")) {
                            Object value = UIValueHelper.getMemberValue(member);
                            productAttributes.put(member.name, value);
                        }
                        if (member.name.equals("p-20000")) {
                            hasBrand = true;
                        }
                    }
                }

                // No p-20000 member gives the no-brand value. A p-20000 member with a null value
                // and a noBrand locale entry also gives it. The same member without that entry
                // gives no p-20000 key. A p-20000 member with a value keeps its own value.
                if (!hasBrand && addNoBrand) {
                    productAttributes.put("p-20000", BrandBean.getNoBrandValue());
                }
            }
        }
        return productAttributes;
    }

    /**
     * Gathers every payload piece and passes them to ProductJsonBuilder.build, serializing with
     * WriteMapNullValue so null fields appear as explicit nulls. getPrimaryValue reads this
     * model's own renderInfo, not the info argument.
     */
    public String buildProductJsonWithCategory(String locale, JSONArray multiLangSeq, Category category, RenderInfo info) {
        String productId = locale;
        JSONArray multiLanguageSequence = multiLangSeq;
        JSONObject global = getGlobalJson(info);
        JSONObject productAttributes = buildProductAttributes(info);
        JSONObject cascadeParent = getCascadeParentJson(info);
        Map<String, Object> propertyMap = buildPropertyMap(info);
        JSONObject standardSizeChart = getStandardSizeChartJson(info);
        String primaryValue = getPrimaryValue();
        JSONArray memberArray = parseMemberArray(info);
        // Removes the short description entry from global.hide.member. Since global is a freshly
        // parsed copy, the stored global string stays as it was.
        removeHiddenMember(global);
        // info must carry native data; its title, description, main images and SKU list go
        // straight into the builder.
        NativeData nativeData = info.getNativeData();
        List<MultiLangValueBean> title = nativeData.getTitle();
        String desc = nativeData.getDescription();
        List<SkuData> skuList = nativeData.getSkuList();

        return JSON.toJSONString(ProductJsonBuilder.build(title, desc, primaryValue, memberArray, global,
                nativeData.getMainImages(), productAttributes, cascadeParent, propertyMap,
                multiLanguageSequence, skuList, standardSizeChart, category, productId), SerializerFeature.WriteMapNullValue);
    }

    public String buildProductJson(String locale, JSONArray multiLangSeq, RenderInfo info) {
        // The category comes from the native data's category path, which renderData replaces when
        // it is given a category.
        Category category = info.getNativeData().getCategoryPath();
        return buildProductJsonWithCategory(locale, multiLangSeq, category, info);
    }


    /**
     * Counts members for which UIValueHelper.hasValue is true; a null or empty list gives 0.
     */
    public int countVisibleMembers(List<PropertyMember> members) {
        int i = 0;
        if (members != null && !members.isEmpty()) {
            for (PropertyMember member : members) {
                if (UIValueHelper.hasValue(member)) i++;
            }
        }
        return i;
    }

    /**
     * Removes only the first hide entry whose name equals shortDescriptionKey. It does nothing
     * when global, hide or its member array is missing, empty or has no such entry.
     */
    public final void removeHiddenMember(JSONObject global) {
        if (global != null && global.getJSONObject("hide") != null) {
            JSONObject hideData = global.getJSONObject("hide");
            JSONObject size = null;
            if (hideData.getJSONArray("member") != null && !hideData.getJSONArray("member").isEmpty()) {
                JSONArray memberArray = hideData.getJSONArray("member");
                for (int i = 0; i < memberArray.size(); i++) {
                    if (memberArray.getJSONObject(i) != null && TextUtils.equals(memberArray.getJSONObject(i).getString("name"), ProductFieldKeys.shortDescriptionKey)) {
                        size = memberArray.getJSONObject(i);
                        break;
                    }
                }
                if (size == null) {
                    return;
                }
                memberArray.remove(size);

            }

        }

    }

    /**
     * Does nothing when the target info or its member list is null, so new members are never
     * appended to an absent list.
     */
    public void mergeIntoInfo(ProductPropertyInfo productPropertyInfo, List<PropertyMember> members) {
        if (productPropertyInfo != null && (productPropertyInfo.member != null)) {
            mergeMembers(productPropertyInfo.member, members);
        }
    }

    /**
     * Wraps the single member in a fixed-size list and always merges into the category group,
     * whatever group the member came from.
     */
    public void mergeMember(PropertyMember destMember) {
        List<PropertyMember> srcList = Arrays.asList(destMember);
        ProductPropertyInfo info = renderInfo.getCategoryPropertyInfo();

        if (info != null) {
            mergeIntoInfo(info, srcList);
        }
    }


    /**
     * Matches by indexOf, which relies on PropertyMember.equals. A match gets five fields copied
     * onto the existing instance, so other holders of that instance see the update while its name,
     * id, uiType and locale stay. Unmatched members are appended, and a null list on either side
     * leaves everything unchanged.
     */
    public void mergeMembers(List<PropertyMember> destList, List<PropertyMember> srcList) {
        if (destList == null || srcList == null) {
            return;
        }

        for (PropertyMember newMember : srcList) {
            int index = destList.indexOf(newMember);
            if (index >= 0) {
                PropertyMember oldMember = destList.get(index);
                oldMember.attributes = newMember.attributes;
                oldMember.dataSource = newMember.dataSource;
                oldMember.value = newMember.value;
                oldMember.currUnit = newMember.currUnit;
                oldMember.visible = newMember.visible;
            } else {
                destList.add(newMember);
            }
        }
    }

    public void render(JSONObject data, int renderType) {
        renderData(null, data, renderType);
    }

    /**
     * A null payload returns before reset, which leaves the previous state in place. Otherwise the
     * call clears everything first, so groups missing from the new payload do not carry over, and
     * then reads global, native and data in that order.
     */
    public void renderData(@Nullable Category category, JSONObject data, int renderType) {
        if (data == null) return;
        reset();
        renderInfo.setRenderTime(System.currentTimeMillis());
        renderInfo.setRenderType(renderType);

        JSONObject global = data.getJSONObject("global");
        if (global != null) renderInfo.setGlobal(global.toString());

        JSONObject jsonObject = data.getJSONObject("native");
        if (jsonObject != null) {
            NativeData nativeData = JSON.parseObject(jsonObject.toJSONString(), NativeData.class);
            nativeData.updateImageType(2);

            List<SkuData> skuList = nativeData.getSkuList();
            if (skuList != null && !skuList.isEmpty()) {
                for (SkuData sku : skuList) {
                    // oldQuantity records each SKU's quantity as loaded, with an empty quantity
                    // recorded as "0".
                    sku.oldQuantity = TextUtils.isEmpty(sku.quantity) ? String.valueOf(0) : sku.quantity;
                }
            }

            if (AppConfigManager.getInstance().getAppConfig().isLazadaSettingPage()) {
                // only the first title entry is kept
                List<MultiLangValueBean> multiLangValueBeans = nativeData.getTitle();
                if (multiLangValueBeans != null) {
                    int itemIndex = 0;
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that removing from the list during a for-each loop would throw.
                    Iterator<MultiLangValueBean> titleIterator = multiLangValueBeans.iterator();
                    while (titleIterator.hasNext()) {
                        titleIterator.next();
                        if (itemIndex > 0) {
                            titleIterator.remove();
                        }
                        itemIndex++;
                    }
                }
            }

            renderInfo.setNativeData(nativeData);
        }


        JSONArray array = data.getJSONArray("data");

        if (array != null && !array.isEmpty()) {
            // Each element becomes a ProductPropertyInfo routed by its group name, compared
            // without regard to case. Unknown groups are dropped, and a later element with the
            // same group replaces an earlier one.
            List<ProductPropertyInfo> infoList = JSON.parseArray(array.toJSONString(), ProductPropertyInfo.class);

            if (infoList != null) {
                for (ProductPropertyInfo info : infoList) {
                    String group = info.group;
                    if ("categoryProperty".equalsIgnoreCase(group)) {
                        renderInfo.setCategoryPropertyInfo(info);//category property
                    } else if ("skuProperty".equalsIgnoreCase(group)) {
                        renderInfo.setSkuPropertyInfo(info);//sku property
                    } else if ("otherProperty".equalsIgnoreCase(group)) {//warranty property
                        if (info.member != null && !info.member.isEmpty()) {
                            // Three special members are taken out of otherProperty so that the
                            // warranty list holds only ordinary fields. The video member is stored
                            // separately, the notification keeps only its help text, and product
                            // quality keeps only its allFill flag.
                            Iterator<PropertyMember> iterator = info.member.iterator();
                            while (iterator.hasNext()) {
                                PropertyMember member = iterator.next();
                                if (TextUtils.equals(member.name, ProductFieldKeys.newVideoKey)) {
                                    iterator.remove();
                                    renderInfo.setNewVideoPropertyMember(member);
                                } else if (TextUtils.equals(member.name, ProductFieldKeys.notificationKey)) {//product notification
                                    try {
                                        // If parsing fails or yields null, the exception is logged
                                        // and the notification member stays in the warranty list.
                                        JSONObject notificationObject = JSON.parseObject(member.info);
                                        String notificationContent = notificationObject.getString("help");
                                        renderInfo.setNotification(notificationContent);
                                        iterator.remove();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (TextUtils.equals(member.name, ProductFieldKeys.productQualityKey)) {//product quality
                                    renderInfo.setProductQualityAllFill(member.allFill);
                                    iterator.remove();
                                }
                            }
                        }
                        renderInfo.setWarrantyPropertyInfo(info);//warranty
                    } else if ("packageProperty".equalsIgnoreCase(group)) {
                        renderInfo.setPackagePropertyInfo(info);//package property
                    } else if ("qualification".equalsIgnoreCase(group)) {
                        renderInfo.setQualificationProperty(info);//qualification property
                    }
                }
            }
        }

        // Applied last so that it overrides the category path read from the native section; native
        // data must have been present in the payload.
        if (category != null) {
            renderInfo.getNativeData().setCategoryPath(category);
        }
    }


    /**
     * Overwrites the native fields from the editing screens, with the title set together with its
     * locale. Native data must already exist from renderData.
     */
    public void setNativeFields(String title, String titleLocale, String desc,
                                ArrayList<ImageBean> mainImages, ArrayList<SkuData> skuList) {
        NativeData nativeData = renderInfo.getNativeData();
        nativeData.setTitleAndLocal(title, titleLocale);
        nativeData.setDescription(desc);
        nativeData.setMainImages(mainImages);
        nativeData.setSkuList(skuList);
    }

    /**
     * Only the value is copied onto the SKU member that matches by equals. Unlike mergeMembers, an
     * unmatched member is ignored rather than appended.
     */
    public void updateSkuMember(PropertyMember skuMember) {
        ProductPropertyInfo productPropertyInfo = renderInfo.getSkuPropertyInfo();

        if (productPropertyInfo != null && productPropertyInfo.member != null && !productPropertyInfo.member.isEmpty()) {
            List<PropertyMember> memberList = productPropertyInfo.member;
            int index = memberList.indexOf(skuMember);

            if (index >= 0) {
                memberList.get(index).value = skuMember.value;
            }
        }
    }

    /**
     * Clears render state and pending messages in place; disposables is left alone and is cleared
     * only by dispose.
     */
    public void reset() {
        renderInfo.clear();
        messageQueue.clear();
    }

    public void dispose() {
        disposables.clear();
    }

    /**
     * Serves as the PropertyFilter callback, where returning true keeps the property in the
     * output.
     */
    public static boolean isNonNullValue(Object object, String name, Object value) {
        return value != null;
    }

    public @interface OptType {
    }
}
