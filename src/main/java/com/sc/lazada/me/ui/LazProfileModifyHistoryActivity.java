/*
 * Shows a list of profile fields handed over through the launching intent and, when a row is
 * tapped, fetches that field's change history from the server and shows it in a dialog. start
 * packs the list as a serializable extra under "uiBeanList", and onCreate reads it back after the
 * views are bound. A tap goes through the adapter callback to requestModifyDetail, which shows a
 * loading indicator and calls AccountApi.getFieldHistory. On success the "model" array is mapped
 * with fastjson into ModifyDetail objects for ModifyDetailDialog; an empty result or an error ends
 * in a short toast instead.
 */
package com.sc.lazada.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.sc.lazada.me.model.ModifyDetail;
import com.sc.lazada.me.model.ModifyHistoryListAdapter;
import com.sc.lazada.me.model.UIBean;

import app.toast.ToastUtils2;
import lib.module.seller.me.R;
import com.sc.lazada.me.profile.widget.ModifyDetailDialog;
import profile.ui.AccountApi;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LazProfileModifyHistoryActivity extends AbsBaseActivity {

    /**
     * Null when the extra is missing. Retry re-reads it from the same intent.
     */
    private List<UIBean> uiBeanList;
    private RecyclerView recyclerView;
    private ModifyHistoryListAdapter historyAdapter;
    private MultipleStatusView statusView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_modify_history);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        // initViews must come first, because setupRecyclerView uses the recyclerView field, which
        // is still null before findViewById runs.
        initViews();
        loadHistoryFromIntent();
    }


    private void loadHistoryFromIntent() {
        Serializable serializable = getIntent().getSerializableExtra("uiBeanList");
        // Unchecked cast: a missing extra gives null, and a null or empty list leaves the
        // RecyclerView with no adapter at all.
        uiBeanList = (List<UIBean>) serializable;
        if (uiBeanList != null && !uiBeanList.isEmpty()) {
            setupRecyclerView(uiBeanList);
        }
    }

    private void setupRecyclerView(List<UIBean> uiBeanList) {
        // The adapter is given a method reference, so a tapped row hands its UIBean to
        // onHistoryItemClick.
        historyAdapter = new ModifyHistoryListAdapter(this, uiBeanList, this::onHistoryItemClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(historyAdapter);
    }

    private void onHistoryItemClick(UIBean uiBean) {
        requestModifyDetail(uiBean);
    }

    /**
     * Retry makes no network call; it rebuilds the adapter from the list that was passed at
     * launch.
     */
    private void onRetryClick(View v) {
        loadHistoryFromIntent();
    }

    public static void start(Context context, List<UIBean> uiBeanList) {
        Intent intent = new Intent(context, LazProfileModifyHistoryActivity.class);
        // The cast throws ClassCastException if the caller's List implementation is not
        // Serializable.
        intent.putExtra("uiBeanList", (Serializable) uiBeanList);
        context.startActivity(intent);
    }

    private void requestModifyDetail(UIBean uiBean) {
        showLazLoading();
        // The loading indicator shown above is hidden in both callbacks. The field id and the two
        // fixed string arguments are passed unchanged.
        AccountApi.getFieldHistory(uiBean.fieldId, "100", "1", new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMessage, JSONObject resultObject) {
                hideLazLoading();
                JSONArray dataList = resultObject.optJSONArray("model");
                // optJSONArray returns null when "model" is absent or not an array. The org.json
                // array is turned back into text so that fastjson can map each element to
                // ModifyDetail.
                List<ModifyDetail> list = dataList == null ? null : JSON.parseArray(dataList.toString(), ModifyDetail.class);
                if (list != null && !list.isEmpty()) {
                    showModifyDetail(LazProfileModifyHistoryActivity.this, uiBean, list);
                } else {
                    // A null or empty list produces a toast instead of an empty dialog.
                    ToastUtils2.showShortToast(LazProfileModifyHistoryActivity.this, getString(R.string.laz_profile_modify_history));
                }
            }

            @Override
            public void onResponseError(String retCode, String retMessage, JSONObject resultObject) {
                hideLazLoading();
                // The server's message is shown as it arrives.
                ToastUtils2.showShortToast(LazProfileModifyHistoryActivity.this,retMessage);
            }
        });
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerView);

        statusView = (MultipleStatusView) findViewById(R.id.multiple_status_view);
        // Registers onRetryClick so that retry reloads the list from the intent.
        statusView.setOnRetryClickListener(v -> onRetryClick(v));
    }

    private void showDetailDialog(UIBean uiBean, List<ModifyDetail> modifyDetailList) {
        ModifyDetailDialog modifyDetailDialog = new ModifyDetailDialog(LazProfileModifyHistoryActivity.this, uiBean.fieldLabel, modifyDetailList);
        modifyDetailDialog.show();
    }

    /**
     * Static helper that forwards to the given activity's instance method. It is called from
     * inside the anonymous listener, where this refers to the listener rather than the activity.
     */
    private static void showModifyDetail(LazProfileModifyHistoryActivity activity, UIBean uiBean, List<ModifyDetail> modifyDetailList) {
        activity.showDetailDialog(uiBean, modifyDetailList);
    }
}
