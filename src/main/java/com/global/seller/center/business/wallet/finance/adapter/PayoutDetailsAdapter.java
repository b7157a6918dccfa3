/*
 * Shows a paged list of payout orders in a RecyclerView. Each row is either an order with its own
 * nested list of order lines, or a trailing footer with show-more and back-to-top controls. Pages
 * arrive through update, which keeps exactly one footer item at the end of orderLinesList, and
 * setNoMoreData marks the last page. onBindViewHolder picks the row form from isRefreshView. It
 * sends load-more, back-to-top and order-detail clicks to the action listener given to the
 * constructor.
 */
package com.global.seller.center.business.wallet.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.finance.utils.DarazNewFinanceDetailActionListener;
import com.global.seller.center.business.wallet.finance.utils.StatementPayoutBean;

import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class PayoutDetailsAdapter extends RecyclerView.Adapter<PayoutDetailsAdapter.PayoutDetailViewHolder> {
    private Context context;
    /**
     * When true, the footer shows the no-more-data text and its tap does nothing. It starts false,
     * so the footer offers show-more until setNoMoreData(true) is called.
     */
    private boolean isNoMoreData;
    /**
     * Holds the nested adapter created most recently in onBindViewHolder. Each bound order row
     * with order lines gets a new one, so this field refers only to the last one made.
     */
    private PayoutDetailOrdersAdapter adapter;
    private DarazNewFinanceDetailActionListener listener;
    /**
     * Starts empty. After the first non-empty update it always ends with a single footer item
     * whose refresh flag is set, and getItemCount counts that footer.
     */
    private List<StatementPayoutBean.OrderLines> orderLinesList = new ArrayList<>();

    public PayoutDetailsAdapter(Context context,DarazNewFinanceDetailActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return orderLinesList==null?0:orderLinesList.size();
    }

    /**
     * Rebinds every row, not just the footer, so the footer text picks up the new flag.
     */
    public void setNoMoreData(boolean isNoMoreData) {
        this.isNoMoreData = isNoMoreData;
        notifyDataSetChanged();
    }

    /**
     * Null or empty pages are ignored and nothing is refreshed. Otherwise the old footer is
     * dropped, the page is appended and a new footer is added: [A, B, footer] with page [C]
     * becomes [A, B], then [A, B, C], then [A, B, C, footer].
     */
    public void update(List<StatementPayoutBean.OrderLines> orderLines) {
        if (orderLines != null && orderLines.size() != 0) {
            if (orderLinesList != null && orderLinesList.size() > 0) {
                // Relies on the last element being the footer that the previous update call added.
                orderLinesList.remove(orderLinesList.size() - 1);//1表示加载更多布局的位置即添加到集合的最后一个位置
            }
            orderLinesList.addAll(orderLines);
            // The footer is a blank OrderLines used only for its refresh flag; it carries no order
            // number or lines.
            StatementPayoutBean.OrderLines orderLine = new StatementPayoutBean.OrderLines();
            orderLine.setRefreshView(true);
            orderLinesList.add(orderLine);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(final PayoutDetailViewHolder holder, int position) {
        // A position outside the list leaves the holder as it was.
        if (orderLinesList != null && orderLinesList.size() > position) {
            final StatementPayoutBean.OrderLines orderLine = orderLinesList.get(position);

            if (orderLine.isRefreshView()) {
                //获取底部布局
                PayoutDetailViewHolder.getBottomView(holder).setVisibility(View.VISIBLE);
                PayoutDetailViewHolder.getOrderInformationView(holder).setVisibility(View.GONE);
                // The click reads isNoMoreData at tap time, so after setNoMoreData(true) a tap no
                // longer calls loadMore.
                PayoutDetailViewHolder.getLoadMoreView(holder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isNoMoreData) {
                            listener.loadMore();
                        }
                    }
                });
                if (!isNoMoreData) {
                    PayoutDetailViewHolder.getShowMoreTextView(holder).setText(context.getResources().getString(ResourceIds.StringIds.daraz_show_more));
                } else {
                    PayoutDetailViewHolder.getShowMoreTextView(holder).setText(context.getResources().getString(ResourceIds.StringIds.lazada_no_more_data));
                }
                PayoutDetailViewHolder.getBackTopView(holder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.backTop();
                    }
                });
            } else {//正常加载数据
                //获取底部布局
                PayoutDetailViewHolder.getBottomView(holder).setVisibility(View.GONE);
                PayoutDetailViewHolder.getOrderInformationView(holder).setVisibility(View.VISIBLE);

                // The number text and the order-detail click are only set when an order number is
                // present; otherwise both are cleared.
                if(orderLine.getOrderNumber()!=null){
                    PayoutDetailViewHolder.getOrderNumberView(holder).setText(orderLine.getOrderNumber());
                    // The click captures this row's orderLine, so each bind attaches a listener
                    // tied to the holder's current item.
                    PayoutDetailViewHolder.getOrderDetailView(holder).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.IntentToOrderDetail(orderLine.getOrderNumber());
                        }
                    });
                } else {
                    PayoutDetailViewHolder.getOrderNumberView(holder).setText("");
                    PayoutDetailViewHolder.getOrderDetailView(holder).setOnClickListener(null);
                }

                // Each bind creates a new nested adapter and LinearLayoutManager. Rows without
                // order lines clear the adapter so a recycled holder does not keep another order's
                // lines.
                if (orderLine.getOrderLines()!=null){
                   adapter = new PayoutDetailOrdersAdapter(context,orderLine.getOrderLines());
                    PayoutDetailViewHolder.getOrderLinesRecyclerView(holder).setLayoutManager(new LinearLayoutManager(context));
                    PayoutDetailViewHolder.getOrderLinesRecyclerView(holder).setAdapter(adapter);
                } else {
                    PayoutDetailViewHolder.getOrderLinesRecyclerView(holder).setAdapter(null);
                }

            }
        }

    }

    @NonNull
    @Override
    public PayoutDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves both row forms; the binder switches between them by visibility, not by
        // view type.
        View view = LayoutInflater.from(context).inflate(ResourceIds.LayoutIds.payout_detail_item, parent, false);
        return new PayoutDetailViewHolder(view);
    }

    /**
     * Finds every child view once at creation. The static getters below let the outer adapter
     * reach them by passing in the holder.
     */
    public static class PayoutDetailViewHolder extends RecyclerView.ViewHolder {

        private TextView orderNumberView;
        private RecyclerView orderLinesRecyclerView;
        private RelativeLayout loadMoreView,orderDetailView,backTopView;
        private LinearLayout orderInformationView,bottomView;
        private TextView showMoreTextView;

        public PayoutDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            orderNumberView = itemView.findViewById(ResourceIds.ViewIds.order_number);
            orderLinesRecyclerView = itemView.findViewById(ResourceIds.ViewIds.payout_details_orderlines_recyclerview);
            loadMoreView = itemView.findViewById(ResourceIds.ViewIds.load_more);
            orderInformationView = itemView.findViewById(ResourceIds.ViewIds.order_information);
            orderDetailView = itemView.findViewById(ResourceIds.ViewIds.order_detail);
            bottomView = itemView.findViewById(ResourceIds.ViewIds.bottom_view);
            backTopView = itemView.findViewById(ResourceIds.ViewIds.back_top);
            showMoreTextView = itemView.findViewById(ResourceIds.ViewIds.show_more_text);
        }

        public static LinearLayout getBottomView(PayoutDetailViewHolder holder) {
            return holder.bottomView;
        }

        public static LinearLayout getOrderInformationView(PayoutDetailViewHolder holder) {
            return holder.orderInformationView;
        }

        public static RelativeLayout getLoadMoreView(PayoutDetailViewHolder holder) {
            return holder.loadMoreView;
        }

        public static TextView getShowMoreTextView(PayoutDetailViewHolder holder) {
            return holder.showMoreTextView;
        }

        public static RelativeLayout getBackTopView(PayoutDetailViewHolder holder) {
            return holder.backTopView;
        }

        public static TextView getOrderNumberView(PayoutDetailViewHolder viewHolder) {
            return viewHolder.orderNumberView;
        }

        public static RelativeLayout getOrderDetailView(PayoutDetailViewHolder holder) {
            return holder.orderDetailView;
        }

        public static RecyclerView getOrderLinesRecyclerView(PayoutDetailViewHolder holder) {
            return holder.orderLinesRecyclerView;
        }


    }
}
