/*
 * A RecyclerView adapter that lists the order lines of a payout detail. Each row loads the item
 * image through Phenix with a placeholder, shows the id, name, formatted payout amount and status,
 * and embeds a nested RecyclerView of the line's fees. That nested list is driven by
 * PayoutDetailOrderLineDetailAdapter, which onBindViewHolder creates per row. The order list is
 * held by reference and swapped in by update.
 */
package com.global.seller.center.business.wallet.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.finance.utils.StatementPayoutBean;
import com.taobao.phenix.intf.Phenix;

import app.resources.ResourceIds.DrawableIds;
import app.resources.ResourceIds.LayoutIds;
import app.resources.ResourceIds.ViewIds;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class PayoutDetailOrdersAdapter extends RecyclerView.Adapter<PayoutDetailOrdersAdapter.OrderViewHolder> {

    private Context context;
    private List<StatementPayoutBean.OrderLines.OrderLine> orderLines;

    /**
     * Holds the nested fee adapter from the most recent bind; each bind that has fees replaces it.
     */
    private PayoutDetailOrderLineDetailAdapter adapter;

    @Override
    public int getItemCount() {
        return orderLines == null ? 0 : orderLines.size();
    }

    public PayoutDetailOrdersAdapter(Context context, List<StatementPayoutBean.OrderLines.OrderLine> orderLines) {
        this.context = context;
        this.orderLines = orderLines;
    }

    /**
     * A null or empty list is ignored and the current rows stay.
     */
    public void update(List<StatementPayoutBean.OrderLines.OrderLine> beans) {
        if (beans == null || beans.size() == 0) {
            return;
        }
        this.orderLines = beans;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // Skips positions the current list no longer has.
        if (orderLines == null || orderLines.size() <= position) {
            return;
        }
        StatementPayoutBean.OrderLines.OrderLine bean = orderLines.get(position);
        if (bean != null) {
            // Shows the placeholder drawable until the item image at this URL has loaded.
            Phenix.instance().load(bean.getItemImageUrl()).placeholder(DrawableIds.shape_default_placeholder).into(holder.getImageView());

            // A null id leaves the view's existing text.
            if (bean.getId() != null) {
                holder.getIdView().setText(bean.getId());
            }

            if (bean.getItemName() != null) {
                holder.getNameView().setText(bean.getItemName());
            } else {
                holder.getNameView().setText("");
            }

            if (bean.getPayoutAmount() != null) {
                String payoutAmount = bean.getPayoutAmount();
                try {
                    // Same rounding as the fee rows: "1000" gives "1,000.00" and "12.345" gives
                    // "12.35". Text that does not parse is shown as received.
                    Double value = Double.parseDouble(payoutAmount);
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    String data = df.format(BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP));
                    holder.getAmountView().setText(data);
                }
                catch (Exception e) {
                    holder.getAmountView().setText(payoutAmount);
                }
            } else {
                holder.getAmountView().setText("");
            }

            // The status view is made visible only when a status exists; a null status leaves its
            // visibility and text unchanged.
            if (bean.getItemStatus() != null) {
                holder.getStatusView().setVisibility(View.VISIBLE);
                holder.getStatusView().setText(bean.getItemStatus());
            }

            // Each bind with fees gives the nested list a new layout manager and adapter. Rows
            // with null or empty fees empty the nested list.
            if (bean.getFees() != null && bean.getFees().size() > 0) {
                adapter = new PayoutDetailOrderLineDetailAdapter(context, bean.getFees());
                holder.getFeesRecyclerView().setLayoutManager(new LinearLayoutManager(context));
                holder.getFeesRecyclerView().setAdapter(adapter);
            } else {
                holder.getFeesRecyclerView().setAdapter(null);
            }
        }
    }

    @NonNull @Override public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the order row with attachToRoot false; RecyclerView adds it to the parent.
        View view = LayoutInflater.from(this.context).inflate(LayoutIds.payout_detail_order_item, parent, false);

        return new OrderViewHolder(view);
    }

    /**
     * Finds the id, image, name, status, amount and nested fee list views once per created holder.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        private TextView idView;

        private ImageView imageView;

        private TextView nameView;

        private TextView statusView;

        private TextView amountView;

        private RecyclerView feesRecyclerView;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            idView = itemView.findViewById(ViewIds.item_id);
            imageView = itemView.findViewById(ViewIds.image);
            nameView = itemView.findViewById(ViewIds.item_name);
            statusView = itemView.findViewById(ViewIds.item_state);
            amountView = itemView.findViewById(ViewIds.payout_amount);
            feesRecyclerView = itemView.findViewById(ViewIds.payout_details_orderlines_detail_recyclerview);
        }

        public ImageView getImageView(){return imageView;}

        public TextView getIdView() {return idView;}

        public TextView getNameView() {return nameView;}

        public TextView getAmountView() {return amountView;}

        public TextView getStatusView() {return statusView;}

        public RecyclerView getFeesRecyclerView() {return feesRecyclerView;}
    }

}
