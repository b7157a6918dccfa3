/*
 * Renders a padded TextView button whose label comes from the entity model's "text" key, and on
 * click submits the current SKU map through the entity's action event. The SKU entries are copied
 * into apiParams.skus of the action's bizData, a loading dialog is shown, and onEvent2 reports
 * back through OnActionListener. On success the widget shows a toast, dispatches local event 10001
 * and finishes the hosting Activity; on failure it shows a toast with the error message. The
 * context must be an Activity, because both the loading dialog and finish() cast it.
 */
package com.global.seller.center.business.dynamic.framework.basewidgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.shop.sellercenter.R;

import java.util.Map;

import editdata.EditDataManager;
import app.event2.LocalEventBus;
import app.toast.ToastUtils2;
import utils.LoadingHelper;

public class ButtonWidget extends BaseWidget {

    public ButtonWidget(Context context, WidgetClickListener onClickListener) {
        super(context, "ButtonWidget", onClickListener);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Only the bare view is built here; onCreateView applies the label and the click listener
        // to contentView afterwards.
        TextView textView = new TextView(context);
        int padding = DisplayUtils.dpToPxInt(12);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only clicks on rootView start the request; for any other view, the click ends after the
        // base class handling.
        if (v == rootView) {
            Map<String, Object> data = EditDataManager.getInstance().getSkuMap();
            // Without a SKU map there is nothing to submit, so the click stops here.
            if (data == null) {
                return;
            }
            if (widgetEntity.action == null) {
                return;
            }
            Object action = widgetEntity.action.bizData;
            if (action != null) {
                // The JSONObject in bizData is modified directly, so each click replaces the skus
                // value written by the previous click.
                JSONObject jsonObject = (JSONObject) action;
                JSONObject apiParams = jsonObject.getJSONObject("apiParams");
                if (apiParams == null) {
                    apiParams = new JSONObject();
                }
                JSONObject skus = new JSONObject();
                // Keys and values are copied unchanged, so a map {"A": 3} produces apiParams.skus
                // = {"A": 3}.
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    skus.put(entry.getKey().toString(), entry.getValue());
                }
                apiParams.put("skus", skus);
                jsonObject.put("apiParams", apiParams);

                // The loading dialog is dismissed at the start of the callback, whatever the
                // outcome.
                final AlertDialog progressDialog = LoadingHelper.show((Activity) context, "");
                onEvent2(widgetEntity.action.eventName, jsonObject, new OnActionListener() {
                    @Override
                    public void onActionFinish(boolean success, String response, String errorMsg) {
                        LoadingHelper.dismiss(progressDialog);
                        LogHelper.debug(logTag, "onActionFinish, success: " + success);
                        if (success) {
                            ToastUtils2.showLongPostToastText(context, context.getResources().getString(R.string.modify_product_stock_succeed));
                            // Listeners on the local event bus receive event 10001 before this
                            // Activity finishes.
                            LocalMessage message = new LocalMessage(10001);
                            LocalEventBus.getInstance().dispatchEvent(message);
                            ((Activity) context).finish();
                        } else {
                            ToastUtils2.showLongPostToastText(context, errorMsg);
                        }
                    }
                });

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        rootView = super.onCreateView(inflater, container);
        TextView textView = (TextView) contentView;
        // The model must be a JSONObject or null; a null model or an empty "text" leaves the
        // TextView without a label.
        JSONObject textValue = (JSONObject) widgetEntity.data.model;
        if (textValue != null) {
            String text = textValue.getString("text");
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
        }
        textView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void setWidgetEntity(WidgetEntity widgetEntity) {
        super.setWidgetEntity(widgetEntity);
    }

}
