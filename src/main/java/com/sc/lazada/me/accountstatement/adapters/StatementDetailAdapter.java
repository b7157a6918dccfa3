/*
 * Renders a statement detail as one scrolling list: a header with payout status, period, total and
 * an expandable fee breakdown, then a title row, then one row per order with its order lines.
 * Position decides the row type. onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder tells the holders apart with instanceof checks. Tapping an order opens the
 * order detail page through the navigator service and logs a tracking event. Tapping show more
 * reveals the fee breakdown.
 */
package com.sc.lazada.me.accountstatement.adapters;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.DensityUtil;

import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.me.accountstatement.model.PayoutOrder;
import com.sc.lazada.me.accountstatement.model.StatementDetail;
import com.sc.lazada.me.accountstatement.widget.OrderItemView;
import com.sc.lazada.me.accountstatement.widget.StatementFeeView;
import com.shop.sellercenter.R;

import config.NavConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class StatementDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Both ids are nonzero, so they never clash with the default type 0 that order rows receive.
     */
    public final int headerViewType = 1;
    public final int titleViewType = 2;

    public Context context;
    public StatementDetail detail;
    /**
     * Indexed by adapter position: an order row at position n shows orders.get(n).
     */
    public List<PayoutOrder> orders;

    public StatementDetailAdapter(Context context, StatementDetail detail, List<PayoutOrder> orders) {
        this.context = context;
        this.detail = detail;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        // The header and title take positions 0 and 1 and count against this size. With 5 entries
        // the list shows the header, the title and the orders at indexes 2 to 4; with a single
        // entry only the header appears.
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            return headerViewType;
        } else if (1 == position) {
            return titleViewType;
        }
        // RecyclerView's default type is 0, which is neither header nor title, so
        // onCreateViewHolder falls through to an order row.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.getOpenLabel(headerViewHolder).setText(detail.payoutStatus);
            headerViewHolder.getOpenDateView(headerViewHolder).setText(detail.statementPeriod);
            headerViewHolder.getCurrencyView(headerViewHolder).setText(detail.totalPayoutCurrency);
            headerViewHolder.getAmountView(headerViewHolder).setText(detail.totalPayout);

            // The handler is static and takes the holder explicitly, so it changes only the views
            // of this header.
            headerViewHolder.getShowMoreLayout(headerViewHolder).setOnClickListener(view -> onShowMoreClick(headerViewHolder, view));

            // Clearing first keeps a rebind from stacking a second copy of the divider and the fee
            // rows into the same layout.
            headerViewHolder.getFeeTypeLayout(headerViewHolder).removeAllViews();
            List<StatementDetail.AmountType> amountTypes = detail.amountType;
            if (amountTypes != null && !amountTypes.isEmpty()) {
                // A 1dp full-width divider goes above the fee rows, and only when there is at
                // least one amount type.
                View view = new View(context);
                view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 1)));
                view.setBackgroundColor(Color.parseColor("#E3E7F1"));
                headerViewHolder.getFeeTypeLayout(headerViewHolder).addView(view);
                for (StatementDetail.AmountType amountType : detail.amountType) {
                    StatementFeeView feeView = new StatementFeeView(context, amountType);
                    headerViewHolder.getFeeTypeLayout(headerViewHolder).addView(feeView);
                }
            }
        } else if (holder instanceof TitleViewHolder) {
            // the title row has nothing to bind
        } else if (holder instanceof NormalViewHolder) {
            // The order comes straight from the adapter position, with no offset for the header
            // and title rows.
            PayoutOrder order = orders.get(position);

            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            // The label ends with a full-width colon, unlike the ": " used in the statement list.
            normalViewHolder.getOrderNumberNameView(normalViewHolder).setText(context.getString(R.string.laz_account_statement_order_number) + "：");
            normalViewHolder.getOrderNumberView(normalViewHolder).setText(order.orderNumber);

            normalViewHolder.getOrderItemLayout(normalViewHolder).setOnClickListener(view -> onOrderClick(order, view));

            // Order-line views are rebuilt after clearing on every bind, because a recycled holder
            // still holds the previous order's lines. An order with null or empty orderLines shows
            // none.
            normalViewHolder.getOrderLinesLayout(normalViewHolder).removeAllViews();
            List<PayoutOrder.OrderItem> orderItems = order.orderLines;
            if (orderItems != null && !orderItems.isEmpty()) {
                for (PayoutOrder.OrderItem item : order.orderLines) {
                    OrderItemView itemView = new OrderItemView(context, item);
                    normalViewHolder.getOrderLinesLayout(normalViewHolder).addView(itemView);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Any type other than header or title, including the default 0, becomes an order row.
        if (headerViewType == i) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.statement_header_item, viewGroup, false));
        } else if (titleViewType == i) {
            return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.statement_title_item, viewGroup, false));
        }
        return new NormalViewHolder(LayoutInflater.from(context).inflate(R.layout.statement_order_item, viewGroup, false));
    }

    /**
     * Hides the show more control and shows the fee layout; nothing here switches them back.
     */
    public static void onShowMoreClick(HeaderViewHolder headerViewHolder, View view) {
        headerViewHolder.getShowMoreLayout(headerViewHolder).setVisibility(View.GONE);
        headerViewHolder.getFeeTypeLayout(headerViewHolder).setVisibility(View.VISIBLE);
    }

    /**
     * Opens the order detail route with the order number as the tradeOrderId query parameter, then
     * logs Page_statement_detail_order with the same number.
     */
    private void onOrderClick(PayoutOrder item, View view) {
        Uri uri = NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/order/detail/new")
                .param("tradeOrderId", item.orderNumber)
                .build();
        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, uri.toString());

        Map<String, String> args = new HashMap<>();
        args.put("orderId", item.orderNumber);
        AnalyticsTracker.sendEventWithProperties("Page_statement_detail", "Page_statement_detail_order", args);
    }

    /**
     * Caches the header views; each getter below returns the field of the holder passed in rather
     * than of this instance.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView openLabel;
        public TextView openDateView;
        public TextView currencyView;
        public TextView amountView;

        public LinearLayout showMoreLayout;
        public LinearLayout feeTypeLayout;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            openLabel = itemView.findViewById(R.id.tv_open);
            openDateView = itemView.findViewById(R.id.tv_open_date);
            currencyView = itemView.findViewById(R.id.tv_currency);
            amountView = itemView.findViewById(R.id.tv_amount);
            showMoreLayout = itemView.findViewById(R.id.llyt_show_more);
            feeTypeLayout = itemView.findViewById(R.id.llyt_fee_type);
        }

        public TextView getOpenLabel(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.openLabel;
        }

        public TextView getOpenDateView(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.openDateView;
        }

        public TextView getCurrencyView(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.currencyView;
        }

        public TextView getAmountView(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.amountView;
        }

        public LinearLayout getShowMoreLayout(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.showMoreLayout;
        }

        public LinearLayout getFeeTypeLayout(HeaderViewHolder headerViewHolder) {
            return headerViewHolder.feeTypeLayout;
        }
    }

    /**
     * The title row is a fixed layout with no fields to bind.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the order row views; as in the header, each getter reads from the holder argument.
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
