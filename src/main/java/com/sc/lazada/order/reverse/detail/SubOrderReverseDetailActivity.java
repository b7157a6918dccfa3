package com.sc.lazada.order.reverse.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.util.OrderViewUtils;
import com.shop.sellercenter.R;

/**
 * One item of a return order: the row the return detail lists, shown on its own with the rows
 * its info holds selectable. Extras: "key_order_item_data" (the item as JSON) and
 * "key_order_reverse_title".
 */
public class SubOrderReverseDetailActivity extends AbsBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        View itemView = getLayoutInflater().inflate(R.layout.lyt_order_return_detail_list_content, root, false);
        root.addView(itemView);
        setContentView(root);
        String title = getIntent().getStringExtra("key_order_reverse_title");
        if (title != null) {
            setTitle(title);
        }
        Item item = JSON.parseObject(getIntent().getStringExtra("key_order_item_data"), Item.class);
        OrderViewUtils.bindItemView(itemView, item, true);
    }
}
