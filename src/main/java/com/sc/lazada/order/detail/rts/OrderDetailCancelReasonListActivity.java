/*
 * Turns the JSON answer passed in the intent into a list of reasons, passes the reason picked
 * earlier to the adapter, and hands the tapped reason back to the caller as the result.
 */
package com.sc.lazada.order.detail.rts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.sc.lazada.order.detail.protocol.JsonPacelable;
import com.sc.lazada.order.detail.protocol.ReasonInfo;
import com.sc.lazada.order.reverse.detail.reject.OrderRejectReasonListAdapter;
import com.shop.sellercenter.R;

import org.json.JSONObject;

import java.util.List;

/**
 * Lists the reasons the cancel check answered ("reasons" in "order_result_json") and returns the
 * one picked, under "key_order_cancel_reason_id" and "key_order_cancel_reason_text".
 */
public class OrderDetailCancelReasonListActivity extends AbsBaseActivity {

    public OrderRejectReasonListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_order_detail_reject_reason_list_main);
        RecyclerView reasonList = (RecyclerView) findViewById(R.id.order_main_list);
        reasonList.setLayoutManager(new LinearLayoutManager(this));
        // Stays null when the extra cannot be read or parsed, because the exception is only
        // printed.
        List<ReasonInfo> reasons = null;
        try {
            JSONObject result = new JSONObject(getIntent().getStringExtra("order_result_json"));
            // Entries of "reasons" that are not objects are skipped, and a missing array gives an
            // empty list.
            reasons = JsonPacelable.Utils.fillDataList(result.optJSONArray("reasons"), ReasonInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new OrderRejectReasonListAdapter(this, reasons);
        // The earlier choice, passed as "cancel_seleted_reason_id", becomes the adapter's selected
        // id.
        adapter.setSelectedReasonId(getIntent().getStringExtra("cancel_seleted_reason_id"));
        reasonList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ReasonInfo>() {
            @Override
            public void onItemClick(ViewGroup vp, View view, ReasonInfo reason, int p) {
                // A null row is ignored, and the screen stays open.
                if (reason == null) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("key_order_cancel_reason_id", reason.reasonId);
                data.putExtra("key_order_cancel_reason_text", reason.reasonName);
                // Both the reason's id and its name go back with RESULT_OK; leaving by back
                // instead returns no data.
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
