/*
 * A RecyclerView adapter that shows one text row per string and reports taps through
 * OnItemClickListener. It reads the list it was given at construction directly, so the owner can
 * change that list and then call a notify method to update the rows.
 */
package com.zalnotra.msg.ui.component.bottomquickreply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 *  Desc: quick reply list
 *
 */
public class QuickReplyListAdapter extends RecyclerView.Adapter<QuickReplyListAdapter.QuickReplyViewHolder> {

    public List<String> replyList;
    public Context context;

    public QuickReplyListAdapter(Context context, List<String> replyList){
        this.replyList = replyList;
        this.context = context;
    }

    @Override
    public QuickReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the RecyclerView's layout params apply
        // and the RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(context).inflate(com.shop.sellercenter.R.layout.chatting_activity_quick_reply_list_item, parent, false);
        return new QuickReplyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(QuickReplyViewHolder holder, final int position) {
        holder.contentView.setText(replyList.get(position));
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    // Uses the position captured when the row was bound, and looks up the listener
                    // at click time, so a listener set after binding still gets the tap.
                    onItemClickListener.onItemClicked(replyList.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return replyList.size();
    }

    public class QuickReplyViewHolder extends RecyclerView.ViewHolder{
        public TextView contentView;
        public QuickReplyViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(com.shop.sellercenter.R.id.tv_content);
        }
    }

    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener{
        void onItemClicked(String message);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
