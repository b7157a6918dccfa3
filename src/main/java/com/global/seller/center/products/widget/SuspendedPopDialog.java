/*
 * A bottom-anchored dialog lists the reasons a product was rejected, fetched from the server for
 * one productId. onCreate sets the layout and sizes the window to full width and half the screen
 * height. It then looks up the views and starts the request; initViews must run first because the
 * callbacks use progressBar and recyclerView. The reply's model.reasonList is parsed into
 * FailReason items and shown through SuspenedListAdapter. A missing model or an empty list closes
 * the dialog with an empty-result toast. An error keeps it open with a failure toast.
 */
package com.global.seller.center.products.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.products.beans.FailReason;

import app.toast.ToastUtils2;
import app.seller.center.shared.products.ProductsRes;

import java.util.List;

public class SuspendedPopDialog extends Dialog {

    private RecyclerView recyclerView;
    private SuspenedListAdapter adapter;
    private TextView saveView;
    private ProgressBar progressBar;

    private String productId;
    /**
     * Construction Context, used for system services, the adapter, the layout manager and toasts.
     */
    private Context context;

    /**
     * Only stores the arguments; views and the request are set up in onCreate, when the dialog is
     * first shown.
     */
    public SuspendedPopDialog(@NonNull Context context, String productId) {
        super(context, ProductsRes.style.AppDialogTheme);
        this.context = context;
        this.productId = productId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ProductsRes.layout.dialog_suspended_pop);
        setCanceledOnTouchOutside(true);
        initWindow();
        initViews();
        queryRejectReasons();

    }

    private void initWindow() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        Window window = getWindow();
        // With decor padding removed, the width set below really spans the screen. The transparent
        // background then lets the layout's own background show.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // Half the display height; for example, 2340 px gives 1170.
        attrs.height = metrics.heightPixels * 1 / 2;
        attrs.width = metrics.widthPixels;
        attrs.windowAnimations = ProductsRes.style.PopupDialog_Animation;
        window.setAttributes(attrs);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Builds a new adapter and vertical layout manager each time reasons arrive.
     */
    private void bindAdapter(List<FailReason> reasons) {
        adapter = new SuspenedListAdapter(context, reasons);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        saveView = findViewById(ProductsRes.id.tv_save);
        saveView.setOnClickListener(this::onSaveClicked);

        recyclerView = findViewById(ProductsRes.id.recyclerView);
        progressBar = findViewById(ProductsRes.id.pb_loading);
    }

    /**
     * Only closes the dialog; nothing is sent.
     */
    private void onSaveClicked(View view) {
        dismiss();
    }

    /**
     * The productId object is serialized to a string and nested as the "request" field, e.g.
     * {"request":"{\"productId\":\"123\"}"}. The progress bar stays visible until one of the
     * callbacks hides it.
     */
    private void queryRejectReasons() {
        JSONObject parmas = new JSONObject();
        parmas.put("productId", productId);
        JSONObject body = new JSONObject();
        body.put("request", parmas.toJSONString());
        progressBar.setVisibility(View.VISIBLE);
        NetUtil.request("mtop.daraz.merchant.platform.product.qc.reject.reason.query", body.toJSONString(), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String api, org.json.JSONObject responseJson) {
                progressBar.setVisibility(View.GONE);
                org.json.JSONObject model = responseJson.optJSONObject("model");
                if (model != null) {
                    // reasonList is read as a string holding a JSON array, then parsed by fastjson
                    // into FailReason objects.
                    List<FailReason> reasons = JSON.parseArray(model.optString("reasonList"), FailReason.class);
                    if (reasons == null || reasons.isEmpty()) {
                        SuspendedPopDialog.this.dismiss();
                        ToastUtils2.showShortResToast(context, ProductsRes.string.global_products_result_empty);
                        return;
                    }
                    bindAdapter(reasons);
                    return;
                }

                // Reached only when the reply has no model object; it is treated like an empty
                // result.
                SuspendedPopDialog.this.dismiss();
                ToastUtils2.showShortResToast(context, ProductsRes.string.global_products_result_empty);
            }

            @Override
            public void onResponseError(String apiName, String desc, org.json.JSONObject responseJson) {
                progressBar.setVisibility(View.GONE);
                // Appends the server's desc after the localized failure text. The dialog stays
                // open with no list bound.
                ToastUtils2.showShortToast(context, context.getString(ProductsRes.string.global_products_operation_failed) + " " + desc);
            }
        });
    }
}
