/*
 * Lists rejection reasons and returns the one the user taps. The caller passes a ReasonResult
 * under the "data" extra through newInstance. initView reads it back and gives its reason list to
 * a ReasonAdapter, whose click calls selectReason. selectReason marks the tapped entry and stores
 * it as the selected reason. It then puts the same ReasonResult back under "data" with RESULT_OK
 * and finishes, so the caller gets the whole list with the choice recorded in it.
 */
package com.global.seller.center.order.returned.ui.action.reject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.order.returned.bean.reject.ReasonInfo;
import com.global.seller.center.order.returned.bean.reject.ReasonResult;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

/**
 * [选择拒绝原因]页面
 */
public class ReasonActivity extends AbsBaseActivity {

    /**
     * context must be an Activity, because it is cast to start this page for a result. The result
     * arrives in that Activity's onActivityResult with the given requestCode.
     */
    public static void newInstance(Context context, int requestCode, ReasonResult result) {
        Intent intent = new Intent(context, ReasonActivity.class);
        intent.putExtra("data", result);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_returned_reason_to_reject);
        setStatusBarTranslucent();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.sendEvent("page_order_returned_reason", "page_order_returned_reason_onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.sendEvent("page_order_returned_reason", "page_order_returned_reason_onPause");
    }

    public final void selectReason(ReasonResult result, ReasonInfo clickedReasonInfo) {
        // Matching by id clears any earlier choice. For reasons A, B and C with A selected,
        // tapping C leaves only C selected. Every reason id must be non-null, because equals is
        // called on it.
        for (ReasonInfo reasonInfo : result.getReasonInfos()) {
            boolean selected = reasonInfo.getReasonId().equals(clickedReasonInfo.getReasonId());
            reasonInfo.setSelected(selected);
        }
        result.setSelectedReason(clickedReasonInfo);
        AnalyticsTracker.sendEvent("page_order_returned_reason", "page_order_returned_reason_selected");
        Intent intent = new Intent();
        intent.putExtra("data", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The title and list styling are set before the data check, so a missing extra still gives a
     * titled, empty page.
     */
    public final void initView() {
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getResources().getString(R.string.order_returned_reject_reason));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.order_returned_divider_item));
        recyclerView.addItemDecoration(itemDecoration);

        ReasonResult result = (ReasonResult) getIntent().getSerializableExtra("data");
        // Without data or a reason list, no adapter is attached and no reason can be chosen, so
        // selectReason never sets RESULT_OK.
        if ((result == null) || (result.getReasonInfos() == null)) {
            return;
        }
        recyclerView.setAdapter(new ReasonAdapter(this, result.getReasonInfos(), new ReasonAdapter.OnItemClickListener() {
            @Override
            public void click(ReasonInfo info) {
                selectReason(result, info);
            }
        }));
    }
}
