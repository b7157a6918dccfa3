/*
 * Single-choice list of UIBean.Option rows. A tap clears isSelect on every option, sets it on the
 * tapped one and redraws the list, so only the chosen row shows its check image. The selection
 * lives in the Option objects of the caller's list, so the caller reads the choice back from that
 * list.
 */
package com.sc.lazada.me.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lazada.seller.me.res.R;

import java.util.List;

public class OptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<UIBean.Option> mDataList;

    public OptionListAdapter(Context mContext, List<UIBean.Option> mDataList) {
        this.mContext = mContext;
        this.mDataList = mDataList;
    }


    /**
     * Clears the flag on every option; a null list leaves nothing to clear.
     */
    private void resetData() {
        if (mDataList == null) {
            return;
        }
        for (UIBean.Option option : mDataList) {
            option.isSelect = false;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        UIBean.Option item = mDataList.get(position);
        itemViewHolder.itemName.setText(item.text);
        // GONE rather than INVISIBLE, so unselected rows reserve no space for the image.
        itemViewHolder.itemArrow.setVisibility(item.isSelect ? View.VISIBLE : View.GONE);
        itemViewHolder.itemView.setOnClickListener(v -> {
            resetData();
            item.isSelect = true;
            // All rows are rebound because the previously selected row can be anywhere: tapping
            // row 3 while row 0 is selected must also hide row 0's image.
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.dialog_option_list_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;
        private ImageView itemArrow;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.tv_title);
            itemArrow = itemView.findViewById(R.id.iv_choice);
        }
    }
}
