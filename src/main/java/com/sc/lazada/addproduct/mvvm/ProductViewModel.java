/*
 * Drives a product form through its server round trips: it asks the render API for the form,
 * re-renders when the category is switched or a suggestion arrives, submits the product, edit or
 * draft, and polls for generated images after a smart-listing render. Requests built with
 * RequestBuilder are subscribed on the io scheduler, delivered on the main thread and added to the
 * inherited disposables. The submit calls go through NetUtil listeners instead. Results reach the
 * UI only as posted or dispatched events, keyed by the int ids declared here and by inherited
 * EVENT_ constants. The shared state is renderInfo, which every render callback fills and later
 * steps read; productSource, which picks the submit path and tags each tracking event; and
 * imageUrls, which exists only while an image poll is running.
 */
package com.sc.lazada.addproduct.mvvm;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestObservable;
import com.global.seller.center.middleware.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.sc.lazada.addproduct.AppKeyHelper;
import com.sc.lazada.addproduct.CategoryParser;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.bean.ImageBean;
import com.sc.lazada.addproduct.bean.NativeData;
import com.sc.lazada.addproduct.bean.ProductPropertyInfo;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.RenderInfo;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.helper.ProductSource;
import com.sc.lazada.addproduct.util.ProductHelper;


import tracking.AnalyticsTracker;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.locale2.CountryLocale;

import org.json.JSONException;

import param.ParamHelper;

import net.bravavo.JsonModelParser;

import prefs.UserPreferences;

import result.ApiResult;

import io.reactivex.Observable;

import app.threading.SchedulerProvider;

import service.ServiceLocator;

import app.product.track.ProductTrackEvent;
import app.product.track.PublishRenderTrack;
import app.product.track.PublishSubmitTrack;
import app.product.track.SaveDraftTrack;
import app.product.track.UpdateRenderTrack;
import app.product.track.UpdateSubmitTrack;

import addproduct.tracking.AddProductTracker;

import app.scheduler.UiSchedulers;

import video.gallery.VideoGalleryApi;

/**
 * Builds on AbsProductViewModel, whose renderInfo, extraJson, disposables, eventCounter,
 * postEvent, dispatchEvent, putGlobalValue, getGlobalJson and JSON builders are used throughout.
 */
public class ProductViewModel extends AbsProductViewModel {

    /**
     * Each id is taken from the shared static eventCounter in declaration order, so it follows
     * every id claimed before it. If eventCounter were 10 at this point, submitSuccessEvent would
     * be 10, submitErrorEvent 11 and videoResultEvent 12. Moving or inserting a line here
     * therefore renumbers every event below it.
     */
    public static final int submitSuccessEvent = eventCounter++;
    public static final int submitErrorEvent = eventCounter++;
    public static final int videoResultEvent = eventCounter++;

    public static final int draftSavedEvent = eventCounter++;
    public static final int draftSubmitErrorEvent = eventCounter++;

    public static final int recommendCategoryEvent = eventCounter++;
    public static final int categorySelectedEvent = eventCounter++;
    public static final int generatedCategoryEvent = eventCounter++;

    public static final int imageQueryProgressEvent = eventCounter++;
    public static final int aigcContentEvent = eventCounter++;
    public static final int aigcImageDoneEvent = eventCounter++;

    public static final int videoGrayEvent = eventCounter++;

    /**
     * While a poll runs, slot 0 holds the original image and slots 1..n the generated ones. It is
     * set to null when the poll finishes. That null makes shouldStopPolling end the interval and
     * turns any late extractImages or onImageQueryResult call into a no-op.
     */
    public String[] imageUrls;
    /**
     * Holds the pending suggestion so the next suggestCategory call can dispose it first. Only the
     * newest title can then update the recommendation.
     */
    public Disposable suggestDisposable;
    /**
     * Chooses which submit path submitByProductSource takes and is copied into every tracking
     * event. It stays ADD_PRODUCT until setProductSource changes it.
     */
    public ProductSource productSource = ProductSource.ADD_PRODUCT;

    /** When each part of the form was last filled in, by key, for the publish tracking. */
    public final Map<String, Long> recordTimes = new HashMap<>();

    /**
     * Uses elapsedRealtime, so a stored value can only be compared with other elapsedRealtime
     * readings. It keeps counting through deep sleep, and a repeated key overwrites the earlier
     * time.
     */
    public void recordTime(String key) {
        recordTimes.put(key, SystemClock.elapsedRealtime());
    }
    /**
     * Set to true by renderAigcCategory and never reset in this class. submitProduct then tags the
     * publish as smartListing unless a quickWin key in extraJson takes priority.
     */
    public boolean isSmartListing = false;

    public ProductViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Submit product according to ProductSource and callback
     *
     * @param draftID id of the product
     * @param attrs   attribute data of the product
     */
    public void submitByProductSource(@Nullable String draftID, final JSONArray attrs) {
        // Posts EVENT_SIZE_CHART with an empty string before any work, as switchCategory,
        // submitDraft, loadVideoGray, renderAigcCategory and renderCategoryWithParams also do.
        postEvent(EVENT_SIZE_CHART, "");
        // extParam is written into the global data only when extraJson has at least one entry, so
        // an empty map leaves any earlier extParam in place.
        if (extraJson != null && !extraJson.isEmpty()) {
            putGlobalValue("extParam", extraJson);
        }
        final int renderType = renderInfo.getRenderType();
        final NativeData nativeData = renderInfo.getNativeData();
        // Dereferences nativeData and its category path directly, so a form that has not been
        // rendered with a category throws NullPointerException here.
        final String categoryId = String.valueOf(nativeData.getCategoryPath().id);
        // ADD_PRODUCT and EDIT_DRAFT both publish with the first SKU's price, and EDIT_DRAFT also
        // marks the global data fromDraft. EDIT_PRODUCT goes through submitEdit with no price. Any
        // other source sends nothing and dispatches no event.
        if (productSource == ProductSource.ADD_PRODUCT) {
            final String sellPrice = getFirstSkuPrice(nativeData);
            submitProduct(renderType, categoryId, buildProductJson(draftID, attrs, renderInfo), sellPrice);
        } else if (productSource == ProductSource.EDIT_PRODUCT) {
            submitEdit(renderType, categoryId, buildProductJson(draftID, attrs, renderInfo));
        } else if (productSource == ProductSource.EDIT_DRAFT) {
            putGlobalValue("fromDraft", true);
            final String sellPrice = getFirstSkuPrice(nativeData);
            submitProduct(renderType, categoryId, buildProductJson(draftID, attrs, renderInfo), sellPrice);
        }
    }

    public void setProductSource(ProductSource productSource) {
        this.productSource = productSource;
    }

    public String getDefaultTitle() {
        return null;
    }

    public void setQualificationProperty(PropertyMember member) {
        // Arrays.asList wraps the single member in a fixed-size list, so mergeIntoInfo and the
        // event receiver see exactly one element.
        List<PropertyMember> members = Arrays.asList(member);
        ProductPropertyInfo propertyInfo = renderInfo.getQualificationProperty();
        // When the render has no qualification group, the member is dropped silently and no event
        // is posted.
        if (propertyInfo != null) {
            mergeIntoInfo(propertyInfo, members);
            postEvent(EVENT_GROUP_RESULT, new Pair<>(propertyInfo.group, members));
        }
    }

    public void onPropertiesResult(Intent intent) {
        // Unchecked cast of the intent's data extra. If the extra holds elements of another type,
        // the mismatch only surfaces when the list is read later.
        List<PropertyMember> members = (List) intent.getSerializableExtra("data");
        ProductPropertyInfo propertyInfo = renderInfo.getPackagePropertyInfo();
        if (propertyInfo != null) {
            mergeIntoInfo(propertyInfo, members);
            postEvent(EVENT_GROUP_RESULT, new Pair<>(propertyInfo.group, members));
        }
    }

    public void onCategorySelected(Category category) {
        // Id 0 is treated as no category here, as it is in requestRender and suggestCategory, so
        // only a real choice reaches the UI.
        if (category != null && category.id != 0) {
            postEvent(categorySelectedEvent, category);
        }
    }

    /**
     * Switch category of the product
     *
     * @param draftID  id of product
     * @param attrs    property data of product
     * @param category the category item to switch
     */
    @SuppressLint("CheckResult")
    public void switchCategory(String draftID, JSONArray attrs, Category category) {
        // Marks fromDraft before the request so that the product JSON built below carries it for a
        // draft being edited.
        postEvent(EVENT_SIZE_CHART, "");
        if (productSource == ProductSource.EDIT_DRAFT) {
            putGlobalValue("fromDraft", true);
        }
        if (extraJson != null && !extraJson.isEmpty()) {
            putGlobalValue("extParam", extraJson);
        }
        // category must be non-null. Its id is sent both as categoryId and inside the product JSON
        // built with the new category.
        String cid = String.valueOf(category.id);
        Map<String, Object> params = buildSubmitParams(cid, buildProductJsonWithCategory(draftID, attrs, category, renderInfo));
        RequestObservable<JSONObject> requestObservable = new RequestBuilder<JSONObject>()
                .setParser(new IParser<JSONObject>() {
                    @Override
                    public JSONObject parse(org.json.JSONObject mtopResponse) throws JSONException {
                        return JSON.parseObject(mtopResponse.toString());
                    }
                })
                .setApi("mtop.global.merchant.platform.product.switch.submit")
                .setData(new JSONObject(params).toJSONString())
                .setNeedLogin(true)
                .setVersion("2.0")
                .build();
        // On success the form is rendered again for the new category through
        // onSwitchCategorySuccess. On failure only EVENT_VIDEO is posted and the current render
        // stays unchanged.
        disposables.add(Observable.create(requestObservable)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                        apiResult -> onSwitchCategorySuccess(draftID, cid, category, "switchCategory", apiResult),
                        throwable -> onSwitchCategoryError(throwable)
                )
        );
    }

    /**
     * Edit the category information of the product
     *
     * @param draftID id of the product
     * @param isDraft is drafted or not of the product
     */
    public void editCategory(String draftID, boolean isDraft) {
        // Re-renders with no category id or title and without a clone. isRecommend is fixed to
        // true, and isDraft and the error-toast flag are passed through.
        requestCategoryRender(draftID, null, "edit", isDraft, true);
    }


    /**
     * Returns "0" when nativeData is null or the SKU list is null or empty. A first SKU whose
     * price is null returns null, not "0".
     */
    public static String getFirstSkuPrice(NativeData nativeData) {
        if (nativeData != null) {
            List<SkuData> skuList = nativeData.getSkuList();
            if (skuList != null && !skuList.isEmpty()) {
                return skuList.get(0).price;
            }
        }
        return "0";
    }
    /**
     * Update recommendations to render layout
     *
     * @param title Title of the product
     * @param type  render type
     */
    @SuppressLint("CheckResult")
    public void requestRender(@Nullable Category category, String title, @AbsProductViewModel.OptType String type) {
        // Without a real category the request is skipped, except for the renderCategory type,
        // which may render with no catId at all.
        if (!TextUtils.equals(type, "renderCategory") && (category == null || category.id == 0)) {
            return;
        }
        // The tracking event is created before the request so the success and failure callbacks
        // can add the elapsed time and commit it.
        final ProductTrackEvent progressEvent = PublishRenderTrack.create().setSource(productSource);
        HashMap<String, String> params = new HashMap<>();
        // Reports on the render that is about to be replaced, so it reads the current renderInfo
        // before the new one arrives.
        reportRenderCategory();
        progressEvent.addParam("optType", type);
        if (category != null) {
            progressEvent.addParam("cid", category.id);
            // catId is sent only when a category is given, which is possible for the
            // renderCategory type only.
            params.put("catId", String.valueOf(category.id));
        }
        params.put("optType", type);
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("title", title);

        params.put("jsonBody", jsonBody.toJSONString());
        ISessionService service = ServiceLocator.getInstance().getService(ISessionService.class);
        // Lets the session service add its own entries to params. They are added after optType and
        // jsonBody, so for any shared key the session's value is the one sent.
        service.buildMap(params);
        // Taken with elapsedRealtime just before subscribing, so the tracked time covers the
        // network call and parsing.
        long start = SystemClock.elapsedRealtime();
        RequestObservable<JSONObject> requestObservable = new RequestBuilder<JSONObject>()
                .setParser(new JsonModelParser())
                .setApi("mtop.lazada.merchant.mobile.product.publish.render.v1")
                .setParams(params)
                .setNeedLogin(true)
                .build();
        disposables.add(Observable.create(requestObservable)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                        apiResult -> onRenderSuccess(category, type, progressEvent, start, apiResult),
                        throwable -> onRenderFailed(progressEvent, start, throwable)
                )
        );
    }


    /**
     * Get and update category information according to the title of the product
     *
     * @param title title of the product
     */
    public void suggestCategory(String title) {
        // Cancels a suggestion still in flight or still being delayed, so a slow answer for an
        // older title cannot overwrite a newer one.
        if (suggestDisposable != null && !suggestDisposable.isDisposed()) {
            suggestDisposable.dispose();
        }
        // Titles shorter than 10 characters are not sent. For example, "Red shirt" (9) is skipped
        // and "Blue shirt" (10) is sent. The UI then gets the current render with the flag true.
        if (TextUtils.isEmpty(title) || title.length() < 10) {
            postEvent(recommendCategoryEvent, new Pair<>(renderInfo, true));
            return;
        }
        // Reads the category path from nativeData without a null check, so this needs a completed
        // render.
        final Category category = renderInfo.getNativeData().getCategoryPath();
        if (category == null || category.id == 0) {
            postEvent(recommendCategoryEvent, new Pair<>(renderInfo, true));
            return;
        }
        final JSONObject jsonParams = new JSONObject();
        jsonParams.put("keyword", title);
        jsonParams.put("optType", "categorySuggestAsyncOpt");
        // _lang is filled from AppKeyHelper.buildAppKey rather than from the locale helper used by
        // buildSubmitParams.
        jsonParams.put("_lang", AppKeyHelper.buildAppKey());
        RequestObservable<List<Category>> requestObservable = new RequestBuilder<List<Category>>()
                .setParser(ProductViewModel::parseCategoryList)
                .setApi("mtop.lazada.merchant.mobile.product.publish.async")
                .setData(jsonParams.toJSONString())
                .setNeedLogin(true)
                .build();
        // delay holds each result for one second after it arrives. A new call disposing
        // suggestDisposable inside that window drops the older answer before it reaches
        // updateRecommendCategory.
        suggestDisposable = Observable.create(requestObservable)
                .delay(1L, TimeUnit.SECONDS)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                        categories -> updateRecommendCategory(category, categories),
                        e -> onRecommendCategoryError(e)
                );
        // Also added to disposables, so clearing that container cancels the suggestion even when
        // suggestCategory is not called again.
        disposables.add(suggestDisposable);
    }

    /**
     * Returns a raw List so the method reference fits the List<Category> parser in
     * suggestCategory; the element type is whatever CategoryParser builds.
     */
    public static List parseCategoryList(org.json.JSONObject object) throws JSONException {
        return CategoryParser.parseCategories(object);
    }

    public void setVideoFromIntent(Intent data) {
        // getStringExtra returns null for an absent extra, so any missing value reaches the
        // ImageBean as null rather than failing here.
        String videoId = data.getStringExtra("videoId");
        String videoLocalPath = data.getStringExtra("videoLocalPath");
        String coverLocalPath = data.getStringExtra("coverLocalPath");
        String coverUrl = data.getStringExtra("coverUrl");
        ImageBean bean = new ImageBean(3, coverLocalPath, videoId, videoLocalPath, coverUrl);
        postEvent(videoResultEvent, bean);
    }

    public void submitDraft(String id, JSONArray attrs) {
        postEvent(EVENT_SIZE_CHART, "");
        if (extraJson != null && !extraJson.isEmpty()) {
            putGlobalValue("extParam", extraJson);
        }
        // The property JSON is built without a draft id; the id goes as a separate draftId
        // parameter, and only when it is non-empty. The category path must already exist, or this
        // throws NullPointerException.
        submitDraftRequest(String.valueOf(renderInfo.getNativeData().getCategoryPath().id), id, buildPropertyParams(attrs, renderInfo));
    }

    /**
     * Start editing the product, rendering it from a clone
     *
     * @param itemId item id of product
     */
    public void startEdit(String itemId) {
        // Renders the existing item as a product (isDraft false) with useClone true, isRecommend
        // true, no category or title, and error toasts enabled.
        renderCategory(itemId, null, true, null, "edit", true, false, true);
    }

    /**
     * Called with the property data from the intent
     *
     * @param intent intent data from the previous page
     */
    public void onPropertyMemberIntent(Intent intent) {
        // The data extra must hold a single PropertyMember. Any other type fails here with
        // ClassCastException.
        setQualificationProperty((PropertyMember) intent.getSerializableExtra("data"));
    }

    /**
     * Called with the warranty data from the intent
     *
     * @param intent intent data from the previous page
     */
    public void onWarrantyResult(Intent intent) {
        // Same merge-and-notify pattern as onPropertiesResult, but against the warranty group. A
        // render without that group drops the result without an event.
        List<PropertyMember> members = (List) intent.getSerializableExtra("data");
        ProductPropertyInfo propertyInfo = renderInfo.getWarrantyPropertyInfo();
        if (propertyInfo != null) {
            mergeIntoInfo(propertyInfo, members);
            postEvent(EVENT_GROUP_RESULT, new Pair<>(propertyInfo.group, members));
        }
    }

    /**
     * Load whether the product video feature is in gray release for the current user
     */
    public void loadVideoGray() {
        postEvent(EVENT_SIZE_CHART, "");
        // The user id is read once before the request, so the cached gray flag is stored and read
        // under the same user even if the session changes meanwhile.
        String userId = ServiceLocator.getInstance().getService(ISessionService.class).getUserId();
        disposables.add(VideoGalleryApi.fetchConfig()
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                        result -> onVideoGrayLoaded(userId, result),
                        e -> onVideoGrayError(userId, e)
                )
        );
    }

    public void renderAigcCategory(JSONObject aigcData, boolean hasImages) {
        postEvent(EVENT_SIZE_CHART, "");
        // Set before the request so that a later submitProduct tags the publish as smartListing,
        // even if this render fails.
        isSmartListing = true;
        final ProductTrackEvent progressEvent = PublishRenderTrack.create().setSource(productSource);
        HashMap<String, String> params = new HashMap<>();
        reportRenderCategory();
        progressEvent.addParam("optType", "renderCategory");
        // Sends neither catId nor a title, so the server renders without a category. The category
        // from the generated content is applied afterwards through switchCategory.
        params.put("optType", "renderCategory");
        ISessionService service = ServiceLocator.getInstance().getService(ISessionService.class);
        service.buildMap(params);
        long start = SystemClock.elapsedRealtime();
        RequestObservable<JSONObject> requestObservable = new RequestBuilder<JSONObject>()
                .setParser(new JsonModelParser())
                .setApi("mtop.lazada.merchant.mobile.product.publish.render.v1")
                .setParams(params)
                .setNeedLogin(true)
                .build();
        disposables.add(Observable.create(requestObservable)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                        apiResult -> onAigcDataReceived(progressEvent, start, aigcData, hasImages, apiResult),
                        throwable -> onRenderCategoryError(progressEvent, start, throwable)
                )
        );
    }

    public final boolean hasQuickWin() {
        // Only the presence of the quickWin key counts; its value is never read.
        return extraJson != null && extraJson.containsKey("quickWin");
    }

    public final boolean isSmartListing() {
        return isSmartListing;
    }

    private void onVideoGrayError(String userId, Throwable e) throws Exception {
        postEvent(EVENT_VIDEO, "");
        // On failure the last cached answer for this user is used, which is false if no fetch has
        // ever succeeded.
        boolean inGray = UserPreferences.forUser(userId).getBoolean("aidc_video_gray", false);
        postEvent(videoGrayEvent, inGray);
    }

    private void onVideoGrayLoaded(String userId, JSONObject result) throws Exception {
        postEvent(EVENT_VIDEO, "");
        // A response without data or without inGray counts as false, and that false is cached,
        // replacing an earlier true.
        boolean inGray = false;
        if (result.containsKey("data")) {
            JSONObject data = result.getJSONObject("data");
            if (data.containsKey("inGray")) {
                inGray = data.getBooleanValue("inGray");
            }
        }
        UserPreferences.forUser(userId).putBoolean("aidc_video_gray", inGray);
        postEvent(videoGrayEvent, inGray);
    }

    private void onSwitchCategoryError(Throwable throwable) throws Exception {
        // A failed switch only posts EVENT_VIDEO; renderInfo and the shown category stay as they
        // were.
        postEvent(EVENT_VIDEO, "");
    }

    private void onSwitchCategorySuccess(String draftID, String cid, Category category, String optType, JSONObject result) throws Exception {
        // Carries the title from the current render into the re-render, and it falls back to null
        // when nothing is rendered yet.
        String title = renderInfo != null && renderInfo.getNativeData() != null
                ? renderInfo.getNativeData().getArbitraryTitleNotEmpty() : null;

        // For a draft, every query parameter of the response's context.successUrl is added to the
        // render request. For example, "...?draftId=5&step=2" adds draftId=5 and step=2. These
        // extras overwrite the matching keys built by buildRenderParams.
        if (productSource == ProductSource.EDIT_DRAFT) {
            Map<String, String> params = new HashMap<>();
            JSONObject contextObj = result.getJSONObject("context");
            if (contextObj != null) {
                String successUrl = contextObj.getString("successUrl");
                if (!TextUtils.isEmpty(successUrl)) {
                    try {
                        Uri uri = Uri.parse(successUrl);
                        Set<String> paramNames = uri.getQueryParameterNames();
                        if (paramNames != null && !paramNames.isEmpty()) {
                            for (String name : paramNames) {
                                params.put(name, uri.getQueryParameter(name));
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            // The draft path renders with isDraft true, so draftID is sent as draftId. The other
            // path below sends it as productId. Both paths run without a clone and without error
            // toasts.
            renderCategoryWithParams(draftID, cid, category.isRecommend, title, optType, false, true, false, params);
        } else {
            renderCategory(draftID, cid, category.isRecommend, title, optType, false, false, false);
        }
    }

    private void onRenderSuccess(Category category, String type,
                                 ProductTrackEvent progressEvent, long startTime, JSONObject apiResult) throws Exception {
        // renderData fills renderInfo first, so the EVENT_BASE receiver gets the new form together
        // with the request type.
        renderData(category, apiResult, 0);
        postEvent(EVENT_BASE, new Pair<>(type, renderInfo));
        progressEvent.setTime(SystemClock.elapsedRealtime() - startTime).commitSuccess();
    }

    private void onRenderFailed(ProductTrackEvent progressEvent, long startTime, Throwable throwable) throws Exception {
        // The false in the pair is fixed here, unlike onRenderRecommendError, which forwards a
        // flag from its caller.
        postEvent(EVENT_BRAND, new Pair<>(false, throwable));
        progressEvent.setTime(SystemClock.elapsedRealtime() - startTime).reportFailure(throwable.getMessage());
    }

    private void onAigcDataReceived(ProductTrackEvent progressEvent, long startTime,
                                    JSONObject aigcData, boolean hasImages, JSONObject apiResult) throws Exception {
        String imageQueryKey = null;
        // The render is applied before the AIGC data is read, because the title, the global id and
        // the image updates below all write into the fresh renderInfo.
        renderData(null, apiResult, 0);
        progressEvent.setTime(SystemClock.elapsedRealtime() - startTime).commitSuccess();
        // Without a generatedContent key, nothing below runs and the method ends with the
        // parse-error event.
        if (aigcData != null && !aigcData.isEmpty() && aigcData.containsKey("generatedContent")) {
            JSONObject generatedContent = aigcData.getJSONObject("generatedContent");
            JSONObject originInput = aigcData.getJSONObject("originInput");
            if (hasImages) {
                String images = originInput != null ? originInput.getString("images") : null;
                // Missing keys fall back to one image, one extra query and a 5000 ms interval.
                // imageQueryKey stays null when absent, which makes queryImagesForAigc keep only
                // the original image.
                int imageCount = generatedContent.containsKey("imageCount")
                        ? generatedContent.getIntValue("imageCount") : 1;
                int imageQueryCount = generatedContent.containsKey("imageQueryCount")
                        ? generatedContent.getIntValue("imageQueryCount") : 1;
                int imageQueryTime = generatedContent.containsKey("imageQueryTime")
                        ? generatedContent.getIntValue("imageQueryTime") : 5000;
                imageQueryKey = generatedContent.containsKey("imageQueryKey")
                        ? generatedContent.getString("imageQueryKey") : imageQueryKey;
                queryImagesForAigc(images, imageQueryKey, imageCount, imageQueryCount, imageQueryTime);
            }
            // The category switch runs only when the generated content names a category, the catId
            // is non-zero and the global data carries an id. Otherwise the parse-error event below
            // is posted, even if an image poll was already started above.
            if (generatedContent.containsKey("category")) {
                long catId = generatedContent.getJSONObject("category").getLong("catId");
                // The generated title is stored on nativeData before switching, which is where
                // onSwitchCategorySuccess reads the title for the next render.
                renderInfo.getNativeData().setTitle(generatedContent.getString("title"));
                JSONObject uniformJson = getGlobalJson(renderInfo);
                if (catId != 0 && uniformJson != null && uniformJson.containsKey("id")) {
                    String productId = uniformJson.getString("id");
                    // The global id is used as the draft id of the switch and is also posted so
                    // the UI knows which product the generated category belongs to.
                    postEvent(generatedCategoryEvent, productId);
                    JSONObject valueObj = new JSONObject();
                    valueObj.put("aigcData", aigcData);
                    // The AIGC payload is stored under value.aigcData before the switch, because
                    // onImageQueryResult later looks for it there to attach the generated image
                    // list.
                    putGlobalValue("value", valueObj);
                    // Builds a minimal category from the id alone, marked leaf, active and
                    // enabled. isRecommend keeps its default.
                    Category category = new Category();
                    category.id = catId;
                    category.leaf = true;
                    category.disabled = false;
                    category.active = true;
                    // An empty attribute array is sent, so the switch carries no properties beyond
                    // what the product JSON builder adds from renderInfo.
                    switchCategory(productId, new JSONArray(), category);
                    // Returning here skips the parse-error event; the outcome of the switch is
                    // reported by its own callbacks.
                    return;
                }
            }
        }
        postEvent(EVENT_BRAND, new Pair<>(false, new Throwable("Data parse error")));
    }

    private void onRenderCategoryError(ProductTrackEvent progressEvent, long startTime, Throwable throwable) throws Exception {
        // Same reporting as onRenderFailed, used for the smart-listing render.
        postEvent(EVENT_BRAND, new Pair<>(false, throwable));
        progressEvent.setTime(SystemClock.elapsedRealtime() - startTime).reportFailure(throwable.getMessage());
    }

    private void onRenderRecommendError(boolean isRecommend, String cid,
                                        long startTime, Throwable throwable) throws Exception {
        // The boolean posted first is whatever the caller passed, which renderCategoryWithParams
        // fills with its showErrToast flag.
        postEvent(EVENT_BRAND, new Pair<>(isRecommend, throwable));
        UpdateRenderTrack.create()
                .setSource(productSource)
                .addParam("cid", cid)
                .setTime(SystemClock.elapsedRealtime() - startTime)
                .reportFailure(throwable.getMessage());
    }

    private void onRenderRecommendSuccess(boolean isRecommend, String type, String cid,
                                          long startTime, JSONObject apiResult) throws Exception {
        // Unlike the other render callbacks, which call renderData with 0, this path calls render
        // with 2 and rebuilds renderInfo from the response.
        render(apiResult, 2);
        NativeData nativeData = renderInfo.getNativeData();
        if (nativeData != null) {
            Category category = nativeData.getCategoryPath();
            if (category != null) {
                // The recommend flag comes from the caller, because the fresh category path from
                // the server does not keep the value set by updateRecommendCategory.
                category.isRecommend = isRecommend;
            }
            // While an image poll is running, the current slots are written back into the new
            // render so the main images survive the switch. Empty slots appear as placeholders.
            if (imageUrls != null) {
                updateMainImages(imageUrls);
            }
        }

        postEvent(EVENT_BASE, new Pair<>(type, renderInfo));
        UpdateRenderTrack.create()
                .setSource(productSource)
                .addParam("cid", cid)
                .setTime(SystemClock.elapsedRealtime() - startTime)
                .commitSuccess();
    }

    public static void onRecommendCategoryError(Throwable throwable) throws Exception {
        // The error code falls back to "-1" for anything that is not an MTOP response error, such
        // as a timeout or a parse failure.
        String errorCode = throwable instanceof MtopResponseErrorException
                ? ((MtopResponseErrorException) throwable).getCode()
                : "-1";
        AppMonitor.Alarm.commitFail(
                "Page_lightAddProduct",
                "get_recommend_category",
                errorCode,
                throwable.getMessage()
        );
    }

    private void updateRecommendCategory(Category category, List<Category> categories) throws Exception {
        boolean isRecommend = false;
        // A category counts as recommended only when its id appears in the suggested list. An
        // empty list leaves it false.
        if (!categories.isEmpty()) {
            for (Category c : categories) {
                if (c.id == category.id) {
                    isRecommend = true;
                    break;
                }
            }
        }
        // Mutates the category object taken from the render when the suggestion started, which may
        // no longer be the current path if the form was re-rendered meanwhile.
        category.isRecommend = isRecommend;
        postEvent(recommendCategoryEvent, new Pair<>(renderInfo, isRecommend));
        AppMonitor.Alarm.commitSuccess(
                "Page_lightAddProduct",
                "get_recommend_category"
        );
    }

    private ObservableSource<String[]> pollImageQuery(ObservableOnSubscribe<JSONObject> source, Long x) throws Exception {
        // Each tick subscribes to the same source again, which sends a new query. An error becomes
        // an empty array, so one failed query does not end the interval.
        return Observable.create(source)
                .map(this::extractImages)
                .onErrorReturnItem(new String[0]);
    }

    private boolean shouldStopPolling(AtomicInteger index, int max) throws Exception {
        // getAndIncrement lets max+1 ticks through. With max 2 the checks read 0, 1 and 2;
        // takeUntil still emits the tick that returned true and then completes, for three queries
        // in all. Clearing imageUrls ends polling at the next tick.
        return index.getAndIncrement() >= max || imageUrls == null;
    }

    private String[] extractImages(JSONObject result) throws Exception {
        // The poll may still deliver after onImageQueryResult has cleared imageUrls; the empty
        // array makes that late result a no-op.
        if (imageUrls == null) {
            return new String[0];
        }
        if (result.containsKey("model")) {
            JSONObject model = result.getJSONObject("model");
            if (model.containsKey("image")) {
                try {
                    // The original image is kept if it was already set, and only filled from
                    // originalImage when slot 0 is still empty.
                    if (imageUrls[0] == null) {
                        imageUrls[0] = model.getString("originalImage");
                    }
                    List<String> images = JSON.parseArray(model.getJSONArray("image").toJSONString(), String.class);
                    if (images != null && !images.isEmpty()) {
                        // Copies at most as many images as there are generated slots. With
                        // imageUrls of length 3 and a response of [a, b, c], size is min(3, 2) =
                        // 2, so slots 1 and 2 become a and b and c is dropped. Slots are filled
                        // from 1 with no gaps.
                        int size = Math.min(images.size(), imageUrls.length - 1);
                        for (int offset = 0; offset < size; offset++) {
                            imageUrls[offset + 1] = images.get(offset);
                        }
                    }
                } catch (Exception e) {
                    // A malformed image list is printed and skipped, and the array is returned as
                    // filled so far.
                    e.printStackTrace();
                }
            }
        }
        // Returns the shared imageUrls array itself rather than a copy, so the result and the
        // field are the same object.
        return imageUrls;
    }

    private void onImageQueryResult(AtomicInteger index, int max, String imageQueryKey, String originalImage, String[] result) throws Exception {
        if (imageUrls == null) {
            return;
        }
        // The poll is finished when the index shows the last query has run, or when the last slot
        // is filled early. With max 2 and index 3 after the third tick, 3 - 1 = 2 >= 2 is true.
        boolean isFinished = (index.get() - 1) >= max || imageUrls[imageUrls.length - 1] != null;
        // Empty results from failed queries or a cleared array skip the image update, but can
        // still finish the poll.
        if (result.length > 0) {
            updateMainImages(imageUrls);
        }
        if (isFinished) {
            // Success needs at least one generated image in slot 1; the original in slot 0 does
            // not count.
            boolean isSuccess = imageUrls.length > 1 && imageUrls[1] != null;
            HashMap<String, String> params = new HashMap<>();
            params.put("success", String.valueOf(isSuccess ? 0 : 1));
            params.put("imageQueryKey", imageQueryKey);
            if (!isSuccess) {
                // On failure the form falls back to the original image alone. The success flag
                // sent is "1".
                updateMainImages(new String[]{originalImage});
            } else {
                // Drop trailing slots that received no image
                int realLength = imageUrls.length;
                if (imageUrls[imageUrls.length - 1] == null) {
                    for (int offset = imageUrls.length; offset > 0; offset--) {
                        if (imageUrls[offset - 1] != null) {
                            realLength = offset;
                            break;
                        }
                    }
                }
                int length = realLength - 1;
                String[] urls = new String[length];
                System.arraycopy(imageUrls, 1, urls, 0, length);
                updateMainImages(urls);
                // Update images to global data
                final JSONObject globalValue = getGlobalJson(renderInfo);
                // The global AIGC data is updated only when onAigcDataReceived stored
                // value.aigcData. The generated list is then written back under the aigcData key.
                if (globalValue != null) {
                    final JSONObject valueObj = globalValue.getJSONObject("value");
                    if (valueObj != null) {
                        final JSONObject aigcData = valueObj.getJSONObject("aigcData");
                        if (aigcData != null) {
                            final JSONArray generatedImage = new JSONArray();
                            generatedImage.addAll(Arrays.asList(urls));
                            aigcData.put("generatedImage", generatedImage);
                            putGlobalValue("aigcData", aigcData);
                        }
                    }
                }
                params.put("imageNum", String.valueOf(length));
            }
            AnalyticsTracker.sendEventWithProperties("Page_lightAddProduct", "aigc_image_generated", params);
            // Clearing the field ends polling at the next tick and makes later results no-ops, so
            // the events below are posted once per poll.
            imageUrls = null;
            postEvent(aigcContentEvent, renderInfo.getNativeData());
            postEvent(aigcImageDoneEvent, isSuccess);
        }
    }

    public final long getRenderElapsed() {
        long startTime = renderInfo.getRenderTime();
        // Subtracts the render time from System.currentTimeMillis, so it depends on wall-clock
        // time. Unlike the elapsedRealtime timings elsewhere, it shifts if the device clock is
        // changed.
        return System.currentTimeMillis() - startTime;
    }

    public static long getElapsedSinceRender(ProductViewModel model) {
        // Lets the anonymous listeners read the elapsed time through the enclosing instance.
        return model.getRenderElapsed();
    }

    public static ProductSource getProductSource(ProductViewModel model) {
        return model.productSource;
    }

    public static String getTraceId(org.json.JSONObject object) {
        return parseTraceId(object);
    }

    public static String parseTraceId(org.json.JSONObject object) {
        if (object != null) {
            // Round-trips the org.json object through a string into fastjson, then reads
            // extra.traceId. Any missing level gives null.
            JSONObject response = JSON.parseObject(object.toString());
            if (response != null) {
                JSONObject extra = response.getJSONObject("extra");
                if (extra != null) {
                    return extra.getString("traceId");
                }
            }
        }
        return null;
    }

    public static HashMap<String, String> buildRenderParams(String itemId, String cid, String title, String optType, boolean isDraft) {
        HashMap<String, String> params = new HashMap<>();
        // Session entries go in first, so draftId, productId, catId, optType and jsonBody written
        // afterwards override any session value with the same key.
        ServiceLocator.getInstance().getService(ISessionService.class).buildMap(params);
        // The item id is sent as draftId or as productId, never both. For example, ("7", null, "",
        // "edit", true) yields the session entries plus draftId=7 and optType=edit.
        if (isDraft) {
            params.put("draftId", itemId);
        } else {
            params.put("productId", itemId);
        }
        if (cid != null) {
            params.put("catId", cid);
        }
        if (optType != null) {
            params.put("optType", optType);
        }
        // An empty or null title leaves jsonBody out entirely rather than sending a title with no
        // value.
        if (!TextUtils.isEmpty(title)) {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("title", title);
            params.put("jsonBody", jsonBody.toJSONString());
        }
        return params;
    }

    public static Map<String, Object> buildSubmitParams(String categoryId, String json) {
        HashMap<String, Object> params = new HashMap<>();
        // The product JSON travels as a string value inside the request body, not as a nested
        // object.
        params.put("json", json);
        params.put("categoryId", categoryId);
        params.put("language", CountryLocale.getStoredLanguageName());
        params.put("sellerId", ServiceLocator.getInstance().getService(ISessionService.class).getSellerId());
        params.put("userId", ServiceLocator.getInstance().getService(ISessionService.class).getUserId());
        return params;
    }

    public final String buildPropertyParams(JSONArray attrs, RenderInfo info) {
        // Same as buildProductJson with no draft id, which submitDraftRequest supplies as a
        // separate parameter.
        return buildProductJson(null, attrs, info);
    }

    public final void submitProduct(int renderType, final String cid, String product, final String sellPrice) {
        long start = SystemClock.elapsedRealtime();
        String source = null;
        // quickWin takes priority over smartListing. When neither applies, the source stays null
        // for both trackers.
        if (hasQuickWin()) {
            source = "opportunityCenter";
        } else if (isSmartListing()) {
            source = "smartListing";
        }
        final String tmpSource = source;
        AddProductTracker.trackPublishClick(tmpSource);
        Map<String, Object> params = buildSubmitParams(cid, product);
        NetUtil.postRequestWithListener("mtop.lazada.global.merchant.mobile.product.publish.submit",
                "2.0", new JSONObject(params).toJSONString(), new AbsMtopListener() {

                    @Override
                    public void onResponseSuccess(String retType, String retCode, org.json.JSONObject apiResult) {
                        // optTime counts from the form's render on the wall clock, while time
                        // counts from the submit tap on elapsedRealtime.
                        long optTime = getElapsedSinceRender(ProductViewModel.this);
                        long time = SystemClock.elapsedRealtime() - start;
                        AddProductTracker.trackPublishResult(renderType, optTime, tmpSource, true);
                        // Navigates to the success screen with the response, the normalised
                        // product JSON and the first SKU price, and only then tells the form it
                        // succeeded.
                        ProductHelper.navigateToAddSuccess(JSON.parseObject(apiResult.toString()), ParamHelper.normalize(product), sellPrice);
                        dispatchEvent(submitSuccessEvent, "");
                        PublishSubmitTrack.create()
                                .setSource(getProductSource(ProductViewModel.this))
                                .addParam("cid", cid)
                                .addParam("opt_time", optTime)
                                .setTime(time)
                                .commitSuccess();
                    }

                    @Override
                    public void onResponseError(String retType, String retCode, org.json.JSONObject apiResult) {
                        long optTime = getElapsedSinceRender(ProductViewModel.this);
                        long time = SystemClock.elapsedRealtime() - start;
                        AddProductTracker.trackPublishResult(renderType, optTime, tmpSource, false);
                        // The error model and message are read from the raw response and handed to
                        // the UI as an ApiResult, with the same model echoed into tracking.
                        JSONObject model = getModelJson(apiResult);
                        String message = getResponseMessage(apiResult);
                        dispatchEvent(submitErrorEvent, new ApiResult(retType, retCode, message, model));
                        PublishSubmitTrack.create()
                                .setSource(getProductSource(ProductViewModel.this))
                                .addParam("cid", cid)
                                .addParam("rsp_mdl", model == null ? "" : model.toJSONString())
                                .addParam("opt_time", optTime)
                                .addParam("traceId", getTraceId(apiResult))
                                .setTime(time)
                                .commitFailure(retType, retCode);
                    }
                });
    }


    public final void submitDraftRequest(String cid, String draftID, String productJsonParams) {
        long start = SystemClock.elapsedRealtime();
        Map<String, Object> params = buildSubmitParams(cid, productJsonParams);
        // An empty draft id is left out, so the first save creates a new draft and later saves
        // pass the id returned here.
        if (!TextUtils.isEmpty(draftID)) {
            params.put("draftId", draftID);
        }
        NetUtil.postRequestWithListener("mtop.lazada.global.merchant.mobile.product.draft.submit",
                "2.0", new JSONObject(params).toJSONString(), new AbsMtopListener() {

                    @Override
                    public void onResponseSuccess(String retType, String retCode, org.json.JSONObject apiResult) {
                        // Only a non-empty model string counts as saved. A success response
                        // without one dispatches no event and records no tracking.
                        String id = apiResult != null ? apiResult.optString("model") : null;
                        if (!TextUtils.isEmpty(id)) {
                            // The returned id and the fromDraft flag are stored in the global
                            // data, so later product JSON built from renderInfo carries them.
                            putGlobalValue("fromDraft", true);
                            putGlobalValue("id", id);
                            dispatchEvent(draftSavedEvent, id);
                            SaveDraftTrack.create()
                                    .setSource(getProductSource(ProductViewModel.this))
                                    .setTime(SystemClock.elapsedRealtime() - start)
                                    .commitSuccess();
                        }
                    }

                    @Override
                    public void onResponseError(String retType, String retCode, org.json.JSONObject apiResult) {
                        JSONObject model = getModelJson(apiResult);
                        String message = getResponseMessage(apiResult);
                        dispatchEvent(draftSubmitErrorEvent, new ApiResult(retType, retCode, message, model));
                        SaveDraftTrack.create()
                                .setSource(getProductSource(ProductViewModel.this))
                                .addParam("traceId", getTraceId(apiResult))
                                .setTime(SystemClock.elapsedRealtime() - start)
                                .commitFailure(retType, retCode);
                    }
                });
    }

    public final void submitEdit(int renderType, String cid, String productJsonParams) {
        long start = SystemClock.elapsedRealtime();
        AddProductTracker.trackUpdateClick();

        Map<String, Object> params = buildSubmitParams(cid, productJsonParams);

        // Uses the same publish endpoint as submitProduct; only the tracking and the events
        // differ.
        NetUtil.postRequestWithListener("mtop.lazada.global.merchant.mobile.product.publish.submit",
                "2.0", new JSONObject(params).toJSONString(), new AbsMtopListener() {

                    @Override
                    public void onResponseSuccess(String s, String s1, org.json.JSONObject jsonObject) {
                        long optTime = getElapsedSinceRender(ProductViewModel.this);
                        long time = SystemClock.elapsedRealtime() - start;
                        AddProductTracker.trackUpdateResult(renderType, optTime, true);
                        // On success this dispatches EVENT_QUALIFICATION with an empty string. It
                        // does not navigate, which differs from submitProduct.
                        dispatchEvent(EVENT_QUALIFICATION, "");
                        UpdateSubmitTrack.create()
                                .setSource(getProductSource(ProductViewModel.this))
                                .addParam("cid", cid)
                                .addParam("opt_time", optTime)
                                .setTime(time)
                                .commitSuccess();
                    }

                    @Override
                    public void onResponseError(String retType, String retCode, org.json.JSONObject apiResult) {
                        long optTime = getElapsedSinceRender(ProductViewModel.this);
                        long time = SystemClock.elapsedRealtime() - start;
                        AddProductTracker.trackUpdateResult(renderType, optTime, false);
                        JSONObject model = getModelJson(apiResult);
                        String message = getResponseMessage(apiResult);
                        // On failure the ApiResult is dispatched under EVENT_WARRANTY rather than
                        // submitErrorEvent.
                        dispatchEvent(EVENT_WARRANTY, new ApiResult(retType, retCode, message, model));
                        UpdateSubmitTrack.create()
                                .setSource(getProductSource(ProductViewModel.this))
                                .addParam("cid", cid)
                                .addParam("rsp_mdl", model == null ? "" : model.toJSONString())
                                .addParam("opt_time", optTime)
                                .addParam("traceId", getTraceId(apiResult))
                                .setTime(time)
                                .commitFailure(retType, retCode);
                    }
                });
    }

    public final void reportRenderCategory() {
        // Reports only for render type 1. Requires nativeData to be present; a missing category
        // path reports an empty cid.
        if (renderInfo.getRenderType() == 1) {
            final Category category = renderInfo.getNativeData().getCategoryPath();
            String cid = category != null ? String.valueOf(category.id) : "";
            AddProductTracker.trackSmartRenderInaccurate(cid);
        }
    }

    @SuppressLint("CheckResult")
    public final void requestCategoryRender(String itemId,
                                            String cid,
                                            String optType,
                                            boolean isDraft,
                                            boolean showErrToast) {
        // Wraps renderCategory with isRecommend true, no title and no clone.
        renderCategory(itemId, cid, true, null, optType, false, isDraft, showErrToast);
    }

    @SuppressLint("CheckResult")
    public final void renderCategory(final String itemId,
                                     final String cid,
                                     final boolean isRecommend,
                                     final String title,
                                     final String optType,
                                     boolean useClone,
                                     boolean isDraft,
                                     boolean showErrToast) {
        // The same render with no extra parameters.
        renderCategoryWithParams(itemId, cid, isRecommend, title, optType, useClone, isDraft, showErrToast, null);
    }


    public final void renderCategoryWithParams(final String itemId,
                                               final String cid,
                                               final boolean isRecommend,
                                               final String title,
                                               final String optType,
                                               boolean useClone,
                                               boolean isDraft,
                                               boolean showErrToast,
                                               final Map<String, String> extraParams) {
        postEvent(EVENT_SIZE_CHART, "");
        long start = SystemClock.elapsedRealtime();
        // Order matters: built parameters come first, then the caller's extras overwrite them, and
        // useClone is written last so it cannot be overridden.
        HashMap<String, String> params = buildRenderParams(itemId, cid, title, optType, isDraft);
        if (extraParams != null && !extraParams.isEmpty()) {
            params.putAll(extraParams);
        }
        if (useClone) {
            params.put("useClone", String.valueOf(true));
        }
        RequestObservable<JSONObject> requestObservable = new RequestBuilder<JSONObject>()
                .setParser(new JsonModelParser())
                .setApi("mtop.lazada.merchant.mobile.product.publish.render.v1")
                .setParams(params)
                .setNeedLogin(true)
                .build();
        // Success re-renders through onRenderRecommendSuccess, which posts EVENT_BASE with
        // optType. Failure posts EVENT_BRAND with the showErrToast flag.
        disposables.add(Observable.create(requestObservable)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(
                        apiResult -> onRenderRecommendSuccess(isRecommend, optType, cid, start, apiResult),
                        throwable -> onRenderRecommendError(showErrToast, cid, start, throwable)
                )
        );
    }


    public final void queryImagesForAigc(String originalImage, String imageQueryKey, int imageNum, int max, int interval) {
        if (TextUtils.isEmpty(imageQueryKey)) {
            // Without a task key there is nothing to poll, so only slot 0 is allocated for the
            // original image.
            imageNum = 0;
        }
        // One slot more than the expected count, because slot 0 is the original. An imageNum of 4
        // gives 5 slots.
        imageUrls = new String[imageNum + 1];
        if (!TextUtils.isEmpty(originalImage)) {
            imageUrls[0] = originalImage;
        }
        // When no poll starts, imageUrls stays as a one-slot array. A later
        // onRenderRecommendSuccess then writes it back as the main images.
        if (TextUtils.isEmpty(imageQueryKey) || imageNum <= 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("taskKey", imageQueryKey);
        ObservableOnSubscribe<JSONObject> source = new RequestBuilder<JSONObject>()
                .setParser(new IParser<JSONObject>() {
                    @Override
                    public JSONObject parse(org.json.JSONObject mtopResponse) throws JSONException {
                        return JSON.parseObject(mtopResponse.toString());
                    }
                })
                .setApi("mtop.lazada.merchant.aigc.scene.image.query2")
                .setParams(params)
                .setNeedLogin(true)
                .build();
        AtomicInteger index = new AtomicInteger(0);
        // Posts the image count and the total wait in whole seconds, assuming all max+1 queries
        // run. With max 1 and interval 5000 this gives 2 × 5000 / 1000 = 10; integer division
        // truncates, so max 0 with interval 1500 gives 1.
        postEvent(imageQueryProgressEvent, new Pair<>(imageNum, (max + 1) * interval / 1000));
        // The first query fires only after one interval, not immediately. The stop check runs
        // before each query is made.
        disposables.add(Observable.interval(interval, TimeUnit.MILLISECONDS)
                .takeUntil((Long x) -> shouldStopPolling(index, max))
                .subscribeOn(SchedulerProvider.io())
                .flatMap(x -> pollImageQuery(source, x))
                .observeOn(UiSchedulers.mainThread())
                .subscribe(result -> onImageQueryResult(index, max, imageQueryKey, originalImage, result))
        );

    }

    public final void updateMainImages(String[] images) {
        // Replaces the whole main-image list. A null slot becomes an ImageBean of type 1 with a
        // null url, and any other slot becomes type 2 with its url. For example, [o, null] yields
        // two beans of types 2 and 1.
        NativeData nativeData = renderInfo.getNativeData();
        ArrayList<ImageBean> dataList = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            final ImageBean imageBean = new ImageBean();
            if (images[i] == null) {
                imageBean.type = 1;
            } else {
                imageBean.type = 2;
            }
            imageBean.url = images[i];
            dataList.add(imageBean);
        }
        nativeData.setMainImages(dataList);
    }

}
