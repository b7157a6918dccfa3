/*
 * Lets a seller edit the regular or supply price, plus the special price and its dates, for a list
 * of SKUs, and submit them in one request. show3 builds the dialog, fills skuList from a
 * "value.sku" array through setSkuData and sets the mode from the request's "optId" through
 * setRequestParams, all before show, so onCreate and the title see them. onCreate passes skuList
 * to the adapter. On save, canSave runs validateSku over the SKUs, writing error texts into each
 * one and refreshing the adapter. Only when every SKU passes is the list serialized into a
 * "jsonBody" field and sent on an IO thread, with the result handled on the main thread.
 * Subscriptions live in disposables, which is cleared when the window detaches.
 */
package com.sc.lazada.addproduct.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestObservable;
import com.sc.lazada.addproduct.AbsAddProductActivity;
import com.sc.lazada.addproduct.KeyboardAwareBottomDialog;
import com.sc.lazada.addproduct.bean.QuickEditPriceSkuData;
import com.sc.lazada.addproduct.util.IntentHelper;
import com.shop.sellercenter.R;

import app.event2.LocalEventBus;
import io.reactivex.disposables.CompositeDisposable;
import app.scheduler.UiSchedulers;
import app.threading.SchedulerProvider;
import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class QuickEditPriceDialog extends KeyboardAwareBottomDialog<Object> {
    public RecyclerView recyclerView;

    @Nullable
    public QuickEditPriceAdapter<QuickEditPriceSkuData> priceAdapter;

    @NonNull
    public final List<QuickEditPriceSkuData> skuList = new ArrayList<>();

    @Nullable
    public JSONObject requestParams;

    public TextView specialPriceView;

    /**
     * This flag is static, so at most one price dialog opens at a time across instances. It is
     * reset by the dismiss listener installed in show3 and when the window is detached.
     */
    public static boolean isDialogShowing = false;

    public boolean isSupplyPriceMode;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public QuickEditPriceDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getContentHeight() {
        // The cast truncates, so a 2000 px screen gives 1500 and a 1999 px screen gives 1499.
        return (int) (DisplayUtils.getScreenHeight() * 0.75);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_edit_price;
    }

    @Override
    public String getTitleText() {
        // isSupplyPriceMode is set only by setRequestParams, which show3 calls before show, so the
        // title matches the mode.
        int titleRes = isSupplyPriceMode ? R.string.global_products_editsupplyprice : R.string.global_products_editprice;
        return getContext().getString(titleRes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.recycler_view);
        priceAdapter = new QuickEditPriceAdapter<>();
        priceAdapter.setHasStableIds(true);
        recyclerView.setAdapter(priceAdapter);
        // The mode goes to the adapter before the data, so rows are first bound with the right
        // mode.
        priceAdapter.setSupplyPriceMode(isSupplyPriceMode);
        priceAdapter.setData(skuList);
        specialPriceView = findViewById(R.id.tv_special_price_visibility);
        View specialPriceViewRoot = findViewById(R.id.vw_special_price_visibility);
        // The toggle reads the adapter's current state and flips it, so the label and the adapter
        // stay in step.
        specialPriceViewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceAdapter == null) {
                    return;
                }
                setSpecialPriceVisible(!priceAdapter.isSpecialPriceEnabled());
            }
        });

        // In supply-price mode, or with exactly one SKU, the toggle row is hidden and special
        // prices are always shown. Otherwise the special prices start hidden and the user can
        // reveal them.
        if (isSupplyPriceMode || skuList.size() == 1) {
            specialPriceViewRoot.setVisibility(View.GONE);
            setSpecialPriceVisible(true);
        } else {
            specialPriceViewRoot.setVisibility(View.VISIBLE);
            setSpecialPriceVisible(false);
        }
    }

    /**
     * Updates the adapter flag and the toggle label together: when the prices are visible the
     * label offers to hide them, and the other way round. specialPriceView must already be bound,
     * so this is only usable from onCreate onward.
     */
    public final void setSpecialPriceVisible(boolean visible) {
        if (priceAdapter != null) {
            priceAdapter.setSpecialPriceEnabled(visible);
        }
        if (visible) {
            specialPriceView.setText(R.string.global_products_hidespecialprice);
            specialPriceView.setCompoundDrawablesRelativeWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_hiding_settings), null, null, null);
        } else {
            specialPriceView.setText(R.string.global_products_viewspecialprice);
            specialPriceView.setCompoundDrawablesRelativeWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.ic_showing_settings), null, null, null);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The static flag is reset here as well as in the dismiss listener, so show3 is unblocked
        // whichever way the dialog goes away.
        isDialogShowing = false;
        if (!disposables.isDisposed()) {
            // clear disposes pending submit subscriptions but keeps the container usable. A
            // response arriving after detach therefore never reaches the handlers.
            disposables.clear();
        }
    }

    @Override
    public boolean canSave() {
        // An empty list never saves; setSkuData leaves it empty on null or malformed input.
        if (skuList.isEmpty()) {
            return false;
        }

        int errorIndex = -1;
        // Every SKU is checked rather than stopping at the first failure, so each one gets its
        // error fields set or cleared before the redraw. Only the sign of errorIndex is used.
        for (int i = 0; i < skuList.size(); i++) {
            QuickEditPriceSkuData sku = skuList.get(i);
            if (!validateSku(sku)) {
                if (errorIndex < 0) {
                    errorIndex = i;
                }
            }
        }
        if (priceAdapter != null) {
            priceAdapter.notifyDataSetChanged();
        }
        return errorIndex < 0;
    }


    @Override
    public void onSaveClicked() {
        // Validation runs before the params check, so errors are shown even when no request can be
        // sent.
        if (!canSave()) {
            return;
        }

        if (requestParams == null) {
            return;
        }

        JSONObject jsonBody = new JSONObject();
        // The list goes through fastjson text into a fresh JSONArray, so the edits below change
        // only the request copy and not the SKU objects.
        JSONArray skuArray = JSON.parseArray(JSON.toJSONString(skuList));
        jsonBody.put("sku", skuArray);
        for (int i = 0; i < skuArray.size(); i++) {
            JSONObject jsonObject = skuArray.getJSONObject(i);
            // A SKU marked long-term is sent with an empty promotionDate object. Without a
            // longTerm value, the key is dropped and the serialized dates are kept.
            if (TextUtils.isEmpty(jsonObject.getString("longTerm"))) {
                jsonObject.remove("longTerm");
            } else {
                jsonObject.put("promotionDate", new JSONObject());
            }
            skuArray.set(i, jsonObject);
        }

        // requestParams is the same object passed to show3, so the caller's object gains the
        // "jsonBody" string too.
        requestParams.put("jsonBody", jsonBody.toJSONString());

        // The response comes back as an org.json object and is converted through toFastJson before
        // it reaches handleSubmitResponse.
        RequestObservable<JSONObject> requestObservable = new RequestBuilder<JSONObject>()
                .setParser(QuickEditPriceDialog::toFastJson)
                .setApi("mtop.lazada.merchant.product.app.manager.operation.submit")
                .setData(requestParams.toJSONString())
                .setRemote(true)
                .build();
        Context context = IntentHelper.getActivityFromDialog(this);
        // The loading indicator appears only when the dialog's activity is an AbsBaseActivity;
        // both result handlers hide it under the same check.
        if (context instanceof AbsBaseActivity) {
            ((AbsBaseActivity) context).showLazLoading();
        }
        // The request is built before subscribing and runs on the IO scheduler; results return on
        // the main thread. Adding the subscription to disposables ties it to the window's
        // lifetime.
        disposables.add(Observable.create(requestObservable)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(jsonObject -> handleSubmitResponse(context, jsonObject), err -> handleSubmitError(context, err))
        );
    }

    /**
     * On a network or parse failure, shows a generic service-error alert and leaves the dialog
     * open, so the user can retry.
     */
    private void handleSubmitError(Context context, Throwable throwable) throws Exception {
        if (context instanceof AbsBaseActivity) {
            ((AbsBaseActivity) context).hideLazLoading();
        }
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder()
                .setContentText(context.getString(R.string.lazada_mtop_serviceerror))
                .setCancelText(getContext().getString(R.string.lazada_common_btn_confirm))
                .setListener(null);
        CommonAlertDialog dialog = builder.build(getContext());
        dialog.show();
    }

    /**
     * A failure is recognized only when "message.success" is present and false; a missing
     * "message" or "success" counts as success. On failure, the handler drills into
     * message.msg.batchMessage.detailMsg[0].title. It shows that title, formatted by
     * fmtErrorMessage, when it is non-empty, and otherwise shows the generic error. On success it
     * broadcasts LocalMessage 34, shows a toast and dismisses the dialog.
     */
    private void handleSubmitResponse(Context context, JSONObject response) throws Exception {
        if (context instanceof AbsBaseActivity) {
            ((AbsBaseActivity) context).hideLazLoading();
        }
        try {
            if (response.containsKey("message")) {
                JSONObject message = response.getJSONObject("message");
                if (message.containsKey("success")) {
                    if (!message.getBooleanValue("success")) {
                        if (message.containsKey("msg")) {
                            message = message.getJSONObject("msg");
                            if (message.containsKey("batchMessage")) {
                                message = message.getJSONObject("batchMessage");
                                if (message.containsKey("detailMsg")) {
                                    JSONArray detailMsg = message.getJSONArray("detailMsg");
                                    if (!detailMsg.isEmpty()) {
                                        message = detailMsg.getJSONObject(0);
                                        String title = AbsAddProductActivity.fmtErrorMessage(message.getString("title"));
                                        if (!TextUtils.isEmpty(title)) {
                                            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder()
                                                    .setContentText(title)
                                                    .setCancelText(getContext().getString(R.string.lazada_common_btn_confirm))
                                                    .setListener(null);
                                            CommonAlertDialog dialog = builder.build(getContext());
                                            dialog.show();
                                            return;
                                        }
                                    }
                                }
                            }
                        }

                        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder()
                                .setContentText(context.getString(R.string.lazada_mtop_serviceerror))
                                .setCancelText(getContext().getString(R.string.lazada_common_btn_confirm))
                                .setListener(null);
                        CommonAlertDialog dialog = builder.build(getContext());
                        dialog.show();
                        return;
                    }
                }
            }
            // Reached only on success; the event is sent before the dialog dismisses.
            LocalEventBus.getInstance().dispatchEvent(new LocalMessage(34));
            ToastUtils2.showLongSuccessToast(context, context.getString(R.string.global_products_priceupdated));
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.showLongFailToast(context, context.getString(R.string.lazada_mtop_serviceerror));
        }
    }

    /**
     * Converts through the JSON text, so the result is a new fastjson object.
     */
    public static JSONObject toFastJson(org.json.JSONObject json) throws JSONException {
        return JSON.parseObject(json.toString());
    }

    /**
     * The price, regular or supply by mode, must trim to a number of zero or more. An empty sale
     * price clears the special-price errors and skips the date checks. With a "PRICE_RATE_RANGE"
     * rule, the first one found, the sale price must lie within price×min to price×max, rounded to
     * rule.precision. Without a rule it must not exceed the price. A "warning" rule lets a price
     * below the minimum pass with its message kept.
     */
    public final boolean validateSku(QuickEditPriceSkuData sku) {
        String salePrice = sku.salePrice;
        String price = sku.getPrice(isSupplyPriceMode);
        if (!isValidPrice(price != null ? price.trim() : null)) {
            sku.priceError = getContext().getString(R.string.global_products_fieldrequired);
            return false;
        }
        sku.priceError = null;
        if (TextUtils.isEmpty(salePrice)) {
            sku.specialPriceError = null;
            sku.specialPriceErrorType = null;
            sku.specialPricePromotionError = null;
            return true;
        }

        try {
            double priceDouble = NumberParser.toDouble(price);
            double salePriceDouble = NumberParser.toDouble(salePrice);
            List<QuickEditPriceSkuData.PromotionRule> promotionRules = sku.promotionRule;
            QuickEditPriceSkuData.PromotionRule rule = null;
            if (promotionRules != null && !promotionRules.isEmpty()) {
                for (QuickEditPriceSkuData.PromotionRule promotionRule : promotionRules) {
                    if (TextUtils.equals(promotionRule.rule, "PRICE_RATE_RANGE")) {
                        rule = promotionRule;
                        break;
                    }
                }
            }
            if (rule != null) {
                // Locale.ENGLISH keeps '.' as the decimal sign, so BigDecimal can parse the text.
                // For example, price 100, min 0.5, max 0.95 and precision 2 give "50.00" and
                // "95.00".
                String minPrice = String.format(Locale.ENGLISH, "%." + rule.precision + "f", priceDouble * rule.min);
                String maxPrice = String.format(Locale.ENGLISH, "%." + rule.precision + "f", priceDouble * rule.max);
                double minPriceDouble = new BigDecimal(minPrice).doubleValue();
                double maxPriceDouble = new BigDecimal(maxPrice).doubleValue();
                // Both bounds are inclusive: with bounds of 50 and 95, a sale price of 50 or 95
                // clears the error.
                if (Double.compare(salePriceDouble, minPriceDouble) >= 0 && Double.compare(salePriceDouble, maxPriceDouble) <= 0) {
                    sku.specialPriceError = null;
                    sku.specialPriceErrorType = null;
                } else {
                    // A sale price below the minimum shows the rule message with $min and $max
                    // filled in, such as 40 against 50–95. Above the maximum, or when the message
                    // is empty, the generic tip is used instead. Above the maximum always fails,
                    // even for a "warning" rule.
                    if (Double.compare(salePriceDouble, maxPriceDouble) <= 0 && !TextUtils.isEmpty(rule.message)) {
                        String msg = rule.message;
                        if (msg.contains("$min")) {
                            msg = msg.replace("$min", minPrice);
                        }
                        if (msg.contains("$max")) {
                            msg = msg.replace("$max", maxPrice);
                        }
                        sku.specialPriceError = msg;
                        sku.specialPriceErrorType = rule.type;
                    } else {
                        sku.specialPriceError = getContext().getString(R.string.lazada_addproduct_special_tips);
                        sku.specialPriceErrorType = null;
                        if (Double.compare(salePriceDouble, maxPriceDouble) > 0) {
                            return false;
                        }
                    }
                    // Only a "warning" rule lets a below-minimum price continue to the date checks
                    // with its message still shown.
                    if (!TextUtils.equals(rule.type, "warning")) {
                        return false;
                    }
                }
            } else {
                if (salePriceDouble > priceDouble) {
                    sku.specialPriceError = getContext().getString(R.string.lazada_addproduct_special_tips);
                    sku.specialPriceErrorType = null;
                    return false;
                }
                sku.specialPriceError = null;
                sku.specialPriceErrorType = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Long-term SKUs skip the date checks. Others need both start and end above zero, with
        // start not after end; equal times pass.
        if (!TextUtils.isEmpty(sku.longTerm)) {
            sku.specialPricePromotionError = null;
        } else {
            QuickEditPriceSkuData.PromotionDate promotionDate = sku.promotionDate;
            long start = promotionDate.start;
            long end = promotionDate.end;
            if (start <= 0 || end <= 0) {
                sku.specialPricePromotionError = getContext().getString(R.string.global_products_fieldrequired);
                return false;
            } else {
                sku.specialPricePromotionError = null;
            }
            if (Double.compare(start, end) > 0) {
                sku.specialPricePromotionError = getContext().getString(R.string.global_products_mustbelessthan);
                return false;
            } else {
                sku.specialPricePromotionError = null;
            }
        }

        return true;
    }

    /**
     * Null, empty or unparsable text gives false; "0" passes and "-1" fails.
     */
    public final boolean isValidPrice(String price) {
        try {
            return !TextUtils.isEmpty(price) && Double.parseDouble(price) >= 0;
        } catch (Exception e) {
            return false;
        }
    }

    public void setSkuData(JSONObject skuData) {
        // Clearing first means any early return leaves an empty list, which canSave then rejects.
        skuList.clear();
        if (skuData == null) {
            return;
        }
        if (!skuData.containsKey("value")) {
            return;
        }
        JSONObject value = skuData.getJSONObject("value");
        if (!value.containsKey("sku")) {
            return;
        }
        try {
            List<QuickEditPriceSkuData> list = JSON.parseArray(value.getJSONArray("sku").toJSONString(), QuickEditPriceSkuData.class);
            if (list == null || list.isEmpty()) {
                return;
            }
            // A SKU without longTerm whose dates are missing, or both zero or below, is defaulted
            // to long-term. It then skips the date checks and is sent with an empty promotionDate.
            // A SKU with only one of start or end set keeps its dates and fails validation as
            // required.
            for (QuickEditPriceSkuData sku : list) {
                if (TextUtils.isEmpty(sku.longTerm) && (sku.promotionDate == null || (sku.promotionDate.start <= 0 && sku.promotionDate.end <= 0))) {
                    sku.longTerm = "longTerm";
                }
            }
            skuList.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mode changes only when "optId" is present; "lzdEditSupplyPrice" turns supply-price mode
     * on and any other value turns it off. It must run before show, so onCreate and getTitleText
     * see the mode.
     */
    public void setRequestParams(JSONObject params) {
        requestParams = params;
        if (requestParams != null && requestParams.containsKey("optId")) {
            String optId = requestParams.getString("optId");
            isSupplyPriceMode = TextUtils.equals(optId, "lzdEditSupplyPrice");
        }
    }

    /**
     * Returns without showing when the context is null, the activity is finishing, or another
     * instance is already showing. Data and params are set before show, and the static flag is
     * raised only after show.
     */
    public static void show3(Context context, JSONObject requestParams, JSONObject sku) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        if (isDialogShowing) {
            return;
        }

        QuickEditPriceDialog dialog = new QuickEditPriceDialog(context);
        dialog.setSkuData(sku);
        dialog.setRequestParams(requestParams);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDialogShowing = false;
            }
        });
        dialog.show();
        isDialogShowing = true;
    }
}
