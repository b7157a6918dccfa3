/*
 * Shows conversations in a RecyclerView, all rows using a single layout and view type. Each row is
 * filled from its ConversationDO: avatar URL, title, latest message text and formatted time, then
 * an unread marker chosen from the unread count and remindType. The list is held by reference, so
 * the owner must call the adapter's notify methods after changing it.
 */
package com.zalnotra.msg.ui.component.conversationlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;

import java.util.List;

/**
 * The conversation list's rows: avatar, title, latest message, its time and the unread badge
 * (a count for an unmuted conversation, a dot for a muted one, remindType other than 0).
 */
public class ConversationListAdapter extends RecyclerView.Adapter<ConversationListAdapter.MyViewHolder> {

    public final Context context;
    /** The conversations shown, in order. */
    public final List<ConversationDO> b;

    public ConversationListAdapter(Context context, List<ConversationDO> data) {
        this.context = context;
        // Kept by reference. A null list makes the adapter report zero rows.
        this.b = data;
    }

    /** The row layout. */
    public int d() {
        // Also used by onCreateViewHolder, so overriding it changes every row's layout.
        return R.layout.item_conversation_list;
    }

    @Override
    public int getItemCount() {
        return b == null ? 0 : b.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every row is made from the layout that d() returns.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        ConversationDO conversation = b.get(position);
        // The id is the conversation code's hash, or the position when the entry or its code is
        // null. RecyclerView uses these ids only if stable ids are turned on, and two codes with
        // equal hashes give the same id.
        return conversation != null && conversation.code != null ? conversation.code.hashCode() : position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's. attachToRoot is false
        // because RecyclerView adds the view itself.
        return new MyViewHolder(LayoutInflater.from(context).inflate(d(), parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int pos) {
        ConversationDO conversation = b.get(pos);
        if (conversation == null) {
            // A null entry returns early, so the recycled row keeps whatever it was last bound
            // with.
            return;
        }
        // Each view is null-checked, because findViewById returns null for an id that the layout
        // lacks.
        if (holder.icon != null) {
            holder.icon.setImageUrl(conversation.iconUrl);
        }
        if (holder.title != null) {
            holder.title.setText(conversation.title);
        }
        if (holder.content != null) {
            holder.content.setText(conversation.latestMessageContent);
        }
        if (holder.time != null) {
            holder.time.setText(conversation.latestMessageTimeFormat);
        }
        boolean unread = conversation.nonReadNumber > 0;
        // Any remindType other than 0 counts as muted here.
        boolean muted = conversation.remindType != 0;
        if (holder.newCount != null) {
            // With 3 unread and remindType 0, the count "3" shows. With 3 unread and remindType 1,
            // the count hides and the dot below shows. With 0 unread, both are hidden.
            holder.newCount.setVisibility(unread && !muted ? View.VISIBLE : View.GONE);
            // The text is set to null when nothing is unread, so a recycled row does not keep an
            // old count.
            holder.newCount.setText(unread ? String.valueOf(conversation.nonReadNumber) : null);
        }
        if (holder.newIcon != null) {
            holder.newIcon.setVisibility(unread && muted ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks up each row view once, when the holder is made, so binding does no lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final MessageUrlImageView icon;
        public final TextView title;
        public final TextView content;
        public final TextView time;
        public final TextView newCount;
        public final ImageView newIcon;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_conversation_icon);
            title = itemView.findViewById(R.id.item_conversation_title);
            content = itemView.findViewById(R.id.item_conversation_content);
            time = itemView.findViewById(R.id.item_conversation_title_data);
            newCount = itemView.findViewById(R.id.item_conversation_new_count);
            newIcon = itemView.findViewById(R.id.item_conversation_new_icon);
        }
    }
}
