/*
 * Handles product editing: it fetches render data for a product, merges native field updates into
 * it, requests content-quality and optimizer results, and submits the edited product. Results are
 * not returned; each path ends in postEvent or postEventAsync with an inherited event code or one
 * of the four MSG_ codes declared here. Network calls either run as RxJava observables on the io
 * scheduler, observed on the main thread and held in disposables, or go through NetUtil with a
 * listener. Request bodies are built from renderInfo, which loadRenderInfo fills through render
 * and the other methods read and modify.
 */
package com.sc.lazada.addproduct.mvvm;

import io.reactivex.Observable;
import app.scheduler.UiSchedulers;
import app.threading.SchedulerProvider;
import android.app.Application;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import result.ApiResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestObservable;
import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.BrandBean;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.bean.ContentQuality;
import com.sc.lazada.addproduct.bean.NativeData;
import com.sc.lazada.addproduct.bean.ProductPropertyInfo;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.RenderInfo;

import app.context.AppContext2;
import app.locale2.CountryLocale;


import product.ProductJsonBuilder;

import net.bravavo.JsonModelParser;



import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 编辑商品入口，展示界面，提交修改都在这个model里处理
 */
public class ProductOptimizeViewModel extends AbsProductViewModel {
    /**
     * Each code takes the current value of the inherited eventCounter and advances it, so the four
     * get consecutive values in declaration order.
     */
    public static final int MSG_RENDER_DONE = eventCounter++;
    public static final int MSG_QUALITY_OK = eventCounter++;
    public static final int MSG_QUALITY_FAIL = eventCounter++;
    public static final int MSG_QUALITY_ERROR = eventCounter++;

    public ProductOptimizeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Wraps a JSON body with the category, language, and the logged-in seller and user ids read at
     * call time. The map is mutable, so callers can add keys such as from.
     */
    public static Map<String, Object> buildRequestParams(String categoryId, String jsonBody) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("jsonBody", jsonBody);
        params.put("categoryId", categoryId);
        params.put("language", CountryLocale.getLanguageCode());
        params.put("sellerId", AppContext2.getLoginInterface().getSellerId());
        params.put("userId", AppContext2.getLoginInterface().getUserId());
        return params;
    }

    /**
     * Combiner for the zip in requestOptimize. An empty quality object, or one that fails to
     * parse, yields a null ContentQuality, and an empty recommendation object yields null. Both
     * halves may therefore be null without the zip failing.
     */
    public static Pair parseQualityPair(JSONObject qualityJson, JSONObject recommendJson) throws Exception {
        ContentQuality quality = null;
        if (!qualityJson.isEmpty()) {
            try {
                quality = JSON.parseObject(qualityJson.toJSONString(), ContentQuality.class);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return Pair.create(quality, recommendJson.isEmpty() ? null : recommendJson);
    }

    /**
     * The same pair is posted either way; the flag given to requestOptimize only chooses the event
     * code.
     */
    private void onQualityResult(boolean autoGenerate, Pair pair) throws Exception {
        if (autoGenerate) {
            postEvent(MSG_QUALITY_OK, pair);
        } else {
            postEvent(MSG_QUALITY_FAIL, pair);
        }
    }

    private void onQualityError(Throwable throwable) throws Exception {
        postEvent(MSG_QUALITY_ERROR, throwable);
    }

    /**
     * Passed to onErrorReturn, so a failed request becomes an empty object and zip still emits;
     * parseQualityPair then turns that side into null.
     */
    public static JSONObject emptyJsonOnError(Throwable throwable) throws Exception {
        return new JSONObject();
    }

    /**
     * render with 2 fills renderInfo first, so the EVENT_BASE payload carries the new data;
     * MSG_RENDER_DONE follows it.
     */
    private void onRenderSuccess(JSONObject json) throws Exception {
        render(json, 2);
        postEvent(EVENT_BASE, new Pair<>("edit", renderInfo));
        postEvent(MSG_RENDER_DONE, "");
    }

    /**
     * Render failures are reported on EVENT_BRAND as TRUE paired with the error.
     */
    private void onRenderError(Throwable throwable) throws Exception {
        postEvent(EVENT_BRAND, new Pair<>(Boolean.TRUE, throwable));
    }

    /**
     * Applies only the keys present under native, leaving other fields unchanged. It then merges
     * member lists from data entries whose group is categoryProperty or skuProperty (case ignored)
     * into the matching property info; entries with no member or another group are skipped.
     * EVENT_BASE is posted unless json is null, even when nothing changed.
     */
    public void applyNativeData(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject jsonObject = json.getJSONObject("native");
        if (jsonObject != null) {
            NativeData data = renderInfo.getNativeData();
            if (jsonObject.containsKey("title")) {
                data.setTitle(jsonObject.getString("title"));
            }
            if (jsonObject.containsKey("description")) {
                data.setDescription(jsonObject.getString("description"));
            }
            if (jsonObject.containsKey("supportDescEdit")) {
                data.setSupportDescEdit(jsonObject.getBoolean("supportDescEdit"));
            }
            if (jsonObject.containsKey("mainImage")) {
                data.setMainImage(jsonObject.getBoolean("mainImage"));
            }
        }
        JSONArray array = json.getJSONArray("data");
        if (array != null && !array.isEmpty()) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                if (object.containsKey("member")) {
                    String group = object.getString("group");
                    List<PropertyMember> members = JSON.parseArray(object.getJSONArray("member").toJSONString(), PropertyMember.class);
                    if ("categoryProperty".equalsIgnoreCase(group)) {
                        ProductPropertyInfo propertyInfo = renderInfo.getCategoryPropertyInfo();
                        if (propertyInfo != null) {
                            mergeIntoInfo(propertyInfo, members);
                        }
                    } else if ("skuProperty".equalsIgnoreCase(group)) {
                        ProductPropertyInfo propertyInfo = renderInfo.getSkuPropertyInfo();
                        if (propertyInfo != null) {
                            mergeIntoInfo(propertyInfo, members);
                        }
                    }
                }
            }
        }
        postEvent(EVENT_BASE, new Pair<>("edit", renderInfo));
    }

    //发送拿优化结果的请求
    public void requestOptimize(String productId, JSONArray files, boolean autoGenerate) {
        // extParam is stored among the global values before buildProductJson runs below.
        if (extraJson != null && !extraJson.isEmpty()) {
            putGlobalValue("extParam", extraJson);
        }

        // catId stays null when there is no native data or category path, and requestPublishAsync
        // still puts the key with that null value.
        String catId = null;
        NativeData nativeData = renderInfo.getNativeData();
        if (nativeData != null) {
            Category category = nativeData.getCategoryPath();
            if (category != null) {
                catId = String.valueOf(category.id);
            }
        }

        Observable<JSONObject> qualityRequest = requestPublishAsync(productId, "contentQualityApp", catId,
                buildProductJson(productId, files, renderInfo));

        // Without autoGenerate no recommendation call is made; an empty object is emitted at once
        // so zip still has two sources, and the second half of the pair becomes null.
        Observable<JSONObject> recommendRequest = autoGenerate ? requestPublishAsync(productId, "optimizerRecommendAsync", catId,
                null) : Observable.just(new JSONObject());

        // zip waits for both requests. Each source turns its errors into an empty object, so
        // onQualityError is reached only by a failure after that, such as an exception thrown by
        // the combiner.
        this.disposables.add(Observable.zip(qualityRequest, recommendRequest,
                ProductOptimizeViewModel::parseQualityPair)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                        pair -> onQualityResult(autoGenerate, pair),
                        this::onQualityError));
    }

    /**
     * Every optimize call uses the same api and differs only by optType. The parser returns the
     * response's data object, or an empty one when it is missing or parsing fails. Stream errors
     * also become an empty object, so this observable emits no error. jsonBody is sent only when
     * it is non-empty.
     */
    public Observable<JSONObject> requestPublishAsync(String productId, String optType, String catId, @Nullable String jsonBody) {
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("optType", optType);
        params.put("catId", catId);
        params.put("from", "MOBILE_APP");
        if (!TextUtils.isEmpty(jsonBody)) {
            params.put("jsonBody", jsonBody);
        }

        RequestObservable<JSONObject> observable = new RequestBuilder<JSONObject>()
                .setParser(new IParser<JSONObject>() {
                    @Override
                    public JSONObject parse(org.json.JSONObject response) throws JSONException {
                        try {
                            JSONObject responseJson = JSON.parseObject(response.toString());
                            JSONObject dataJson = responseJson.getJSONObject("data");
                            if (dataJson != null) {
                                return dataJson;
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        return new JSONObject();
                    }
                })
                .setApi("mtop.lazada.merchant.optimize.product.publish.async")
                .setParams(params)
                .setRemote(true)
                .build();
        return Observable.create(observable)
                .subscribeOn(SchedulerProvider.io())
                .onErrorReturn(ProductOptimizeViewModel::emptyJsonOnError);
    }

    public void submitAsync(@Nullable String title, JSONArray files) {
        // EVENT_SIZE_CHART is posted before the body is built or sent.
        postEvent(EVENT_SIZE_CHART, "");
        String productId = null;
        // productId here is the id of the native category path, and it stays null without native
        // data or a category.
        NativeData nativeData = renderInfo.getNativeData();
        if (nativeData != null) {
            Category category = nativeData.getCategoryPath();
            if (category != null) {
                productId = String.valueOf(category.id);
            }
        }
        submitPublish(productId, buildProductJson(title, files, renderInfo));
    }

    @Override
    public JSONObject buildProductAttributes(RenderInfo renderInfo) {
        if (renderInfo == null || renderInfo.getCategoryPropertyInfo() == null) {
            return null;
        }
        JSONObject root = new JSONObject();
        List<PropertyMember> members = renderInfo.getCategoryPropertyInfo().member;
        if (members == null || members.isEmpty()) {
            return root;
        }
        boolean relatedBrand = false;
        for (PropertyMember member : members) {
            if (member.name == null) {
                continue;
            }
            if (member.name.startsWith("p-")) {
                Object value = UIValueHelper.getMemberValue(member);
                root.put(member.name, value);
            }
            if (member.name.equals("p-20000")) {
                relatedBrand = true;
            }
        }
        if(!relatedBrand) {
            //没有品牌，就给个无品牌
            root.put("p-20000", BrandBean.getNoBrandValue());
        }
        return root;
    }

    // 拉取商品编辑渲染数据
    public void loadRenderInfo(String productId) {
        // Posted before the request starts, as submitAsync also does.
        postEvent(EVENT_SIZE_CHART, "");
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId);
        params.put("optType", "edit");
        params.put("from", "MOBILE_APP");

        RequestObservable<JSONObject> observable = new RequestBuilder<JSONObject>()
                .setParser(new JsonModelParser())
                .setApi("mtop.lazada.merchant.optimize.product.publish.render.v1")
                .setParams(params)
                .setRemote(true)
                .build();
        // The call and parsing run on io, onRenderSuccess and onRenderError run on the main
        // thread, and the subscription is kept in disposables.
        disposables.add(Observable.create(observable)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(this::onRenderSuccess, this::onRenderError));
    }

    /**
     * productId goes into the categoryId entry of the params, and from is added after the map is
     * built. An error posts an ApiResult on EVENT_WARRANTY holding the return code, the message,
     * the message read from the response and its model json. Success posts EVENT_QUALIFICATION
     * with an empty string. Both paths use postEventAsync.
     */
    public final void submitPublish(String productId, String jsonBody) {
        Map<String, Object> params = buildRequestParams(productId, jsonBody);
        params.put("from", "MOBILE_APP");
        NetUtil.postRequestWithListener("mtop.lazada.merchant.optimize.product.publish.submit", "1.0",
                new JSONObject(params).toJSONString(), new AbsMtopListener() {
                    @Override
                    public void onResponseError(String ret, String msg, org.json.JSONObject response) {
                        JSONObject data = AbsProductViewModel.getModelJson(response);
                        String errorMsg = AbsProductViewModel.getResponseMessage(response);
                        ProductOptimizeViewModel.this.postEventAsync(EVENT_WARRANTY, new ApiResult(ret, msg, errorMsg, data));
                    }

                    @Override
                    public void onResponseSuccess(String ret, String msg, org.json.JSONObject response) {
                        ProductOptimizeViewModel.this.postEventAsync(EVENT_QUALIFICATION, "");
                    }
                });
    }

    @Override
    public String buildProductJsonWithCategory(String productId, JSONArray files, Category category, RenderInfo renderInfo) {
        JSONObject global = getGlobalJson(renderInfo);
        JSONObject attributes = buildProductAttributes(renderInfo);
        JSONObject cascade = getCascadeParentJson(renderInfo);
        Map<String, Object> propData = buildPropertyMap(renderInfo);
        JSONArray propertyArray = parseMemberArray(renderInfo);
        String version = getPrimaryValue();
        JSONObject chart = getStandardSizeChartJson(renderInfo);
        NativeData nativeData = renderInfo.getNativeData();
        ProductJsonBuilder builder = ProductJsonBuilder.build(
                nativeData.getTitle(),
                nativeData.getDescription(),
                version,
                propertyArray,
                global,
                nativeData.getMainImages(),
                attributes,
                cascade,
                propData,
                files,
                nativeData.getSkuList(),
                chart,
                category,
                productId
        );
        return JSON.toJSONString(builder, SerializerFeature.WriteMapNullValue);
    }
}
