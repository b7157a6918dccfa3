/*
 * Keeps a capped list of chat messages of three kinds (text, enter and follow) and binds each one
 * to a single TextView row in a RecyclerView. Messages arrive one at a time through addMessage,
 * which merges a run of enter messages into the last row. They also arrive in batches through
 * addMessages, which diffs the old and new lists by message id. Both add paths trim the list to
 * its newest MAX_MESSAGES entries. When an enter row is the last item, its holder starts an
 * EnterUsersTicker that rewrites the row's text with each entering user's name in turn. Rebinding
 * a holder stops any ticker it was running.
 */
package com.zalnotra.live.fans.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.live.R;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MsgItemViewHolder>{

    /**
     * Rows are kept in display order with the oldest at index 0. Each add path removes from the
     * front, so the size never goes above MAX_MESSAGES after an add.
     */
    private ArrayList<ChatMessage> messages;
    private Context context;
    /**
     * For example, with 200 rows held, adding one more removes index 0 and the count stays at 200.
     */
    private final static int MAX_MESSAGES = 200;
    public ChatListAdapter(Context context){
        this.context = context;
        messages = new ArrayList<>();
    }

    /**
     * Null and every other message type are dropped by both add methods. The switch in bind has
     * cases for exactly these three types.
     */
    private boolean isDisplayable (ChatMessage message) {
        return message != null && (message.mType == ChatMessage.MessageType.ENTER
                || message.mType == ChatMessage.MessageType.FOLLOW
                || message.mType == ChatMessage.MessageType.TXT);
    }

    /**
     * Ignores null and non-displayable messages. Otherwise it either merges or appends, then
     * refreshes the whole list.
     */
    public void addMessage(ChatMessage message) {
        if (message == null || messages == null) {
            return;
        }
        if (!this.isDisplayable(message)) {
            return;
        }
        // Consecutive enter messages are merged into the last one
        if (message.mType == ChatMessage.MessageType.ENTER && messages.size() > 0) {
            ChatMessage lastMessage = messages.get(messages.size() - 1);
            if (lastMessage.mType == ChatMessage.MessageType.ENTER) {
                // The stored message's user list is replaced in place rather than extended, and
                // the incoming message object is not kept. A ticker already holding that same list
                // sees the new users on its next tick.
                lastMessage.mEnterUsers.clear();
                lastMessage.mEnterUsers.addAll(message.mEnterUsers);
                notifyDataSetChanged();
                return;
            }
        }

        messages.add(message);
        // The list held at most MAX_MESSAGES before this add, so one add can go over by at most
        // one and a single removal is enough.
        if (messages.size() > MAX_MESSAGES) {
            messages.remove(0);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike addMessage, this does not merge enter messages, so consecutive enter messages in a
     * batch each get their own row.
     */
    public void addMessages(ArrayList<ChatMessage> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        ArrayList<ChatMessage> liveMessages = new ArrayList<>();
        for (ChatMessage message : list) {
            if (this.isDisplayable(message)) {
                liveMessages.add(message);
            }
        }
        if (liveMessages.size() <= 0) {
            return;
        }

        // The snapshot is taken before the list changes so DiffUtil can compare old against new.
        // For example, 195 held plus 10 new gives 205; five are removed from the front, and the
        // diff compares 195 old rows with 200 new ones.
        ArrayList<ChatMessage> oldList = new ArrayList<>(messages);
        messages.addAll(liveMessages);
        if (messages.size() > MAX_MESSAGES) {
            while (messages.size() > MAX_MESSAGES) {
                messages.remove(0);
            }
        }
        try {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MessageDiffCallback(oldList, messages));
            result.dispatchUpdatesTo(this);
        } catch (Exception e) {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if(messages != null){
            messages.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public MsgItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.taolive_msg_item, viewGroup, false);
        return new MsgItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MsgItemViewHolder msgItemViewHolder, int i) {
        // The index i is read straight from messages, so the list must match the count that
        // getItemCount last reported.
        ChatMessage message = messages.get(i);
        msgItemViewHolder.bind(message);
    }

    /**
     * Uses an item-level notification instead of a full refresh.
     */
    public void removeOldest() {
        if(messages != null && messages.size() > 0){
            messages.remove(0);
            notifyItemRemoved(0);
        }
    }

    @Override
    public int getItemCount() {
        if(messages != null){
            return messages.size();
        }
        return 0;
    }

    /**
     * indexOf relies on ChatMessage.equals, and only the first match is removed. A message that is
     * not in the list is ignored.
     */
    public void removeMessage(ChatMessage message) {
        if (messages != null) {
            int index = messages.indexOf(message);
            if (index >= 0) {
                messages.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Matches rows by mMessageId. Because areContentsTheSame returns true, matched rows produce no
     * change events and are not rebound, so only insertions, removals and moves are dispatched.
     */
    public static class MessageDiffCallback extends DiffUtil.Callback {
        private List<ChatMessage> oldList;
        private List<ChatMessage> newList;

        public MessageDiffCallback(List<ChatMessage> oldList, List<ChatMessage> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList.get(oldItemPosition).mMessageId == newList.get(newItemPosition).mMessageId;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return true;
        }
    }

    public class MsgItemViewHolder extends RecyclerView.ViewHolder{

        public TextView contentView;
        private EnterUsersTicker enterTicker;
        private ColorStateList defaultTextColors;
        private Drawable defaultBackground;

        /**
         * Saves the inflated text colors and background so that text rows can restore them after
         * the view was recycled from an enter or follow row.
         */
        public MsgItemViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView)itemView.findViewById(R.id.taolive_chat_item_content);
            defaultTextColors = contentView.getTextColors();
            defaultBackground = contentView.getBackground();
        }

        public void bind(ChatMessage message) {
            if (message == null) {
                return;
            }
            // A recycled holder may still have a ticker posting to this view. Cancelling it stops
            // old names from overwriting the new message's text.
            if (enterTicker != null) {
                contentView.removeCallbacks(enterTicker);
                enterTicker.stop();
                enterTicker = null;
            }
            switch (message.mType) {
                case TXT:
                    contentView.setTextColor(defaultTextColors);
                    contentView.setBackgroundDrawable(defaultBackground);
                    // The nickname plus two spaces is colored using mNickColor as a color resource
                    // id. For example, nick "Ann" gives a span over characters 0 to 5, and the
                    // content keeps the default color.
                    String nickText = message.mUserNick + "  ";
                    String content = nickText + message.mContent;
                    SpannableString spanful = new SpannableString(content);
                    spanful.setSpan(new ForegroundColorSpan(getContext(ChatListAdapter.this).getResources().getColor(message.mNickColor)), 0
                            , nickText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentView.setText(spanful);
                    break;
                case ENTER:
                    contentView.setTextColor(getContext(ChatListAdapter.this).getResources().getColor(R.color.taolive_text_color_gray));
                    contentView.setBackgroundDrawable(getContext(ChatListAdapter.this).getResources().getDrawable(R.drawable.taolive_chat_msg_text_bg));
                    // Only the newest item cycles through the entering users
                    if (getAdapterPosition() == ChatListAdapter.this.getItemCount()-1) {
                        enterTicker = new EnterUsersTicker(contentView, message.mEnterUsers);
                        // run is called directly so the first name appears at once. After that,
                        // run reposts itself.
                        enterTicker.run();
                    } else {
                        contentView.setText(message.mEnterUsers.get(message.mEnterUsers.size()-1).name + " 进入直播间");
                    }
                    break;
                case FOLLOW:
                    contentView.setTextColor(getContext(ChatListAdapter.this).getResources().getColor(R.color.taolive_chat_follow_text));
                    contentView.setBackgroundDrawable(getContext(ChatListAdapter.this).getResources().getDrawable(R.drawable.taolive_chat_msg_follow_bg));
                    contentView.setText(getContext(ChatListAdapter.this).getResources().getString(R.string.taolive_follow_hint, message.mUserNick));
                    break;
            }
        }
    }

    /**
     * Lets the inner holder reach the adapter's context for inflating and for loading resources.
     */
    public static Context getContext(ChatListAdapter adapter){
        return adapter.context;
    }

    /**
     * Shows the name of each entering user in turn, 150 ms apart.
     */
    public static class EnterUsersTicker implements Runnable {

        private TextView textView;
        private ArrayList<UserAvatar> users;
        /**
         * Index of the next user to show. It only counts up and is never reset, so the ticker
         * passes through the list once.
         */
        private int position = 0;
        private boolean stopped = false;

        /**
         * A null list becomes an empty one, so run shows nothing. A non-null list is kept by
         * reference, not copied.
         */
        public EnterUsersTicker(TextView textView, ArrayList<UserAvatar> users) {
            this.users = new ArrayList<>();
            this.textView = textView;
            if (users != null) {
                this.users = users;
            }
        }

        /**
         * Only sets a flag. The next run call sees it and removes any pending callbacks.
         */
        public void stop() {
            stopped = true;
        }

        @Override
        public void run() {
            if (!stopped) {
                if (position < users.size()) {
                    textView.setText(users.get(position).name + " 进入直播间");
                    position++;
                    // For example, three users are shown at 0, 150 and 300 ms. After that,
                    // position is 3 and nothing more is posted.
                    textView.postDelayed(this, 150);
                }
            } else {
                textView.removeCallbacks(this);
            }
        }
    }
}
