/*
 * A RecyclerView adapter that lists the fees of one payout order line, one row per fee, showing
 * its name, amount and transaction date. Amounts that parse as numbers are shown with grouping and
 * two decimals; other amounts appear as received. The fee list is held by reference; update swaps
 * it in and redraws, and a null list gives zero rows.
 */
package com.global.seller.center.business.wallet.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.finance.utils.StatementPayoutBean;

import app.resources.ResourceIds.LayoutIds;
import app.resources.ResourceIds.ViewIds;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class PayoutDetailOrderLineDetailAdapter extends
                                                     RecyclerView.Adapter<PayoutDetailOrderLineDetailAdapter.FeeViewHolder> {
    /**
     * Null until set, in which case getItemCount reports zero rows.
     */
    private List<StatementPayoutBean.OrderLines.OrderLine.Fee> fees;
    private Context                                            context;

    @Override
    public int getItemCount() {
        return fees == null ? 0 : fees.size();
    }

    public PayoutDetailOrderLineDetailAdapter(Context context, List<StatementPayoutBean.OrderLines.OrderLine.Fee> feeBean) {
        this.context = context;
        this.fees = feeBean;
    }

    /**
     * A null or empty list is ignored and the old rows stay, so this method cannot clear the list.
     */
    public void update(List<StatementPayoutBean.OrderLines.OrderLine.Fee> feeBean) {
        if (feeBean == null || feeBean.size() == 0) {
            return;
        }
        this.fees = feeBean;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(FeeViewHolder holder, int position) {
        // Guards against a list that shrank or went null before the bind.
        if (fees == null || fees.size() <= position) {
            return;
        }
        StatementPayoutBean.OrderLines.OrderLine.Fee bean = fees.get(position);
        if (bean != null) {
            // A null name or amount clears its view; a null date leaves its text unchanged.
            if (bean.getName() != null) {
                holder.getNameView().setText(bean.getName());
            } else {
                holder.getNameView().setText("");
            }
            if (bean.getAmount() != null) {
                String payoutAmount = bean.getAmount();
                try {
                    // Parse, round half-up to two places, then group. "1234.5" gives "1,234.50"
                    // and "-3.456" gives "-3.46". Text such as "N/A" throws, and the raw string is
                    // shown instead.
                    Double value = Double.parseDouble(payoutAmount);
                    DecimalFormat df = new DecimalFormat("#,##0.00");
                    String data = df.format(BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP));
                    holder.getAmountView().setText(data);
                }
                catch (Exception e) {
                    holder.getAmountView().setText(bean.getAmount());
                }

            } else {
                holder.getAmountView().setText("");
            }

            if (bean.getTransactionDate() != null) {
                holder.getDateView().setText(bean.getTransactionDate());
            }
        }

    }

    @NonNull @Override
    public FeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(this.context).inflate(
            LayoutIds.payout_detail_order_detail_item, parent, false);
        return new FeeViewHolder(view);
    }

    /**
     * Finds the three text views once per created holder; RecyclerView reuses the holder for later
     * binds.
     */
    public class FeeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView amountView;
        private TextView dateView;

        public FeeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ViewIds.name);
            amountView = itemView.findViewById(ViewIds.amount);
            dateView = itemView.findViewById(ViewIds.date);
        }

        public TextView getNameView() {return nameView;}

        public TextView getAmountView() {return amountView;}

        public TextView getDateView() {return dateView;}
    }
}
