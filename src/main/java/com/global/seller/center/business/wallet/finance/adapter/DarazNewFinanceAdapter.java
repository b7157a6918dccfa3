/*
 * Shows a list of statement periods, one row per StatementItem, each with its period text and an
 * amount followed by its currency. The owner passes rows in through update(), which replaces the
 * list and redraws. A click on a row is handed, together with that row's item, to the listener set
 * by setOnItemClickListener, if one is set.
 */
package com.global.seller.center.business.wallet.finance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.finance.utils.StatementItem;

import app.seller.center.business.module.wallet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists statement periods with their amounts. Rows come only from update(); until then the list is
 * empty.
 */
public class DarazNewFinanceAdapter extends RecyclerView.Adapter<DarazNewFinanceAdapter.ItemViewHolder>{

    private Context mContext;
    /**
     * Starts empty, so getItemCount() returns 0 before the first update(). update() replaces the
     * whole list rather than copying into it.
     */
    private List<StatementItem> mList = new ArrayList<>();
    private OnRecyclerViewItemClickListener<StatementItem> mListener;

    public DarazNewFinanceAdapter(Context context) {
        mContext = context;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private TextView accountView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.item_time);
            accountView = (TextView) itemView.findViewById(R.id.item_account);
        }
    }

    private String getAmountText(String count, String currency) {
        // A null or empty amount shows as "0.00". For example, an amount of "" with currency "USD"
        // gives "0.00 USD", and "12.5" gives "12.5 USD" with no reformatting.
        String displayCount = TextUtils.isEmpty(count) ? "0.00" : count;
        return displayCount + " " + currency;
    }

    private StatementItem getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final StatementItem item = getItem(position);
        holder.timeView.setText(item.getStatementPeriod());
        holder.accountView.setText(getAmountText(item.getAmount(), item.getCurrency()));
        // A new listener is set on each bind because holders are reused. It captures this
        // position's item and reads mListener only at click time, so a listener set after binding
        // still applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, item);
                }
            }
        });

    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_daraz_finance, parent, false);
        return new ItemViewHolder(view);
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener<StatementItem> listener) {
        mListener = listener;
    }

    public interface OnRecyclerViewItemClickListener<T>{
        void onItemClick(View v, StatementItem data);
    }

    public void update(List<StatementItem> list) {
        // A null list is ignored and the current rows stay. An empty list is accepted and clears
        // the display.
        if (list == null) {
            return;
        }
        mList = list;
        notifyDataSetChanged();
    }
}
