/*
 * Lets the seller approve or reject a pending cancellation for a package, with the package's
 * countdown shown under the prompt. Both buttons call submitResponse with the package's order item
 * ids and order number; the dialog dismisses itself when the server answers and then reports the
 * result in a toast. The close button only dismisses.
 */
package com.global.seller.center.order.v2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.shop.sellercenter.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.event2.LocalEventBus;
import app.order.net.OrderApi;
import app.toast.ToastUtils2;

public class RespondCancellationDialog extends BaseDialog {

    public Package orderPackage;

    public RespondCancellationDialog(@NonNull Context context, Package orderPackage) {
        super(context);
        this.orderPackage = orderPackage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_v2_dialog_respond_cancellation);
        initViews();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onRejectClick(View view) {
        submitResponse(getContext(), orderPackage, false);
    }

    private void onApproveClick(View view) {
        submitResponse(getContext(), orderPackage, true);
    }

    /**
     * Item ids are collected from the package's SKUs by OrderV2CommonUtils and sent as a JSON
     * array. The dialog stays open while the request runs, and dismiss comes first in both
     * callbacks.
     */
    public final void submitResponse(final Context context, Package orderPackage, boolean approve) {
        JSONArray itemIdArray = new JSONArray();
        for (String orderItemId : OrderV2CommonUtils.collectOrderItemIds(orderPackage.getSkus())) {
            itemIdArray.put(orderItemId);
        }
        OrderApi.auditRtsCancel(approve, orderPackage.getOrderNumber(), itemIdArray, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject response) {
                dismiss();
                // A null response falls back to the generic network error text.
                if (response == null) {
                    ToastUtils2.showLongPostToastText(context, context.getString(R.string.lazada_global_network_error_title));
                    return;
                }
                // The message is taken from "errorMessage" first, then from "error"; if both are
                // missing or empty the generic network error is shown. E.g. a response of
                // {"error":"x"} shows "x".
                String errorMessage = response.optString("errorMessage");
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = response.optString("error");
                }
                if (!TextUtils.isEmpty(errorMessage)) {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                } else {
                    ToastUtils2.showLongPostToastText(context, context.getString(R.string.lazada_global_network_error_title));
                }
            }

            @Override
            public void onResponseSuccess(String api, String v, JSONObject response) {
                dismiss();
                // The result text sits at data.data[0].content. A missing data object or an empty
                // inner array still counts as success and shows the generic success toast; only
                // when the first entry exists is its content shown and the local message
                // dispatched.
                JSONObject jsonData = response.optJSONObject("data");
                if (jsonData == null) {
                    ToastUtils2.showLongSuccessToast(context, context.getString(R.string.order_toast_success));
                    return;
                }
                JSONArray dataArray = jsonData.optJSONArray("data");
                if (dataArray == null || dataArray.length() == 0) {
                    ToastUtils2.showLongSuccessToast(context, context.getString(R.string.order_toast_success));
                    return;
                }
                JSONObject jsonObject = dataArray.optJSONObject(0);
                if (jsonObject != null) {
                    String content = jsonObject.optString("content");
                    ToastUtils2.showLongPostToastText(context, content);
                    LocalEventBus.getInstance().dispatchEvent(new LocalMessage(33));
                }
            }
        });
    }

    public final void initViews() {
        findViewById(R.id.close_btn).setOnClickListener(this::onCloseClick);
        TextView titleTextView = findViewById(R.id.dialog_title_view);
        String text = getContext().getResources().getString(R.string.order_list_rtscancel_content);
        text += "<br><font color='#1A71FF'>";
        // A null or empty trigger date shows "0 Hrs". The value goes on a new line inside a font
        // tag, and the whole string, resource text included, is parsed by Html.fromHtml.
        String countDown = TextUtils.isEmpty(orderPackage.getCancelTriggerDate()) ? "0 Hrs" : orderPackage.getCancelTriggerDate();
        text += countDown;
        text += "</font>";
        titleTextView.setText(Html.fromHtml(text));
        findViewById(R.id.dialog_reject_view).setOnClickListener(this::onRejectClick);
        findViewById(R.id.dialog_approve_view).setOnClickListener(this::onApproveClick);
    }
}
