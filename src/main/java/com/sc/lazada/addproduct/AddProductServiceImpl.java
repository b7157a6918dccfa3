/*
 * Sends quick price and stock edits and shows their outcome. Each entry point shows the loading
 * indicator when the activity is an AbsBaseActivity, builds a request from the given api name and
 * params, runs it on an io scheduler and delivers the result on the main thread. The parser keeps
 * only the response's "data" object. Success handlers hide the indicator, ignore an empty result
 * and otherwise open the matching quick edit dialog with the original params. Failures hide the
 * indicator and show a long failure toast.
 */
package com.sc.lazada.addproduct;

import android.app.Activity;
import android.content.Context;

import app.toast.ToastUtils2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.sc.lazada.addproduct.api.IAddProductService;
import com.sc.lazada.addproduct.view.QuickEditPriceDialog;
import com.sc.lazada.addproduct.view.QuickEditStockDialog;
import com.shop.sellercenter.R;

import app.threading.SchedulerProvider;

import io.reactivex.ObservableOnSubscribe;

import org.json.JSONException;

import io.reactivex.Observable;

import app.scheduler.UiSchedulers;

@Route(path="/service/product/add")
public class AddProductServiceImpl implements IAddProductService {
    public AddProductServiceImpl() {
    }

    /**
     * Nothing to set up: the class has no fields and every method works only from its arguments.
     */
    @Override public void init(Context ctx) {

    }

    /**
     * params is sent as its JSON string and must be non-null. The raw org.json response goes
     * through parseResponseData before subscribers see it.
     */
    public static ObservableOnSubscribe<JSONObject> buildQuickEditRequest(String url, JSONObject params) {
        return new RequestBuilder<JSONObject>()
            .setParser(AddProductServiceImpl::parseResponseData)
            .setApiName(url)
            .setData(params.toJSONString())
            .setType(1)
            .build();
    }

    /**
     * Re-parsing the org.json text bridges into fastjson. A response without a "data" key becomes
     * an empty object, which the success handlers treat as nothing to show.
     */
    public static JSONObject parseResponseData(org.json.JSONObject parser) throws JSONException {
        JSONObject result = JSON.parseObject(parser.toString());
        if (result.containsKey("data")) {
            return result.getJSONObject("data");
        }
        return new JSONObject();
    }

    public static void onPriceUpdated(Activity activity, JSONObject params, JSONObject result) throws Exception {
        if (activity instanceof AbsBaseActivity) {
            ((AbsBaseActivity)activity).hideLazLoading();
        }
        // An empty result skips the dialog; the loading indicator has already been hidden either
        // way.
        if (result.isEmpty()) {
            return;
        }
        QuickEditPriceDialog.show3(activity, params, result);
    }

    public static void onPriceError(Activity activity, Throwable e) throws Exception {
        if (activity instanceof AbsBaseActivity) {
            ((AbsBaseActivity)activity).hideLazLoading();
        }

        // The throwable is not inspected, so every failure shows the same generic service error
        // toast.
        ToastUtils2.showLongFailToast(activity, activity.getString(R.string.lazada_mtop_serviceerror));
    }

    public static void onStockUpdated(Activity activity, JSONObject params, JSONObject result) throws Exception {
        if (activity instanceof AbsBaseActivity) {
            ((AbsBaseActivity)activity).hideLazLoading();
        }
        if (result.isEmpty()) {
            return;
        }
        QuickEditStockDialog.show4(activity, params, result);
    }

    public static void onStockError(Activity activity, Throwable e) throws Exception {
        if (activity instanceof AbsBaseActivity) {
            ((AbsBaseActivity)activity).hideLazLoading();
        }
        ToastUtils2.showLongFailToast(activity, activity.getString(R.string.lazada_mtop_serviceerror));
    }

    /**
     * The loading indicator shown here is hidden only by onPriceUpdated or onPriceError, so both
     * subscribe callbacks must keep reaching hideLazLoading.
     */
    @Override public void quickEditPrice(Activity activity, String url, JSONObject params) {
        if (activity instanceof AbsBaseActivity) {
            ((AbsBaseActivity)activity).showLazLoading();
        }
        // The request runs off the main thread, and observeOn moves delivery back so hiding the
        // indicator and showing dialogs happen on the UI thread.
        Observable.create(buildQuickEditRequest(url, params))
            .subscribeOn(SchedulerProvider.io())
            .observeOn(UiSchedulers.mainThread())
            .subscribe(result -> {
                onPriceUpdated(activity, params, result);
            }, e ->
                onPriceError(activity, e));
    }

    /**
     * Same flow as quickEditPrice, but results go to the stock handlers and
     * QuickEditStockDialog.show4.
     */
    @Override public void quickEditStock(Activity activity, String url, JSONObject params) {
        if (activity instanceof AbsBaseActivity) {
            ((AbsBaseActivity)activity).showLazLoading();
        }
        Observable.create(buildQuickEditRequest(url, params))
            .subscribeOn(SchedulerProvider.io())
            .observeOn(UiSchedulers.mainThread())
            .subscribe(result -> {
                onStockUpdated(activity, params, result);
            }, e ->
                onStockError(activity, e));
    }
}
