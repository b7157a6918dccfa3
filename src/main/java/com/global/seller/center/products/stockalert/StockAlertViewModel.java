/*
 * Holds the state of a stock-alert settings page: it loads product data through a remote request,
 * tracks whether the page is in batch edit mode, decides whether the current settings may be
 * submitted, and posts the submission. Callers first pass the API and parameters to
 * setApiAndRequest, then call fetchStockAlertData, whose result lands in pageData and triggers
 * updateSubmitState. In batch edit mode the shared oosNoticeConfig drives the submittable check
 * and is copied onto every SKU when buildSubmitParams assembles the request. Otherwise the per-SKU
 * settings inside pageData are checked and sent as they are. Results reach observers through
 * LiveData set on the main thread.
 */
package com.global.seller.center.products.stockalert;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestObservable;
import com.global.seller.center.middleware.net.mtop.rxjava2.parse.IParser;
import com.global.seller.center.foundation.router.service.login.ISessionService;

import app.threading.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import service.ServiceLocator;

public class StockAlertViewModel extends ViewModel {

    /**
     * 是否是批量编辑
     */
    public boolean editMode = false;

    /**
     * Name of the load request used by fetchStockAlertData; null until setApiAndRequest runs.
     */
    public String apiName;

    /**
     * 远程请求需要的参数
     */
    public String requestParams;

    /**
     * Holds the loaded "data" object. It is null before the first load finishes and an empty
     * object after a failed load.
     */
    public final MutableLiveData<JSONObject> pageData = new MutableLiveData<>();

    /**
     * Null until updateSubmitState first runs; submitStockAlert treats null the same as false.
     */
    public final MutableLiveData<Boolean> canSubmit = new MutableLiveData<>();

    /**
     * Mirrors editMode and is only set when the mode actually changes.
     */
    public final MutableLiveData<Boolean> editModeLive = new MutableLiveData<>();

    /**
     * Receives true or false once per finished submit request.
     */
    public final MutableLiveData<Boolean> submitSuccess = new MutableLiveData<>();

    /**
     * Collects the load and submit subscriptions so onCleared can cancel any still in flight.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Shared alert settings for batch edit mode, shaped as {"skuOosNotice": {...}}. It is handed
     * out mutable by getOosNoticeConfig, so callers edit it in place, and checkSubmittable reads
     * it at call time.
     */
    public final JSONObject oosNoticeConfig = new JSONObject();

    {
        // Seeds defaults so the config is complete before any edit: a threshold of 10 with the
        // alert switched off.
        JSONObject oos = new JSONObject();
        oos.put("skuOosNoticeThreshold", 10); // 默认显示10
        oos.put("skuOosNoticeEnable", false); // 默认不提醒
        oosNoticeConfig.put("skuOosNotice", oos);
    }

    /**
     * Runs on the main thread. Submit state is recomputed after publishing because, outside edit
     * mode, checkSubmittable reads pageData.
     */
    private void onLoadSuccess(JSONObject data) throws Exception {
        pageData.setValue(data);

        updateSubmitState();
    }

    /**
     * Publishes an empty object so observers still get a value; checkSubmittable then finds no
     * "value" key and returns true.
     */
    private void onLoadError(Throwable e) throws Exception {
        pageData.setValue(new JSONObject());

        updateSubmitState();
    }

    /**
     * Only the success flag is published; the response body is not used.
     */
    private void onSubmitSuccess(JSONObject data) throws Exception {
        submitSuccess.setValue(true);
    }

    private void onSubmitError(Throwable e) throws Exception {
        submitSuccess.setValue(false);
    }

    public void updateSubmitState() {
        canSubmit.setValue(checkSubmittable());
    }

    /**
     * Returns false only when an enabled alert has an empty threshold; a missing key or a disabled
     * alert counts as valid. Edit mode looks only at the shared config. Otherwise each SKU is
     * scanned and the first enabled one with an empty threshold stops the scan. Example: SKUs
     * [{enable:true, threshold:"5"}, {enable:true, threshold:""}] gives false at the second. The
     * threshold is read as a string, so a numeric 0 becomes "0" and counts as filled.
     */
    public final boolean checkSubmittable() {
        if (editMode) {
            if (oosNoticeConfig.containsKey("skuOosNotice")) {
                JSONObject oos = oosNoticeConfig.getJSONObject("skuOosNotice");
                if (oos.getBooleanValue("skuOosNoticeEnable")) {
                    String threshold = oos.getString("skuOosNoticeThreshold");
                    return !TextUtils.isEmpty(threshold);
                }
            }

        } else {
            // With no data loaded yet, or no "value" key, the checks are skipped and the result is
            // true.
            JSONObject data = pageData.getValue();
            if (data != null && data.containsKey("value")) {
                JSONObject value = data.getJSONObject("value");
                if (value.containsKey("sku")) {
                    JSONArray skus = value.getJSONArray("sku");
                    for (int i = 0; i < skus.size(); i++) {
                        JSONObject sku = skus.getJSONObject(i);
                        if (sku.containsKey("skuOosNotice")) {
                            JSONObject oos = sku.getJSONObject("skuOosNotice");
                            if (oos.getBooleanValue("skuOosNoticeEnable")) {
                                String threshold = oos.getString("skuOosNoticeThreshold");
                                if (TextUtils.isEmpty(threshold)) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 开启编辑模式, 整个页面的OOS阈值、开关的值相同
     */
    public void enableEditMode() {
        // The early return keeps editModeLive from emitting the same value twice.
        if (editMode) {
            return;
        }
        editMode = true;
        editModeLive.setValue(true);
    }

    public void disableEditMode() {
        if (!editMode) {
            return;
        }
        editMode = false;
        editModeLive.setValue(false);
    }

    /**
     * apiName is stored first, even when parsing fails. A wrapped form is unwrapped:
     * '{"request":{"a":1}}' stores '{"a":1}'. If parsing throws or yields null, requestParams
     * keeps its previous value.
     */
    public void setApiAndRequest(String apiName, String requestParams) {
        this.apiName = apiName;
        JSONObject rp;
        try {
            rp = JSON.parseObject(requestParams);
            // 兼容 {"request"} 结构
            if (rp != null && rp.containsKey("request")) {
                rp = rp.getJSONObject("request");
            }
        } catch (Exception e) {
            e.printStackTrace();
            rp = null;
        }
        if (rp == null) {
            return;
        }
        this.requestParams = rp.toJSONString();


    }

    public LiveData<JSONObject> getPageData() {
        return pageData;
    }

    public JSONObject getOosNoticeConfig() {
        return oosNoticeConfig;
    }

    public LiveData<Boolean> getCanSubmitLive() {
        return canSubmit;
    }

    public LiveData<Boolean> getEditModeLive() {
        return editModeLive;
    }

    public LiveData<Boolean> getSubmitSuccessLive() {
        return submitSuccess;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Cancels pending requests so their callbacks no longer touch the LiveData after the view
        // model is gone.
        disposables.dispose();
    }

    /**
     * Must run after setApiAndRequest, since it reads apiName and requestParams. The request runs
     * on the io scheduler and results are delivered on the main thread, where LiveData.setValue
     * must be called. Because the parser swallows its own errors and returns an empty object, a
     * malformed response reaches onLoadSuccess rather than onLoadError.
     */
    public void fetchStockAlertData() {
        RequestObservable ro = new RequestBuilder<JSONObject>()
                .setParser(new IParser<JSONObject>() {
                    @Override
                    public JSONObject parse(org.json.JSONObject jsonObject) throws org.json.JSONException {
                        // Converts the org.json response to fastjson by a string round trip and
                        // keeps only its "data" member.
                        try {
                            // 安全点数据转换
                            return JSON.parseObject(jsonObject.toString()).getJSONObject("data");
                        } catch (Exception e) {
                            e.printStackTrace();
                            return new JSONObject();
                        }
                    }
                })
                .setApi(apiName)
                .setData(requestParams)
                .setRemote(true)
                .setVersion("1.0")
                .build();
        Observable<JSONObject> observable = Observable.create(ro);
        Disposable disposable = observable.subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadSuccess, this::onLoadError);
        disposables.add(disposable);

    }

    public void submitStockAlert() {
        // Does nothing unless updateSubmitState has run and produced true.
        if (canSubmit.getValue() == null || !canSubmit.getValue()) {
            return;
        }
        String data = buildSubmitParams();

        // The whole response is parsed, and a parse failure still yields an object, so it is
        // reported as success.
        RequestObservable ro = new RequestBuilder<JSONObject>()
                .setParser(new IParser<JSONObject>() {
                    @Override
                    public JSONObject parse(org.json.JSONObject jsonObject) throws org.json.JSONException {
                        try {
                            // 安全点数据转换
                            return JSON.parseObject(jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return new JSONObject();
                        }
                    }
                })
                .setApi("mtop.lazada.merchant.product.app.manager.operation.submit")
                .setData(data)
                .setRemote(true)
                .setVersion("1.0")
                .build();
        Observable<JSONObject> observable = Observable.create(ro);
        Disposable disposable = observable.subscribeOn(SchedulerProvider.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSubmitSuccess, this::onSubmitError);
        disposables.add(disposable);

    }

    /**
     * Starts from the stored requestParams, or an empty object if none, and adds the session user
     * id and two fixed fields. The loaded "value" object is attached as jsonBody. With no data
     * loaded, jsonBody is left out.
     */
    public final String buildSubmitParams() {
        JSONObject request;
        if (!TextUtils.isEmpty(requestParams)) {
            request = JSON.parseObject(requestParams);
        } else {
            request = new JSONObject();
        }
        request.put("userId", ServiceLocator.getInstance()
                .get(ISessionService.class).getUserId());
        request.put("bizParam", "{\"version\":\"simple\"}");
        request.put("single", "1");

        // jsonBody 是完整的产品数据结构
        JSONObject data = pageData.getValue();

        if (data != null && data.containsKey("value")) {
            JSONObject values = data.getJSONObject("value");

            // 编辑模式下把统一的配置应用到所有 SKU
            if (editMode) {
                JSONObject oos = oosNoticeConfig.getJSONObject("skuOosNotice");
                // Deep copy by serialising and reparsing, so the SKU edits below do not alter the
                // object held by pageData.
                values = JSON.parseObject(values.toJSONString());

                if (values.containsKey("sku")) {
                    JSONArray skus = values.getJSONArray("sku");
                    for (int i = 0; i < skus.size(); ++i) {
                        JSONObject sku = skus.getJSONObject(i);
                        JSONObject skuOos;
                        if (!sku.containsKey("skuOosNotice")) {
                            skuOos = new JSONObject();
                        } else {
                            skuOos = sku.getJSONObject("skuOosNotice");
                        }

                        // Overwrites the switch and threshold with the shared values but keeps
                        // other keys already on the SKU, such as its minimum threshold.
                        skuOos.putAll(oos);

                        // 过滤一下非法状态下的阈值
                        if (skuOos.containsKey("skuOosNoticeMinThreshold")) {
                            int min = skuOos.getIntValue("skuOosNoticeMinThreshold");
                            int threshold = skuOos.getIntValue("skuOosNoticeThreshold");
                            if (threshold < min) {
                                skuOos.put("skuOosNoticeThreshold", min);
                            }
                        }

                        sku.put("skuOosNotice", skuOos);
                        skus.set(i, sku);
                    }

                    values.put("sku", skus);
                }

            }

            // The product data is sent nested as a JSON string, not as an object.
            request.put("jsonBody", values.toJSONString());

        }

        return request.toJSONString();
    }
}
