/*
 * Renders the statement summary as name and amount rows, showing the row named "Total Balance" in
 * bold and adding an optional currency code after every amount. The rows, and optionally the code,
 * arrive through one of the two update() overloads. Each overload ignores null or empty lists, so
 * the last non-empty summary stays on screen. onBindViewHolder resets typeface and text on each
 * bound row, because recycled holders would otherwise keep the previous row's bold style or
 * values.
 */
package com.global.seller.center.business.wallet.finance.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.finance.utils.RevampStatementDetailBean;

import app.seller.center.business.module.wallet.R;

import java.util.List;

public class DarazNewFinanceDetailSummarizeAdapter extends RecyclerView.Adapter<DarazNewFinanceDetailSummarizeAdapter.SummaryViewHolder> {


    final private Context context;
    private List<RevampStatementDetailBean.StatementSummary.StatementSummaryRows> details;
    /**
     * Stays null until the two-argument update() is called. The one-argument update() leaves
     * whatever code was set before.
     */
    private String currencyCode;
    public DarazNewFinanceDetailSummarizeAdapter(Context context){
        this.context = context;
    }

    public class SummaryViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private  TextView amountView;
        public SummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.details_name);
            amountView = (TextView)itemView.findViewById(R.id.details_amount);
        }

        public static TextView getNameView(SummaryViewHolder summaryViewHolder){
            return summaryViewHolder.nameView;
        }
        public static TextView getAmountView (SummaryViewHolder summaryViewHolder){
            return  summaryViewHolder.amountView;
        }
    }

    @Override
    public int getItemCount() {
        return details == null? 0:details.size();
    }

    @Override
    public void onBindViewHolder(SummaryViewHolder holder, final int position) {
        if(details != null){
            // A position past the end of the list returns early and leaves the holder unchanged.
            if(details.size() <= position){
                return;
            }
            RevampStatementDetailBean.StatementSummary.StatementSummaryRows summaryRows = details.get(position);
            if(summaryRows != null&& summaryRows.getName() != null){
                // The match is exact and case-sensitive, so any other name, including "total
                // balance", gets the normal typeface. Both views are set on each branch so that a
                // recycled bold holder is reset.
                if(summaryRows.getName().equals("Total Balance")){
                    SummaryViewHolder.getNameView(holder).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    SummaryViewHolder.getAmountView(holder).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }else{
                    SummaryViewHolder.getNameView(holder).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    SummaryViewHolder.getAmountView(holder).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                SummaryViewHolder.getNameView(holder).setText(summaryRows.getName());
            }else{
                SummaryViewHolder.getNameView(holder).setText("");
            }
            if(summaryRows != null&&summaryRows.getAmount() != null){
                // Uses whatever text String.valueOf gives for the amount. For example, if that
                // text is "1500.5" and the code is "USD", the row shows "1500.5 USD"; with no code
                // it shows just "1500.5".
                String amount = String.valueOf(summaryRows.getAmount());
                if(currencyCode != null){
                    amount = amount+" "+currencyCode;
                }
                SummaryViewHolder.getAmountView(holder).setText(amount);
            }else{
                SummaryViewHolder.getAmountView(holder).setText("");
            }
        }
    }


    @NonNull
    @Override
    public SummaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.daraz_new_finance_detail_summarize_item, parent, false);
        return new SummaryViewHolder(view);
    }

    public void update(List<RevampStatementDetailBean.StatementSummary.StatementSummaryRows> list) {
        if(list == null) return;
        // An empty list returns early, so the previous rows and currency stay shown instead of
        // being cleared.
        if(list.size() == 0) return;
        details = list;
        notifyDataSetChanged();
    }

    public void update(List<RevampStatementDetailBean.StatementSummary.StatementSummaryRows> list, String currencyCode) {
        if(list == null) return;
        if(list.size() == 0) return;
        details = list;
        // The code is replaced even when null, which drops the suffix from every row on the
        // redraw.
        this.currencyCode = currencyCode;
        notifyDataSetChanged();
    }
}
