/*
 * Lets the user pick one reject reason from a list passed in as a JSON array string, with the
 * previously chosen reason id marked. Tapping a row moves the mark, returns that reason's id and
 * name with RESULT_OK, and closes the screen. onCreate sets the layout before initViews because
 * initViews looks up the list view in it.
 */
package com.sc.lazada.order.reverse.detail.reject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.sc.lazada.order.detail.protocol.JsonPacelable;
import com.sc.lazada.order.detail.protocol.ReasonInfo;
import com.sc.lazada.order.widgets.RecycleViewDivider;
import com.shop.sellercenter.R;

import java.util.List;

import tracking.AnalyticsTracker;

import org.json.JSONArray;

public class OrderRejectReasonListActivity extends AbsBaseActivity {
    public RecyclerView reasonList;
    public OrderRejectReasonListAdapter orderRejectReasonListAdapter;

    public final void initViews() {
        reasonList = (RecyclerView) findViewById(R.id.order_main_list);
        reasonList.setLayoutManager(new LinearLayoutManager(this));
        Intent intent = getIntent();
        // If this extra is missing or is not a valid JSON array, the exception below is caught and
        // printed, and reasonInfos stays null, so the adapter is built with null data.
        String reason = intent.getStringExtra("key_order_reason_list");
        List<ReasonInfo> reasonInfos = null;
        try {
            reasonInfos = JsonPacelable.Utils.fillDataList(new JSONArray(reason), ReasonInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        orderRejectReasonListAdapter = new OrderRejectReasonListAdapter(this, reasonInfos);
        // The id the caller passed in decides which row shows the check image when the list first
        // draws.
        orderRejectReasonListAdapter.setSelectedReasonId(intent.getStringExtra("key_order_reject_reason_id"));
        reasonList.setAdapter(orderRejectReasonListAdapter);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(this, 0, 1, getResources().getColor(R.color.qn_bcbbc1));
        reasonList.addItemDecoration(recycleViewDivider);
        orderRejectReasonListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReasonInfo>() {
            @Override
            public void onItemClick(ViewGroup vp, View view, ReasonInfo t, int p) {
                // Rows without a ReasonInfo are ignored, so no result is set and the screen stays
                // open.
                if (t == null) {
                    return;
                }
                onReasonSelected(t);
            }
        });
    }

    public final void onReasonSelected(ReasonInfo reasonInfo) {
        orderRejectReasonListAdapter.setSelectedReasonId(reasonInfo.reasonId);
        // The adapter only stores the id, so the list must be redrawn for the check image to move.
        orderRejectReasonListAdapter.notifyDataSetChanged();
        Intent data = new Intent();
        // The result uses the same id key as the incoming extra, so the caller can pass it back on
        // the next launch to keep the mark.
        data.putExtra("key_order_reject_reason_id", reasonInfo.reasonId);
        data.putExtra("key_order_reject_reason_text", reasonInfo.reasonName);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_order_detail_reject_reason_list_main);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initViews();

        AnalyticsTracker.skipPage2(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onPageAppear(this, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.onPageDisappear(this);
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putBoolean("pagefragment", true);
    }
}
