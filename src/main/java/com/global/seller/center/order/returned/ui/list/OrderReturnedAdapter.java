/*
 * Recycler adapter that renders each returned order in its own template container. Each holder
 * builds its template view once from the "order_returned" / "list" template with the shared
 * engine. Binding only pushes the order's data as JSON and sets a click that opens that order's
 * detail page. The adapter owns the list: replaceOrders swaps in a new page and appendOrders adds
 * the next one.
 */
package com.global.seller.center.order.returned.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import order.returned.dx.ReturnedOrderChameleon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.chameleon.CMLTemplateLocator;
import com.global.seller.center.chameleon.CMLTemplateRequester;
import com.global.seller.center.chameleon.view.ChameleonContainer;
import com.global.seller.center.order.returned.bean.list.OrderInfo;
import com.global.seller.center.order.returned.ui.detail.OrderReturnedDetailActivity;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class OrderReturnedAdapter extends RecyclerView.Adapter<OrderReturnedAdapter.ViewHolder> {

    /**
     * Rows in display order. It is never null, because the constructor creates it and it is only
     * cleared or added to.
     */
    public List<OrderInfo> orderList;

    public Context context;

    public ReturnedOrderChameleon engine;

    public OrderReturnedAdapter(Context context, ReturnedOrderChameleon engine) {
        this.orderList = new ArrayList<>();
        this.context = context;
        this.engine = engine;
    }

    public void replaceOrders(List<OrderInfo> pager) {
        // The list is cleared first, so a null or empty page empties it and still notifies, which
        // shows zero rows.
        orderList.clear();
        if (pager == null || pager.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        orderList.addAll(pager);
        notifyDataSetChanged();
    }

    public void appendOrders(List<OrderInfo> pager) {
        // A null or empty page is ignored without notifying, so the existing rows stay.
        if (pager == null || pager.isEmpty()) {
            return;
        }
        orderList.addAll(pager);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.order_returned_dinamic_container, parent, false);
        return new ViewHolder(rootView, engine);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderInfo order = orderList.get(position);
        // Round-trips through a JSON string because bindBizData takes a JSONObject.
        JSONObject orderJson = JSON.parseObject(JSON.toJSONString(order));
        ViewHolder.getContainer(holder).bindBizData(orderJson);
        // The listener is set again on each bind, so it captures the order now at this position
        // rather than the one a recycled holder showed before.
        ViewHolder.getContainer(holder).setOnClickListener(view -> onItemClick(order, view));
    }

    private void onItemClick(OrderInfo order, View view) {
        OrderReturnedDetailActivity.newInstance(context, order);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ChameleonContainer chameleonContainer;

        public ViewHolder(@NonNull View itemView, ReturnedOrderChameleon engine) {
            super(itemView);

            chameleonContainer = itemView.findViewById(R.id.chameleon_container);

            // Template setup is skipped when the row layout has no container.
            if (chameleonContainer != null) {
                CMLTemplateLocator cmlTemplateLocator = new CMLTemplateLocator("order_returned", "list");
                CMLTemplateRequester cmlTemplateRequester = new CMLTemplateRequester(cmlTemplateLocator);
                chameleonContainer.autoCreateTemplateView(engine.getChameleon(), cmlTemplateRequester, null);
            }
        }

        public static ChameleonContainer getContainer(ViewHolder holder) {
            return holder.chameleonContainer;
        }
    }
}
