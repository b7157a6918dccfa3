/*
 * Lists the payout orders found by a statement search, one row per order showing its order number
 * and one view per order line. All rows share one type and are bound by position straight from the
 * orders list. Tapping a row opens the order detail page through the navigator service, passing
 * the order number in a Bundle, and logs a tracking event.
 */
package com.sc.lazada.me.accountstatement.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.me.accountstatement.model.PayoutOrder;
import com.sc.lazada.me.accountstatement.widget.OrderItemView;
import com.shop.sellercenter.R;

import config.NavConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class StatementSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    /**
     * Kept by reference from the constructor; its size is the row count, so it must not be null.
     */
    public List<PayoutOrder> orders;

    public StatementSearchAdapter(Context context, List<PayoutOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PayoutOrder order = orders.get(position);

        // The cast holds because onCreateViewHolder only creates NormalViewHolder.
        NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
        normalViewHolder.getOrderNumberNameView(normalViewHolder).setText(context.getString(R.string.laz_account_statement_order_number) + "：");
        normalViewHolder.getOrderNumberView(normalViewHolder).setText(order.orderNumber);

        // Each bind replaces the click listener, so a recycled row always opens the order it
        // currently shows.
        normalViewHolder.getOrderItemLayout(normalViewHolder).setOnClickListener(view -> onOrderClick(order, view));

        // Cleared before adding, so a recycled row does not keep the previous order's lines; a
        // null or empty orderLines list leaves it empty.
        normalViewHolder.getOrderLinesLayout(normalViewHolder).removeAllViews();
        List<PayoutOrder.OrderItem> orderItems = order.orderLines;
        if (orderItems != null && !orderItems.isEmpty()) {
            for (PayoutOrder.OrderItem item : order.orderLines) {
                OrderItemView itemView = new OrderItemView(context, item);
                normalViewHolder.getOrderLinesLayout(normalViewHolder).addView(itemView);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.statement_order_item, viewGroup, false));
    }

    /**
     * Unlike the detail screen's order click, this route takes no query parameter; the order
     * number travels as the orderId entry of the options Bundle.
     */
    private void onOrderClick(PayoutOrder item, View view) {
        Bundle options = new Bundle();
        options.putString("orderId", item.orderNumber);

        Uri uri = NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/order/detail")
                .build();
        // Navigation comes before the Page_statement_search_order event, which records the same
        // order number.
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, uri.toString(), options);

        Map<String, String> args = new HashMap<>();
        args.put("orderId", item.orderNumber);
        AnalyticsTracker.sendEventWithProperties("Page_statement_search", "Page_statement_search_order", args);
    }

    /**
     * Uses the same layout and view ids as the detail screen's order row; each getter returns the
     * field of the holder passed in, not of this instance.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNumberNameView;
        public TextView orderNumberView;
        public RelativeLayout orderItemLayout;
        public LinearLayout orderLinesLayout;

        public NormalViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNumberNameView = itemView.findViewById(R.id.tv_order_number_name);
            orderNumberView = itemView.findViewById(R.id.tv_order_number);
            orderItemLayout = itemView.findViewById(R.id.rlyt_order_item);
            orderLinesLayout = itemView.findViewById(R.id.llyt_order_item);
        }

        public TextView getOrderNumberNameView(NormalViewHolder normalViewHolder) {
            return normalViewHolder.orderNumberNameView;
        }

        public TextView getOrderNumberView(NormalViewHolder normalViewHolder) {
            return normalViewHolder.orderNumberView;
        }

        public RelativeLayout getOrderItemLayout(NormalViewHolder normalViewHolder) {
            return normalViewHolder.orderItemLayout;
        }

        public LinearLayout getOrderLinesLayout(NormalViewHolder normalViewHolder) {
            return normalViewHolder.orderLinesLayout;
        }
    }
}
