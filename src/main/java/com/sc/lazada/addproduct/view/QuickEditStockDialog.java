/*
 * Bottom dialog for editing stock per SKU and submitting all changes in one request. show4 is the
 * entry point. It refuses to open when the context is null, the Activity is finishing, or another
 * instance is already up (the static showing flag). It binds data and params before show so that
 * onCreate can feed the pager. bindData splits the payload's value into SKU rows, total-stock tabs
 * and the remaining fields. onSaveClicked serialises the SKU list into params, sends the submit
 * request on an IO scheduler and handles the reply on the main thread: success broadcasts an
 * event, shows a toast and dismisses, and failure shows an alert.
 */
package com.sc.lazada.addproduct.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.scheduler.Schedulers;
import app.event2.LocalEventBus;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestObservable;
import com.google.android.material.tabs.TabLayout;
import com.sc.lazada.addproduct.AbsAddProductActivity;
import com.sc.lazada.addproduct.KeyboardAwareBottomDialog;
import com.sc.lazada.addproduct.bean.QuickEditStockSkuData;
import com.sc.lazada.addproduct.util.IntentHelper;
import com.shop.sellercenter.R;

import app.threading.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import io.reactivex.Observable;

public class QuickEditStockDialog extends KeyboardAwareBottomDialog<Object> {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Filled by bindData and sent back as the sku array on save; this same list instance is handed
     * to the pager adapter.
     */
    @NonNull
    public final List<QuickEditStockSkuData> skuList = new ArrayList<>();

    /**
     * Request parameters for the submit call; while null, save does nothing. Each save writes
     * jsonBody into this same object.
     */
    @Nullable
    public JSONObject params;
    /**
     * One JSON object per stock tab; more than one entry turns on the tab strip.
     */
    public final List<JSONObject> totalStocks = new ArrayList<>();
    public QuickEditStockPagerAdapter pagerAdapter;
    /**
     * Holds the submit subscription so that it is cleared when the window detaches.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Shared by all instances. It is set after show() and cleared by the dismiss listener that
     * show4 installs or when the window is detached.
     */
    public static boolean showing = false;
    /**
     * Receives every field of the payload's value except sku and totalStocks.
     */
    public final JSONObject editData = new JSONObject();
    public String title;

    public QuickEditStockDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Returns the value it was given.
     */
    public static boolean setShowing(boolean showing) {
        QuickEditStockDialog.showing = showing;
        return showing;
    }

    /**
     * Converts by serialising to text and parsing again, so the result is a separate fastjson
     * object.
     */
    public static JSONObject convertToFastJson(org.json.JSONObject object) throws JSONException {
        return JSON.parseObject(object.toString());
    }

    public static void show4(Context context, JSONObject params, JSONObject data) {
        if (context == null) {
            return;
        }
        // A finishing Activity cannot host a new window, so nothing is shown.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Only one stock editor is shown at a time across all instances.
        if (showing) {
            return;
        }
        QuickEditStockDialog dialog = new QuickEditStockDialog(context);
        // Data and params must be bound before show(), because onCreate runs during the first show
        // and reads totalStocks and skuList.
        dialog.bindData(data);
        dialog.setParams(params);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                setShowing(false);
            }
        });
        dialog.show();
        showing = true;
    }

    public final boolean hasMultipleStocks() {
        return totalStocks != null && totalStocks.size() > 1;
    }

    /**
     * Clears both lists first, so a repeat call replaces the data instead of appending to it. Null
     * data, or a payload without value, leaves both lists empty; title is still read when value is
     * missing.
     */
    public void bindData(@Nullable JSONObject data) {
        skuList.clear();
        totalStocks.clear();
        if (data == null) {
            return;
        }
        title = data.getString("title");
        if (!data.containsKey("value")) {
            return;
        }
        JSONObject value = data.getJSONObject("value");
        editData.putAll(value);

        // An empty sku array returns before totalStocks is read, so no tab entries are built. A
        // parse failure is only logged, skuList stays empty and the method carries on to
        // totalStocks.
        if (value.containsKey("sku")) {
            editData.remove("sku");
            try {
                List<QuickEditStockSkuData> skus = JSON.parseArray(
                        value.getJSONArray("sku").toJSONString(), QuickEditStockSkuData.class);
                if (skus == null || skus.isEmpty()) {
                    return;
                }
                skuList.addAll(skus);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Each element becomes one tab, so a totalStocks array of two objects gives two tabs.
        if (value.containsKey("totalStocks")) {
            editData.remove("totalStocks");
            JSONArray totalAry = value.getJSONArray("totalStocks");
            if (totalAry != null && !totalAry.isEmpty()) {
                for (int i = 0; i < totalAry.size(); i++) {
                    totalStocks.add(totalAry.getJSONObject(i));
                }
            }
        }
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    @Override
    public int getContentHeight() {
        return (int) (DisplayUtils.getScreenHeight() * 0.75);
    }

    @Override
    public String getTitleText() {
        return getContext().getString(R.string.global_products_editstock);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_edit_stock;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tabLayout = findViewById(R.id.tab_stocks);
        viewPager = findViewById(R.id.vp_stocks);

        pagerAdapter = new QuickEditStockPagerAdapter();
        pagerAdapter.updateData(totalStocks, skuList);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is linked to the pager only when there are at least two stock entries;
        // with one or none it is hidden.
        if (hasMultipleStocks()) {
            tabLayout.setupWithViewPager(viewPager);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag is reset here as well as in the dismiss listener, so a window removed without a
        // dismiss still allows the next show4.
        showing = false;
        // clear disposes any pending submit but, unlike dispose, leaves the container usable for
        // later adds.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

    @Override
    public void onSaveClicked() {
        // Nothing is sent while the base class reports the form cannot be saved, or while there
        // are no request params.
        if (!canSave()) {
            return;
        }
        if (params == null) {
            return;
        }
        JSONObject data = new JSONObject();

        // skuList goes through JSON text to become a fastjson array. The body {"sku":[...]} is
        // stored as a string under jsonBody, and the whole params object becomes the request data.
        final JSONArray skuAry = JSON.parseArray(JSON.toJSONString(skuList));
        data.put("sku", skuAry);
        params.put("jsonBody", data.toJSONString());

        // The response is turned into a fastjson object by parsing its string form.
        RequestObservable<JSONObject> request = new RequestBuilder<JSONObject>().setParser(object -> {
            return JSONObject.parseObject(object.toString());
        }).setApi("mtop.lazada.merchant.product.app.manager.operation.submit")
                .setData(params.toJSONString())
                .setRemote(true)
                .build();
        // When the hosting Activity is an AbsBaseActivity it shows the loading overlay, and both
        // result handlers hide it again.
        Context context = IntentHelper.getActivityFromDialog(this);
        if (context instanceof AbsBaseActivity) {
            ((AbsBaseActivity) context).showLazLoading();
        }
        // The request runs on the IO scheduler and its results arrive on the main thread, so the
        // handlers can show dialogs and toasts.
        disposables.add(Observable.create(request)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(object -> handleSubmitResult(context, object), e -> handleSubmitError(context, e)));
    }

    /**
     * 处理成功提交的结果
     */
    private void handleSubmitResult(Context context, JSONObject object) throws Exception {
        // The overlay is hidden before the reply is checked, so it goes away on every path.
        if (context instanceof AbsBaseActivity) {
            ((AbsBaseActivity) context).hideLazLoading();
        }
        try {
            // A reply counts as failed only when message.success is present and false. In that
            // case, if the first entry of message.msg.batchMessage.detailMsg has a title that is
            // still non-empty after fmtErrorMessage, that title is shown and the method returns. A
            // reply without message, or with success true or absent, counts as success.
            boolean hasError = false;
            if (object.containsKey("message")) {
                JSONObject message = object.getJSONObject("message");
                if (message.containsKey("success") && !message.getBooleanValue("success")) {
                    if (message.containsKey("msg")) {
                        JSONObject msg = message.getJSONObject("msg");
                        if (msg.containsKey("batchMessage")) {
                            JSONObject batchMessage = msg.getJSONObject("batchMessage");
                            if (batchMessage.containsKey("detailMsg")) {
                                JSONArray detailMsgs = batchMessage.getJSONArray("detailMsg");
                                if (!detailMsgs.isEmpty()) {
                                    JSONObject detailMsg = detailMsgs.getJSONObject(0);
                                    String titleMsg = detailMsg.getString("title");
                                    titleMsg = AbsAddProductActivity.fmtErrorMessage(titleMsg);
                                    if (!TextUtils.isEmpty(titleMsg)) {
                                        new CommonAlertDialog.Builder()
                                                .setContentText(titleMsg)
                                                .setCancelText(getContext().getString(R.string.lazada_common_btn_confirm))
                                                .setListener(null)
                                                .build(getContext())
                                                .show();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Reached when success is false but no usable detail title was found, which
                    // leads to the generic service-error alert.
                    hasError = true;
                }
            }
            if (hasError) {
                new CommonAlertDialog.Builder()
                        .setContentText(context.getString(R.string.lazada_mtop_serviceerror))
                        .setCancelText(getContext().getString(R.string.lazada_common_btn_confirm))
                        .setListener(null)
                        .build(getContext())
                        .show();
            } else {
                // On success, LocalMessage 34 is sent on the local event bus, a toast is shown and
                // the dialog closes; on failure the dialog stays open.
                LocalEventBus.getInstance().dispatchEvent(new LocalMessage(34));
                ToastUtils2.showLongSuccessToast(context, context.getString(R.string.global_products_stockupdated));
                dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showLongFailToast(context, context.getString(R.string.lazada_mtop_serviceerror));
        }
    }

    /**
     * 处理提交后的错误
     */
    private void handleSubmitError(Context context, Throwable e) throws Exception {
        // Every request error gets the same generic alert; the throwable is not inspected, and the
        // dialog stays open so the user can save again.
        if (context instanceof AbsBaseActivity) {
            ((AbsBaseActivity) context).hideLazLoading();
        }
        new CommonAlertDialog.Builder()
                .setContentText(context.getString(R.string.lazada_mtop_serviceerror))
                .setCancelText(getContext().getString(R.string.lazada_common_btn_confirm))
                .setListener(null)
                .build(getContext())
                .show();
    }

}
