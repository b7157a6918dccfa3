/*
 * Shows one row per statement with its number, period and total payout, and opens the statement
 * detail screen when a row is tapped. The status string given to the constructor is not displayed;
 * it is only attached to each row's click tracking event.
 */
package com.sc.lazada.me.accountstatement.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.me.accountstatement.StatementDetailActivity;
import com.sc.lazada.me.accountstatement.model.StatementItem;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

public class AccountStatementListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;

    /**
     * Kept by reference from the constructor; its size is the row count, so it must not be null.
     */
    public List<StatementItem> statementItems;
    public String status;

    public AccountStatementListAdapter(Context context, List<StatementItem> items, String status) {
        this.context = context;
        statementItems = items;
        this.status = status;
    }

    @Override
    public int getItemCount() {
        return statementItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ItemViewHolder.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        StatementItem item = statementItems.get(position);
        itemViewHolder.getNumberNameView(itemViewHolder).setText(context.getString(R.string.laz_account_statement_number) + ": ");
        itemViewHolder.getNumberView(itemViewHolder).setText(item.statementNumber);
        itemViewHolder.getDateView(itemViewHolder).setText(item.statementPeriod);
        // Currency and amount are joined with one space; for example, currency "SGD" and payout
        // "150.00" show "SGD 150.00".
        itemViewHolder.getPayoutView(itemViewHolder).setText(item.totalPayoutCurrency + " " + item.totalPayout);

        // The listener captures this position's item, and rebinding a recycled row replaces it.
        itemViewHolder.itemView.setOnClickListener(view -> onItemClick(item, view));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.statement_item, viewGroup, false));
    }

    /**
     * Navigation starts first. A Page_account_statement_itemclick event then records the
     * adapter-wide status and the tapped row's bill cycle.
     */
    private void onItemClick(StatementItem item, View view) {
        StatementDetailActivity.newInstance(item.billCycle, context);

        Map<String, String> args = new HashMap<>();
        args.put("status", status);
        args.put("billCycle", item.billCycle);
        AnalyticsTracker.sendEventWithProperties("Page_account_statement", "Page_account_statement_itemclick", args);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView numberNameView;
        public TextView numberView;
        public TextView dateView;
        public TextView payoutView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            numberNameView = itemView.findViewById(R.id.tv_number_name);
            numberView = itemView.findViewById(R.id.tv_number);
            dateView = itemView.findViewById(R.id.tv_date);
            payoutView = itemView.findViewById(R.id.tv_payout);
        }

        /**
         * Each getter returns the field of the holder passed in, not of this instance; callers
         * pass the same holder they are binding.
         */
        public TextView getNumberNameView(ItemViewHolder itemViewHolder) {
            return itemViewHolder.numberNameView;
        }

        public TextView getNumberView(ItemViewHolder itemViewHolder) {
            return itemViewHolder.numberView;
        }

        public TextView getDateView(ItemViewHolder itemViewHolder) {
            return itemViewHolder.dateView;
        }

        public TextView getPayoutView(ItemViewHolder itemViewHolder) {
            return itemViewHolder.payoutView;
        }
    }
}
