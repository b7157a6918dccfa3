/*
 * Lets the user pick vouchers for one store-page widget, either by hand through a selection dialog
 * or automatically from a presenter load, and then saves the choice. Both modes share two pieces
 * of state: the selectedVouchers list, which also backs the RecyclerView adapter, and the
 * horizontal voucherContainer, whose child views are added in the same order as the list.
 * Switching mode clears both. Manual mode appends dialog results through renderVouchers, while
 * auto mode requests a load whose callback replaces them. Save posts the voucher ids for the
 * widget and, on success, returns the list to the caller and finishes.
 */
package com.sc.lazada.business;

import com.sc.lazada.addproduct.TitleBarAction;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.sc.lazada.adapter.BaseListAdapter;
import com.sc.lazada.adapter.VoucherListAdapter;
import com.sc.lazada.bean.VoucherItem;
import com.sc.lazada.bean.VoucherResultBean;
import com.sc.lazada.presenter.ItemPresenter;
import com.sc.lazada.widget.ItemSelectDialog;
import com.taobao.qui.component.titlebar.CoTitleBar;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.toast.ToastUtils2;
import vendor.shop.builder.core.R;
import vendor.shop.builder.core.StorePageManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoucherSelectedActivity extends AbsBaseActivity implements ItemPresenter.OnGetVoucherCallback {

    private RecyclerView recyclerView;
    private View selectButton;
    private View emptyView;
    private LinearLayout voucherContainer;

    private VoucherListAdapter voucherAdapter;
    private ItemPresenter itemPresenter;

    private CoTitleBar titleBar;
    private RelativeLayout autoLayout;
    private RelativeLayout manualLayout;

    /**
     * Shared with the adapter built in onCreate, so it is changed in place with clear and addAll
     * and never reassigned; the save request and the result extra read this same list.
     */
    private List<VoucherItem> selectedVouchers = new ArrayList<>();

    /**
     * Read once from the launching Intent and sent unchanged in the save request; it is null when
     * the extra is absent.
     */
    private String widgetId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_selected);
        setStatusBarTranslucent();
        widgetId = getIntent().getStringExtra("widgetId");

        findViewById(R.id.tv_voucher).setVisibility(View.GONE);
        findViewById(R.id.btn_edit).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recycler_view);
        selectButton = findViewById(R.id.btn_select);
        emptyView = findViewById(R.id.tv_no_content);
        voucherContainer = findViewById(R.id.voucher_container);
        titleBar = findViewById(R.id.title_bar);
        autoLayout = findViewById(R.id.layout_auto);
        manualLayout = findViewById(R.id.layout_manual);
        // The child at index 1 of each mode row serves as its selection marker. Manual mode starts
        // selected, so no automatic load runs until the auto row is tapped.
        manualLayout.getChildAt(1).setSelected(true);

        itemPresenter = new ItemPresenter();
        itemPresenter.setVoucherCallback(this);

        // The adapter gets the same list instance, so calling notifyDataSetChanged after
        // selectedVouchers changes is enough to refresh it.
        voucherAdapter = new VoucherListAdapter(this, selectedVouchers, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(voucherAdapter);

        voucherAdapter.setOnItemDeleteListener(new BaseListAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int position, Object itemBean) {
                // Mirrors a delete by removing the container child at the same index, which relies
                // on container children being added in the same order as the list entries.
                voucherContainer.removeViewAt(position);
            }
        });

        setupTitleBarSaveAction();
        bindClickListeners();
    }

    private void setupTitleBarSaveAction() {
        TitleBarAction saveAction = new TitleBarAction(getString(R.string.lazada_light_publish_save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing chosen the button does nothing: no progress indicator is shown and
                // no request is sent.
                if (selectedVouchers == null || selectedVouchers.size() == 0) {
                    return;
                }
                showProgress();
                HashMap<String, String> param = new HashMap<>();
                param.put("clientType", "wireless");
                param.put("pageId", StorePageManager.getInstance().getCurrentPage().pageId);
                param.put("widgetId", widgetId);
                param.put("sellerId", LoginModule.getInstance().getRealSellerId());

                // Worked example: two vouchers with ids A and B give a moduleData whose
                // dialog.selectedVouchers is [{voucherId:A},{voucherId:B}], placed next to the
                // fixed flag fields set here.
                JSONObject moduleDataJson = new JSONObject();
                try {
                    moduleDataJson.put("manualFlag", "true");
                    moduleDataJson.put("displayTitle", "true");
                    moduleDataJson.put("moduleTitle", "");
                    moduleDataJson.put("hideBottom", true);

                    JSONObject configJson = new JSONObject();
                    JSONArray vouchers = new JSONArray();
                    for (int i = 0; i < selectedVouchers.size(); i++) {
                        JSONObject promotion = new JSONObject();
                        promotion.put("voucherId", selectedVouchers.get(i).voucherId);
                        vouchers.put(promotion);
                    }
                    configJson.put("selectedVouchers", vouchers);
                    moduleDataJson.put("dialog", configJson);
                } catch (JSONException e) {
                    // A JSONException is only logged, and the request still goes out with whatever
                    // fields were added before it.
                    e.printStackTrace();
                }
                param.put("moduleData", moduleDataJson.toString());
                NetUtil.postMtopMaybeCached("mtop.lazada.shop.dec.module.save", param, false, new AbsMtopListener() {
                    @Override
                    public void onResponseError(String retCode, String retMsg, JSONObject dataObject) {
                        hideProgress();
                        // The server message is appended directly after the localized failure
                        // text.
                        ToastUtils2.showShortToast(VoucherSelectedActivity.this, getString(R.string.lazada_storebuilder_save_fail) + retMsg);
                    }

                    @Override
                    public void onResponseSuccess(String retCode, String retMsg, JSONObject dataObject) {
                        hideProgress();
                        ToastUtils2.showShortToast(VoucherSelectedActivity.this, getResources().getString(R.string.lazada_store_builder_save_success));
                        Intent intent = new Intent();
                        // The list is an ArrayList, so the cast to Serializable holds, and the
                        // caller receives the same vouchers that were saved.
                        intent.putExtra("RESULT_DATA", (Serializable) selectedVouchers);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        });
        titleBar.addRightAction(saveAction);
    }

    private void bindClickListeners() {
        autoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row that is already active is ignored, so a repeat tap neither
                // clears the list nor triggers another load.
                if (autoLayout.getChildAt(1).isSelected()) {
                    return;
                }
                autoLayout.getChildAt(1).setSelected(true);
                manualLayout.getChildAt(1).setSelected(false);
                // Auto mode disables and greys out manual selection, then empties both the list
                // and the container before requesting a fresh set.
                selectButton.setClickable(false);
                selectButton.setBackgroundColor(getResources().getColor(R.color.qn_e5e5e5));
                selectedVouchers.clear();
                voucherContainer.removeAllViews();
                emptyView.setVisibility(View.VISIBLE);
                voucherAdapter.notifyDataSetChanged();

                HashMap<String, String> params = new HashMap<>();
                params.put("level", "1");
                // The result arrives in onGetVoucherSuccess, which renders it only if auto mode is
                // still selected at that point.
                itemPresenter.loadVouchers(params);
            }
        });

        manualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (manualLayout.getChildAt(1).isSelected()) {
                    return;
                }
                manualLayout.getChildAt(1).setSelected(true);
                autoLayout.getChildAt(1).setSelected(false);
                // Switching back to manual re-enables the select button and discards any
                // automatically loaded vouchers; nothing is loaded, so the user must pick through
                // the dialog.
                selectButton.setClickable(true);
                selectButton.setBackgroundColor(getResources().getColor(R.color.qn_ff7e0a));
                selectedVouchers.clear();
                voucherContainer.removeAllViews();
                emptyView.setVisibility(View.VISIBLE);
                voucherAdapter.notifyDataSetChanged();
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ItemSelectDialog selectDialog = new ItemSelectDialog(VoucherSelectedActivity.this, ItemSelectDialog.SelectType.VOUCHER);
                selectDialog.setOnSubmitListener(new ItemSelectDialog.OnSubmitListener() {
                    @Override
                    public void onSubmit(List result) {
                        // Each submit appends to what is already shown rather than replacing it.
                        renderVouchers(result);
                    }
                });
                selectDialog.show();
            }
        });
    }

    private void renderVouchers(List result) {
        // 只有最后一项保留右边距
        if (voucherContainer.getChildCount() > 0) {
            // Before appending, the current last child gives up its end margin. For example, with
            // two views shown and three submitted, view two drops to 0, views three to five are
            // added, and view five gets 6dp.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voucherContainer.getChildAt(voucherContainer.getChildCount() - 1).getLayoutParams();
            layoutParams.rightMargin = DisplayUtils.dpToPx(0);
        }
        for (int i = 0; i < result.size(); i++) {
            // Inflated without a parent, so the view has no layout params until addView supplies
            // LinearLayout ones; this is why addView runs before the margin cast below.
            View voucherView = LayoutInflater.from(VoucherSelectedActivity.this).inflate(R.layout.item_build_voucher, null);
            voucherContainer.addView(voucherView);
            ((TextView) voucherView.findViewById(R.id.tv_unit)).setText(((VoucherItem) result.get(i)).formatDiscountAmount);
            ((TextView) voucherView.findViewById(R.id.tv_hint)).setText(((VoucherItem) result.get(i)).voucherName);
            ((TextView) voucherView.findViewById(R.id.tv_status)).setText(((VoucherItem) result.get(i)).title);
            if (i == result.size() - 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) voucherView.getLayoutParams();
                layoutParams.rightMargin = DisplayUtils.dpToPx(6);
            }
        }
        // Added after the views so the list order matches the container order, which the delete
        // listener depends on.
        selectedVouchers.addAll(result);
        if (voucherAdapter != null) {
            voucherAdapter.notifyDataSetChanged();
        }
        // The empty hint follows the container's child count, not the list.
        if (voucherContainer.getChildCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetVoucherFail() {

    }

    @Override
    public void onGetVoucherSuccess(VoucherResultBean resultBean) {
        // A load that finishes after the user has switched to manual mode is dropped, so it cannot
        // overwrite or mix with manual choices.
        if (manualLayout.getChildAt(1).isSelected()) {
            return;
        }
        // The elements of result are cast to VoucherItem when rendered. A later automatic load
        // replaces what an earlier one showed.
        selectedVouchers.clear();
        voucherContainer.removeAllViews();
        renderVouchers(resultBean.result);
    }
}
