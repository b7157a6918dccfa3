/*
 * Shows a list of profile fields passed in the launching intent and, when a row is tapped, fetches
 * that field's change history and shows it in a dialog. onCreate inflates the layout, binds the
 * views, then reads the list. setupList wires each row's click to queryHistory. On success,
 * queryHistory parses the response's "model" array and opens ModifyDetailDialog titled with the
 * field label. The status view's retry control reruns initDatas. initViews has to run before
 * initDatas because setupList attaches the adapter to recyclerView.
 */
package com.sc.lazada.me.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.profile.adapters.ModifyHistoryListAdapter;
import com.sc.lazada.me.model.ModifyDetail;
import com.sc.lazada.me.model.UIBean;
import com.sc.lazada.me.profile.widget.ModifyDetailDialog;
import com.shop.sellercenter.R;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

import profile.ui.AccountApi;

/**
 * @description:  历史记录详情
 */
public class LazProfileModifyHistoryActivity extends AbsBaseActivity {
    /**
     * Rows read from the "uiBeanList" extra; stays null when the extra is absent.
     */
    public List<UIBean> uiBeanList;
    public RecyclerView recyclerView;
    public ModifyHistoryListAdapter adapter;
    public MultipleStatusView statusView;

    private void onItemClick(UIBean uiBean) {
        queryHistory(uiBean);
    }

    public final void setupList(List<UIBean> uiDataList) {
        // The lambda sends a row click back to this activity, which makes the request and opens
        // the dialog.
        adapter = new ModifyHistoryListAdapter(this, uiDataList, (UIBean uiData) -> onItemClick(uiData));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void onRetryClick(View view) {
        initDatas();
    }

    public final void queryHistory(UIBean uiBean) {
        showLazLoading();
        // Requests history for the tapped field's fieldId with the fixed arguments "100" and "1".
        // A loading indicator covers the call until either callback hides it.
        AccountApi.getFieldHistory(uiBean.fieldId, "100", "1", new AbsMtopListener() {
            @Override
            public void onResponseError(String errModel, String errMessage, JSONObject jsonObject) {
                hideLazLoading();
                ToastUtils2.showLongPostToastText(LazProfileModifyHistoryActivity.this, errMessage);
            }

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject jsonObject) {
                hideLazLoading();

                List<ModifyDetail> modifyDetails = JSON.parseArray(jsonObject.optString("model"), ModifyDetail.class);
                // A null or empty parse result shows the laz_profile_modify_history string as a
                // toast instead of opening an empty dialog.
                if (modifyDetails != null && !modifyDetails.isEmpty()) {
                    showDetailDialog(uiBean, modifyDetails);
                } else {
                    ToastUtils2.showLongPostToastText(LazProfileModifyHistoryActivity.this, getString(R.string.laz_profile_modify_history));
                }
            }
        });
    }

    public final void showDetailDialog(UIBean uiBean, List<ModifyDetail> modifyDetails) {
        ModifyDetailDialog detailDialog = new ModifyDetailDialog(this, uiBean.fieldLabel, modifyDetails);
        detailDialog.show();
    }


    @SuppressWarnings("unchecked")
    public final void initDatas() {
        uiBeanList = (List<UIBean>) getIntent().getSerializableExtra("uiBeanList");
        // For a null or empty list no adapter is attached, so the list stays blank.
        if (uiBeanList != null && !uiBeanList.isEmpty()) {
            setupList(uiBeanList);
        }
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        statusView = findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(this::onRetryClick);
    }


    public static void newInstance(Context context, List<UIBean> uiBeanList) {
        Intent intent = new Intent(context, LazProfileModifyHistoryActivity.class);
        // The cast needs a list implementation that is Serializable; any other list throws
        // ClassCastException here.
        intent.putExtra("uiBeanList", (Serializable) uiBeanList);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_modify_history);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initViews();
        initDatas();
    }
}
