/*
 * Shows each quick reply's text in a RecyclerView row and forwards taps to one registered
 * listener. onCreateViewHolder inflates a row, SettingViewHolder finds its text view, and
 * onBindViewHolder fills that view and attaches the handlers. A tap passes the whole reply, while
 * a long press passes only its id.
 */
package com.zalnotra.msg.ui.quickandautoreply.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.shop.sellercenter.R;

import java.util.List;

public class QuickReplySettingAdapter
        extends RecyclerView.Adapter<QuickReplySettingAdapter.SettingViewHolder> {

    /**
     * The list is kept by reference, not copied, so changes to the caller's list show only after
     * the caller notifies the adapter.
     */
    public List<SellerQuickReplyInfo> items;
    public Context context;

    public QuickReplySettingAdapter(Context context,List<SellerQuickReplyInfo> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull SettingViewHolder holder, final int position) {
        holder.contentText.setText(items.get(position).value);
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null  != onItemClickListener) {
                    onItemClickListener.onItemClicked(items.get(position));
                }
            }
        });
        holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(null  != onItemClickListener) {
                    onItemClickListener.onItemLongClicked(items.get(position).id);
                }
                // Returning true consumes the long press, so releasing the finger afterwards
                // does not also run the click listener.
                return true;
            }
        });

    }

    @NonNull
    @Override
    public SettingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false so the row takes its layout params from parent, and RecyclerView
        // attaches the row itself later.
        View view = inflater.inflate(R.layout.chatting_activity_quickreply_setting_item, parent,false);
        return new SettingViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * The handlers read this field at each event, so a listener set after rows are bound still
     * receives their taps.
     */
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        public void onItemClicked(SellerQuickReplyInfo quickReplyInfo);
        public void onItemLongClicked(String id);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    public class SettingViewHolder extends RecyclerView.ViewHolder {

        public TextView contentText;

       public SettingViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
