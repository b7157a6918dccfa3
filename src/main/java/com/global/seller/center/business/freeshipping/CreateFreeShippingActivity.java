/*
 * Runs the screen where a user creates a free-shipping promotion, edits an existing one, or
 * creates a new one from an existing one. onCreate wires the views and then calls initData.
 * initData either fetches the existing detail, which arrives later in obtainDetail, or starts from
 * an empty detail; both paths end in loadEditItems, which rebuilds requestData and the list rows
 * from detailResponse. Sub-screens send choices back through onActivityResult, which patches one
 * section of detailResponse and rebuilds the list. On the create button, fillRequestData copies
 * detailResponse into requestData, validateForm checks it, and the model submits it and reports
 * through afterCreate.
 */
package com.global.seller.center.business.freeshipping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.freeshipping.adapter.FreeShippingEditListAdapter;
import com.global.seller.center.business.freeshipping.dto.FreeshippingEditItemViewData;
import com.global.seller.center.business.freeshipping.freeshipping.callback.DetailDataCallback;
import com.global.seller.center.business.freeshipping.freeshipping.callback.ICreateFreeShippingCallback;
import com.global.seller.center.business.freeshipping.freeshipping.model.FreeShippingModel;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailRequestData;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailResponse;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import app.platform.core.common.module.res.FreeShippingResourceIds;
import internal.seller.center.base.business.freeshipping.listener.FreeShippingListener;
import internal.seller.center.base.business.freeshipping.data.edit.FreeShippingDataHelper;
import app.module.business.promotion.shipping.freeshipping.edit.action.FreeShippingRequestCodes;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.core.event.EventBus2;

import java.util.List;

public class CreateFreeShippingActivity extends AbsBaseActivity implements View.OnClickListener, DetailDataCallback, ILocalEventCallback,
        ICreateFreeShippingCallback {
    /**
     * Popup made visible by showTip and hidden by closeButton; tipTitle and tipContent are its two
     * text views.
     */
    private View tipWindow;
    private TextView tipTitle;
    private TextView tipContent;
    private View closeButton;
    private TextView createButton;
    private RecyclerView editList;
    /**
     * When true, submit sends promotionId through upgradeFreeShipping; isCreateAgain only loads
     * the existing detail and then submits as a new promotion.
     */
    private boolean isEdit;
    private boolean isCreateAgain;
    private String promotionId;
    private FreeShippingEditListAdapter adapter;

    /**
     * A new instance replaces this on every loadEditItems call; onClick fills it from
     * detailResponse before validation.
     */
    private FreeShippingDetailRequestData requestData;
    /**
     * Holds the form state: the fetched detail, or an empty one for a new promotion, patched by
     * each sub-screen result.
     */
    private FreeShippingDetailResponse detailResponse;

    private FreeShippingModel model;

    /**
     * Checks run in a fixed order and stop at the first failure, showing that field's toast: name,
     * period unless long-term, SKUs unless the whole shop, regions unless all regions, then
     * budget. For example, a named, long-term, whole-shop, all-region promotion with an empty
     * budget fails only at the budget check.
     */
    private boolean validateForm() {
        if (requestData == null) {
            return false;
        }

        if (TextUtils.isEmpty(requestData.name)) {
            ToastUtils2.showShortToast(this, getString(FreeShippingResourceIds.string.freeshipping_create_tip_name));
            return false;
        }

        if (!requestData.isLongTermFreeShipping()) {
            if (TextUtils.isEmpty(requestData.startTime) || TextUtils.isEmpty(requestData.endTime)) {
                ToastUtils2.showShortToast(this, getString(FreeShippingResourceIds.string.freeshipping_create_tip_period));
                return false;
            }
        }

        if (!requestData.isSelectRangeEntireShop()) {
            if (requestData.skuIds == null || requestData.skuIds.isEmpty()) {
                ToastUtils2.showShortToast(this, getString(FreeShippingResourceIds.string.freeshipping_create_tip_applyto));
                return false;
            }
        }

        if (!requestData.isRegionAll()) {
            if (requestData.regions == null || requestData.regions.isEmpty()) {
                ToastUtils2.showShortToast(this, getString(FreeShippingResourceIds.string.freeshipping_create_tip_region));
                return false;
            }
        }

        if (TextUtils.isEmpty(requestData.budget)) {
            ToastUtils2.showShortToast(this, getString(FreeShippingResourceIds.string.freeshipping_create_tip_budget));
            return false;
        }

        return true;
    }

    private void loadEditItems() {
        // Replacing the instance drops anything held by the previous one, so the rows depend on
        // detailResponse alone.
        requestData = new FreeShippingDetailRequestData();
        if (detailResponse == null) {
            // 新建
            detailResponse = new FreeShippingDetailResponse();

            // A fresh detail is marked true here, while onActivityResult sets it false; the flag
            // goes to buildEditItems with the detail.
            detailResponse.isDataCallback = true;
        }

        List<FreeshippingEditItemViewData> list = FreeShippingDataHelper.buildEditItems(requestData, detailResponse);
        adapter.setItems(list);
    }

    private void showTip(FreeshippingEditItemViewData freeshippingEditItemViewData) {
        tipWindow.setVisibility(View.VISIBLE);

        tipTitle.setText(freeshippingEditItemViewData.title);
        tipContent.setText(freeshippingEditItemViewData.tipContent);
    }

    private void initData() {
        promotionId = getIntent().getStringExtra("promotion_id");
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        isCreateAgain = getIntent().getBooleanExtra("is_create_again", false);

        // Edit and create-again both need an id to fetch. Without one the screen closes before the
        // model is created.
        if ((isEdit || isCreateAgain) && TextUtils.isEmpty(promotionId)) {
            ToastUtils2.showShortToast(this, getString(FreeShippingResourceIds.string.freeshipping_something_error));
            finish();
            return;
        }

        model = new FreeShippingModel();
        if (isEdit || isCreateAgain) {
            // Asynchronous: the list stays empty and requestData stays null until obtainDetail
            // succeeds.
            model.queryDetail(promotionId, this);
        } else {
            loadEditItems();
        }
    }

    private void initView() {
        editList = findViewById(FreeShippingResourceIds.id.freeshipping_edit_list);

        createButton = findViewById(FreeShippingResourceIds.id.freeshipping_edit_create);
        createButton.setOnClickListener(this);

        tipWindow = findViewById(FreeShippingResourceIds.id.freeshipping_pupop_tip);
        tipTitle = findViewById(FreeShippingResourceIds.id.tip_window_title_tv);
        tipContent = findViewById(FreeShippingResourceIds.id.tip_window_content);
        closeButton = findViewById(FreeShippingResourceIds.id.tip_window_close);
        closeButton.setOnClickListener((v) -> {
            tipWindow.setVisibility(View.GONE);
        });

        editList.setLayoutManager(new LinearLayoutManager(this));
        // The listener is built on this activity, and the tip listener set below opens the popup
        // for a row's title and tip text.
        adapter = new FreeShippingEditListAdapter(this, new FreeShippingListener(this));
        editList.setAdapter(adapter);

        adapter.setTipListener((data) -> {
            showTip(data);
        });

    }


    /**
     * Called for both create and update. Success closes the screen; failure keeps it open so the
     * user can submit again.
     */
    @Override
    public void afterCreate(boolean isSuccess, String errString) {
        if (isSuccess) {
            ToastUtils2.showShortToast(this, getString(FreeShippingResourceIds.string.lazada_global_toast_success));
            finish();
        } else {
            ToastUtils2.showShortToast(this, errString);
        }
    }

    @Override
    public void obtainDetail(boolean isSuccess, FreeShippingDetailResponse data, String errString) {
        if (isSuccess) {
            // A success with no data counts as an error. The list is not loaded, so the create
            // button later reports empty request data.
            if (data == null) {
                // 数据有误
                ToastUtils2.showShortToast(this, errString);
            } else {
                detailResponse = data;
                loadEditItems();
            }
        } else {
            ToastUtils2.showShortToast(this, errString);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the free-shipping sub-screens with the expected result code are
        // handled.
        if (requestCode != FreeShippingRequestCodes.REQUEST_CODE || resultCode != FreeShippingRequestCodes.RESULT_CODE) {
            return;
        }

        // Results are ignored while no detail exists, for example while an edit fetch is still
        // pending.
        if (detailResponse == null) {
            return;
        }


        if (data == null || data.getSerializableExtra("data_callback") == null) {
            return;
        }

        FreeShippingDetailRequestData responseData = (FreeShippingDetailRequestData) data.getSerializableExtra("data_callback");

        // -1 is the default when the type extra is absent, and such results are dropped.
        int callbackType = data.getIntExtra("type", -1);

        if (-1 == callbackType) {
            return;
        }

        // Each type updates only its own section and keeps the rest. For example, a region result
        // replaces regionType and regions but leaves the period and SKUs as they were.
        if (FreeShippingRequestCodes.isPeriodType(callbackType)) {
            detailResponse.longTerm = responseData.isLongTermFreeShipping();
            detailResponse.startTime = responseData.startTime;
            detailResponse.endTime = responseData.endTime;
        } else if (FreeShippingRequestCodes.isApplyToType(callbackType)) {
            detailResponse.rangeType = responseData.rangeType;
            detailResponse.skuIds = responseData.skuIds;
        } else if (FreeShippingRequestCodes.isRegionType(callbackType)) {
            detailResponse.regionType = responseData.regionType;
            detailResponse.regions = responseData.obtainSelectedOriginalRegionList();
        }

        // Marks the detail as changed by a sub-screen before the rows are rebuilt from it.
        detailResponse.isDataCallback = false;

        loadEditItems();
    }

    @Override
    public void onClick(View v) {
        if (v == createButton) {
            // requestData is null while an edit or create-again detail has not loaded.
            if (requestData == null) {
                ToastUtils2.showShortToast(this, getString(FreeShippingResourceIds.string.freeshipping_request_data_empty));
                return;
            }

            // Must run before validateForm, because validation reads requestData only.
            FreeShippingDataHelper.fillRequestData(requestData, detailResponse);

            if (!validateForm()) {
                return;
            }

            if (isEdit) {
                // Only an edit sends the existing id; create-again submits without it, as a new
                // promotion.
                requestData.promotionId = promotionId;
                model.upgradeFreeShipping(requestData, this);
            } else {
                model.createFreeShipping(requestData, this);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(FreeShippingResourceIds.layout.activity_create_freeshipping);
        // Registered before initData so onEvent can rebuild the list; onDestroy unregisters it.
        EventBus2.getInstance().register(this);
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);
    }

    @Override
    public void onEvent(LocalMessage msg) {
        // Only message type 38 triggers a rebuild. A rebuild with no detail yet starts an empty
        // one, as for a new promotion.
        if (msg == null || msg.getType() != 38) {
            return;
        }
        loadEditItems();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Event type under which this screen receives local messages.
     */
    @Override
    public String getEventType() {
        return "create_freeshipping";
    }
}
