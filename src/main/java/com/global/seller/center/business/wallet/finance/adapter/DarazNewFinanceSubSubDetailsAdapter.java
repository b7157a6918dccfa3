/*
 * Renders the third and deepest statement level as plain name and amount rows. Unlike the other
 * statement adapters it has no update(); its list is fixed at construction. The parent level
 * builds a new instance each time it binds a row that has grandchildren.
 */
package com.global.seller.center.business.wallet.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.finance.utils.RevampStatementDetailBean;

import app.seller.center.business.module.wallet.R;

import java.util.List;

public class DarazNewFinanceSubSubDetailsAdapter extends RecyclerView.Adapter<DarazNewFinanceSubSubDetailsAdapter.SubSubDetailsViewHolder>{
    private Context context;
    public DarazNewFinanceSubSubDetailsAdapter(Context context, List<RevampStatementDetailBean.StatementRows.StatementRowsChildren.StatementRowsChildrenChildren> data){
        this.context = context;
        details = data;
    }
    /**
     * Set only in the constructor and held as given; a null list yields zero rows.
     */
    private List<RevampStatementDetailBean.StatementRows.StatementRowsChildren.StatementRowsChildrenChildren> details;


    public class SubSubDetailsViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private  TextView amountView;
        public SubSubDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.details_name);
            amountView = (TextView)itemView.findViewById(R.id.details_amount);
        }

        public static TextView getNameView(SubSubDetailsViewHolder subSubDetailsViewHolder) {
            return subSubDetailsViewHolder.nameView;
        }

        public static TextView getAmountView(SubSubDetailsViewHolder subSubDetailsViewHolder) {
            return subSubDetailsViewHolder.amountView;
        }


    }

    @Override
    public int getItemCount() {

        return details == null? 0:details.size();
    }

    @Override
    public void onBindViewHolder(SubSubDetailsViewHolder holder, int position) {

        if(details != null){
            // A position past the end of the list returns early and leaves the holder untouched.
            if(details.size() <= position){
                return;
            }
            RevampStatementDetailBean.StatementRows.StatementRowsChildren.StatementRowsChildrenChildren childrenChildren = details.get(position);
            // A null entry leaves the holder's previous text in place, because neither view is
            // reset in that case.
            if(childrenChildren != null){
                if(childrenChildren.getName() != null){
                    SubSubDetailsViewHolder.getNameView(holder).setText(childrenChildren.getName());
                } else {
                    SubSubDetailsViewHolder.getNameView(holder).setText("");
                }
                if(childrenChildren.getAmount() != null){
                    // The amount is shown as String.valueOf text with no currency suffix. A null
                    // amount blanks the view, so a reused holder does not keep an old figure.
                    String amount  = String.valueOf(childrenChildren.getAmount());
                    SubSubDetailsViewHolder.getAmountView(holder).setText(amount);
                } else {
                    SubSubDetailsViewHolder.getAmountView(holder).setText("");
                }
            }
        }
    }

    @NonNull
    @Override
    public SubSubDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.daraz_finance_sub_sub_detail_item, parent, false);
        return new SubSubDetailsViewHolder(view);
    }
}
