/*
 * Shows feedback types as selectable tiles, with at most one type checked at a time. A tap calls
 * selectType, which updates the isCheck flags in the adapter's data, redraws every item and then
 * notifies an optional listener. The listener receives no arguments, so it has to read the checked
 * state back from the items.
 */
package com.sc.lazada.me.feedback;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.globalui.recyclerview.RecyclerViewHolder;
import com.sc.lazada.me.feedback.model.FeedbackConfig;
import com.shop.sellercenter.R;

import java.util.List;

public class FeedbackTypeGridAdapter extends BaseRecyclerAdapter<FeedbackConfig.FeedbackType> {

    public TypeItemClickListener itemClickListener;

    public FeedbackTypeGridAdapter(Context context, List<FeedbackConfig.FeedbackType> list) {
        super(context, R.layout.feedback_type_item, list);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

    }

    @Override
    public void convertView(RecyclerViewHolder holder, FeedbackConfig.FeedbackType item) {
        View itemLayout = holder.findView(R.id.flyt_item);
        TextView tvName = (TextView) holder.findView(R.id.tv_name);

        // The checked flag chooses both the background drawable and the label colour; the two hex
        // values are the selected and the unselected colour.
        if (item.isCheck) {
            itemLayout.setBackgroundResource(R.drawable.bg_type_selected);
            tvName.setTextColor(Color.parseColor("#1A71FF"));
        } else {
            itemLayout.setBackgroundResource(R.drawable.bg_type_select);
            tvName.setTextColor(Color.parseColor("#595F6D"));
        }

        // The listener is set on each bind and captures the item this view currently shows.
        itemLayout.setOnClickListener(v -> this.onTypeClick(item, v));

        tvName.setText(item.label);
    }

    public void setItemClickListener(TypeItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void onTypeClick(FeedbackConfig.FeedbackType type, View v) {
        selectType(type);
    }

    /**
     * Types are matched by key, not by object identity: the matching item is toggled and every
     * other item is cleared. For example, with A checked, tapping B leaves A false and B true;
     * tapping B again leaves both false. Calling this method directly also fires the listener.
     */
    public final void selectType(FeedbackConfig.FeedbackType type) {
        for (FeedbackConfig.FeedbackType item : data) {
            if (item.key.equals(type.key)) {
                item.isCheck = !item.isCheck;
            } else {
                item.isCheck = false;
            }
        }
        // The whole list is refreshed because any other item may have lost its check.
        this.notifyDataSetChanged();
        if (itemClickListener != null) {
            itemClickListener.onClick();
        }
    }


    @Override
    public void setData(List<FeedbackConfig.FeedbackType> list) {

        super.setData(list);
    }

    public interface TypeItemClickListener {
        void onClick();
    }
}
