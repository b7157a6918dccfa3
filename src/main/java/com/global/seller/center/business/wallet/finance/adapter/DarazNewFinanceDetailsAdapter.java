/*
 * Renders top-level statement rows as name and amount, and nests a list of each row's children
 * inside that row. For each bound row that has children, a fresh sub-details adapter and a linear
 * layout manager are attached to the row's inner RecyclerView, which is then filled through
 * update(). Rows without children have their inner adapter removed, so a recycled holder shows no
 * stale children. The outer list itself is set through update(), which ignores null or empty
 * input.
 */
package com.global.seller.center.business.wallet.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.finance.utils.RevampStatementDetailBean;

import app.seller.center.business.module.wallet.R;

import java.util.List;

public class DarazNewFinanceDetailsAdapter extends RecyclerView.Adapter<DarazNewFinanceDetailsAdapter.DetailsViewHolder> {
    final private Context context;
    private List<RevampStatementDetailBean.StatementRows> details;
    /**
     * Reassigned on every bind of a row with children, so it points only to the last nested
     * adapter created. Each inner RecyclerView keeps its own adapter through setAdapter.
     */
    private DarazNewFinanceSubDetailsAdapter adapter;
    public DarazNewFinanceDetailsAdapter(Context context){
        this.context = context;
    }
    public class DetailsViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private  TextView amountView;
        private RecyclerView subDetailsRecyclerView;
        public DetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.details_name);
            amountView = (TextView)itemView.findViewById(R.id.details_amount);
            subDetailsRecyclerView = (RecyclerView)itemView.findViewById(R.id.sub_detail_recyclerView);
        }

        public static TextView getNameView(DetailsViewHolder detailsViewHolder) {
            return detailsViewHolder.nameView;
        }

        public static TextView getAmountView(DetailsViewHolder detailsViewHolder) {
            return detailsViewHolder.amountView;
        }

        public static RecyclerView getSubDetailsRecyclerView(DetailsViewHolder detailsViewHolder){
            return detailsViewHolder.subDetailsRecyclerView;
        }
    }

    @Override
    public int getItemCount() {

        return details == null? 0:details.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DetailsViewHolder holder, int position) {
       if(details != null){
           // A position beyond the list returns early and leaves the holder untouched.
           if(details.size() <= position){
               return;
           }
           RevampStatementDetailBean.StatementRows detail = details.get(position);
           if(detail != null){
               if(detail.getName() != null){
                   DetailsViewHolder.getNameView(holder).setText(detail.getName());
               } else {
                   DetailsViewHolder.getNameView(holder).setText("");
               }
               if(detail.getAmount() != null){
                   // The amount is shown as String.valueOf text with no currency suffix, unlike
                   // the summary rows.
                   String amount  = String.valueOf(detail.getAmount());
                   DetailsViewHolder.getAmountView(holder).setText(amount);
               } else {
                   DetailsViewHolder.getAmountView(holder).setText("");
               }
               List<RevampStatementDetailBean.StatementRows.StatementRowsChildren> children = detail.getChildren();
               if(children != null && children.size() >0){
                  // Built on each bind because each row has its own children list.
                  adapter = new DarazNewFinanceSubDetailsAdapter(context);
                  LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                  DetailsViewHolder.getSubDetailsRecyclerView(holder).setLayoutManager(layoutManager);
                  DetailsViewHolder.getSubDetailsRecyclerView(holder).setAdapter(adapter);
                  // Called after setAdapter, so its notifyDataSetChanged draws the children in the
                  // inner list. The children list is non-empty here, so update() never takes its
                  // early return.
                  adapter.update(children);
               } else {
                  // Removing the adapter empties the inner list; without it, a reused holder would
                  // still show the previous row's children.
                  DetailsViewHolder.getSubDetailsRecyclerView(holder).setAdapter(null);
               }
           }
       }
    }

    @NonNull
    @Override
    public DetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.daraz_finance_detail_item, parent, false);
        return new DetailsViewHolder(view);
    }

    public void update(List<RevampStatementDetailBean.StatementRows> list) {
        if(list == null) return;
        // Empty input is ignored, and the previous rows stay displayed.
        if(list.size() == 0) return;
        details = list;
        notifyDataSetChanged();
    }
}
