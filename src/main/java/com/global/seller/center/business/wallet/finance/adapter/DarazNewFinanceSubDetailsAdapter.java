/*
 * Renders the second level of a statement: each child row shows its name and amount, holds a
 * third-level list of its own children, and may offer a description. For each bound row that has
 * grandchildren, a new third-level adapter built from that list is attached, with a linear layout
 * manager, to the row's inner RecyclerView; otherwise the inner adapter is removed. When a child
 * has a description, a question icon appears and tapping the title area opens a DescriptionDialog
 * with the child's name and description. Otherwise the icon is hidden and the click handler
 * cleared. Rows come in through update(), which ignores null or empty lists.
 */
package com.global.seller.center.business.wallet.finance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.finance.utils.RevampStatementDetailBean;

import app.seller.center.business.module.wallet.R;
import app.seller.center.business.widget.dialog.DescriptionDialog;

import java.util.List;

public class DarazNewFinanceSubDetailsAdapter extends RecyclerView.Adapter<DarazNewFinanceSubDetailsAdapter.SubDetailsViewHolder>{
    final private Context context;
    private List<RevampStatementDetailBean.StatementRows.StatementRowsChildren> details;
    /**
     * Overwritten on each bind with grandchildren, so it tracks only the latest nested adapter.
     * Each inner RecyclerView holds its own adapter.
     */
    private DarazNewFinanceSubSubDetailsAdapter adapter;
    public DarazNewFinanceSubDetailsAdapter(Context context){
        this.context = context;
    }
    public class SubDetailsViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private  TextView amountView;
        private RecyclerView subDetailsRecyclerView;
        private LinearLayout titleLayout;
        private ImageView questionIcon;
        public SubDetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.details_name);
            amountView = (TextView)itemView.findViewById(R.id.details_amount);
            subDetailsRecyclerView = (RecyclerView)itemView.findViewById(R.id.sub_detail_recyclerView);
            titleLayout = (LinearLayout)itemView.findViewById(R.id.order_title);
            questionIcon = (ImageView)itemView.findViewById(R.id.question_icon);
        }

        public static TextView getNameView(SubDetailsViewHolder subDetailsViewHolder) {
            return subDetailsViewHolder.nameView;
        }

        public static TextView getAmountView(SubDetailsViewHolder subDetailsViewHolder) {
            return subDetailsViewHolder.amountView;
        }

        public static RecyclerView getSubDetailsRecyclerView(SubDetailsViewHolder subDetailsViewHolder){
            return subDetailsViewHolder.subDetailsRecyclerView;
        }

        public static ImageView getQuestionIcon(SubDetailsViewHolder subDetailsViewHolder){
            return subDetailsViewHolder.questionIcon;
        }
        public static LinearLayout getTitleLayout(SubDetailsViewHolder subDetailsViewHolder){
            return subDetailsViewHolder.titleLayout;
        }
    }

    @Override
    public int getItemCount() {

        return details == null? 0:details.size();
    }

    @Override
    public void onBindViewHolder(SubDetailsViewHolder holder, int position) {

        if(details != null){
            // An out-of-range position returns early and leaves the holder as it was.
            if(details.size() <= position){
                return;
            }
            final RevampStatementDetailBean.StatementRows.StatementRowsChildren child = details.get(position);
            if(child != null){
                if(child.getName() != null){
                    SubDetailsViewHolder.getNameView(holder).setText(child.getName());
                }else{
                    SubDetailsViewHolder.getNameView(holder).setText("");
                }
                if(child.getAmount() != null){
                    // The amount is shown as String.valueOf text with no currency suffix.
                    String amount  = String.valueOf(child.getAmount());
                    SubDetailsViewHolder.getAmountView(holder).setText(amount);
                }else{
                    SubDetailsViewHolder.getAmountView(holder).setText("");
                }
                List<RevampStatementDetailBean.StatementRows.StatementRowsChildren.StatementRowsChildrenChildren> childrenChildren = child.getChildren();
                if(childrenChildren != null && childrenChildren.size() >0){
                    // The list goes in through the constructor, so no update() call is needed. A
                    // new adapter on each bind keeps each row's grandchildren separate.
                    adapter = new DarazNewFinanceSubSubDetailsAdapter(context, childrenChildren);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                    SubDetailsViewHolder.getSubDetailsRecyclerView(holder).setLayoutManager(layoutManager);
                    SubDetailsViewHolder.getSubDetailsRecyclerView(holder).setAdapter(adapter);
                }else{
                    // Removing the adapter stops a recycled holder from showing another row's
                    // grandchildren.
                    SubDetailsViewHolder.getSubDetailsRecyclerView(holder).setAdapter(null);
                }
                // Only null counts as no description; an empty string still shows the icon and
                // opens a dialog on tap.
                if(child.getDesc() != null){
                    SubDetailsViewHolder.getQuestionIcon(holder).setVisibility(View.VISIBLE);
                    // The listener is replaced on every bind and captures this row's child, so the
                    // dialog always matches the row currently bound.
                    SubDetailsViewHolder.getTitleLayout(holder).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the name and description from the captured child at tap time,
                            // not at bind time.
                            new DescriptionDialog(context, child.getName(), child.getDesc()).show();
                        }
                    });
                }else{
                    SubDetailsViewHolder.getQuestionIcon(holder).setVisibility(View.GONE);
                    // Clearing the listener stops a reused holder from opening the previous row's
                    // description.
                    SubDetailsViewHolder.getTitleLayout(holder).setOnClickListener(null);
                }
            }
        }
    }

    @NonNull
    @Override
    public SubDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.daraz_financ_sub_detail_item, parent, false);
        return new SubDetailsViewHolder(view);
    }

    public void update(List<RevampStatementDetailBean.StatementRows.StatementRowsChildren> list) {
        if(list == null) return;
        // Empty lists are ignored, and the earlier rows stay.
        if(list.size() == 0) return;
        details = list;
        notifyDataSetChanged();
    }
}
