/*
 * Feeds live-stream chat messages into a RecyclerView, with each row a single TextView styled by
 * message type. Incoming messages are filtered to enter, follow and text types and appended to one
 * shared list. The list holds at most 200 entries, dropping the oldest first. A run of enter
 * messages collapses into a single row. When the newest row is an enter row, a posted Runnable
 * cycles its text through the entering users, and binding cancels any cycle left on a recycled
 * row.
 */
package com.global.seller.center.livestream.fans.adapter;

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

import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import com.global.seller.center.livestream.R;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MsgItemViewHolder> {

    /**
     * Cap on stored rows. With 200 rows held, one more add makes 201, and index 0 is then dropped
     * so the count returns to 200.
     */
    private static final int MAX_MESSAGES = 200;
    /**
     * The single backing list read by getItemCount and onBindViewHolder. Every mutation here is
     * followed by a notify call.
     */
    private ArrayList<ChatMessage> messages;
    private Context context;

    public ChatListAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
    }

    /**
     * Null messages and every type other than ENTER, FOLLOW and TXT are rejected, so both add
     * paths ignore them.
     */
    private boolean shouldDisplay(ChatMessage chatMessage) {
        if (chatMessage != null &&
                (chatMessage.mType == ChatMessage.MessageType.ENTER
                        || chatMessage.mType == ChatMessage.MessageType.FOLLOW
                        || chatMessage.mType == ChatMessage.MessageType.TXT
                )) {
            return true;
        }

        return false;
    }

    public void addMessage(ChatMessage chatMessage) {
        if (chatMessage != null && messages != null) {
            if (!shouldDisplay(chatMessage)) {
                return;
            }
            // Consecutive enter messages are merged into the last one
            if (chatMessage.mType == ChatMessage.MessageType.ENTER) {
                // The merge mutates the stored last message in place. It replaces that message's
                // users with the new message's users rather than appending them, so the row shows
                // only the newest batch.
                if (messages.size() > 0) {
                    ChatMessage last = messages.get(messages.size() - 1);
                    if (last.mType == ChatMessage.MessageType.ENTER) {
                        last.mEnterUsers.clear();
                        last.mEnterUsers.addAll(chatMessage.mEnterUsers);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
            // Adds one message and trims only one oldest entry, which is enough because a single
            // add can exceed the cap by at most one.
            messages.add(chatMessage);
            if (messages.size() > MAX_MESSAGES) {
                messages.remove(0);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Matches rows by mMessageId only, and this is what lets DiffUtil turn a front trim plus an
     * append into removals and insertions.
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

    /**
     * Filters first, so a batch with no displayable message changes nothing and sends no
     * notification.
     */
    public void addMessages(List<ChatMessage> messages) {
        if (messages != null && messages.size() > 0) {
            List<ChatMessage> finalMessages = new ArrayList<>();

            for (ChatMessage message : messages) {
                if (shouldDisplay(message)) {
                    finalMessages.add(message);
                }
            }

            if (finalMessages.size() > 0) {
                // A copy of the list as it was before the append, because the diff needs the old
                // and new states as separate lists.
                List<ChatMessage> oldMessages = new ArrayList<>(this.messages);

                this.messages.addAll(finalMessages);

                // A batch can exceed the cap by many entries. For example, 200 held plus 3 new
                // gives 203, and the loop drops the 3 oldest.
                if (this.messages.size() > MAX_MESSAGES) {
                    while (this.messages.size() > MAX_MESSAGES) {
                        this.messages.remove(0);
                    }
                }

                // If computing or dispatching the diff throws, a full refresh keeps the view
                // consistent with the list.
                try {
                    MessageDiffCallback diffCallback = new MessageDiffCallback(oldMessages, this.messages);
                    DiffUtil.calculateDiff(diffCallback).dispatchUpdatesTo(this);
                } catch (Exception e) {
                    notifyDataSetChanged();
                }
            }

        }
    }

    public void clear() {
        if (messages != null) {
            messages.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<ChatMessage> getMessages() {
        return messages;
    }


    @Override
    public void onBindViewHolder(MsgItemViewHolder holder, int position) {
        ChatMessage chatMessage = messages.get(position);
        holder.bind(chatMessage);
    }

    @Override
    public MsgItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View itemView = layoutInflater.inflate(R.layout.taolive_msg_item, parent, false);

        MsgItemViewHolder viewHolder = new MsgItemViewHolder(itemView);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        if (messages != null) {
            return messages.size();
        }

        return 0;
    }

    /**
     * Removes one row from the front and reports it as a single removal at position 0.
     */
    public void removeOldest() {
        if (messages != null && messages.size() > 0) {
            messages.remove(0);
            notifyItemRemoved(0);
        }
    }

    /**
     * Looks up the message with indexOf, which relies on the message's equals. The first match is
     * removed, and a message that is not present is ignored.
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

    public class MsgItemViewHolder extends RecyclerView.ViewHolder {
        public TextView contentView;
        private EnterUsersAnimator enterAnimator;
        private ColorStateList defaultTextColors;
        private Drawable defaultBackground;

        public MsgItemViewHolder(View itemView) {

            super(itemView);

            contentView = (TextView) itemView.findViewById(R.id.taolive_chat_item_content);
            // Captures the layout's original color and background so that TXT rows can restore
            // them after the view was reused for an enter or follow row.
            defaultTextColors = contentView.getTextColors();
            defaultBackground = contentView.getBackground();

        }

        public void bind(ChatMessage chatMessage) {
            if (chatMessage != null) {

                // A recycled holder may still have an enter cycle posted. Both removing the
                // callback and setting the cancel flag stop it from overwriting the new text.
                if (enterAnimator != null) {
                    contentView.removeCallbacks(enterAnimator);
                    enterAnimator.cancel();
                    enterAnimator = null;
                }

                switch (chatMessage.mType) {
                    case TXT:
                        contentView.setTextColor(defaultTextColors);
                        contentView.setBackgroundDrawable(defaultBackground);
                        // Two spaces separate the nick from the content. For a nick "amy", the
                        // prefix is "amy  " with length 5, so the color span covers indices 0 to
                        // 5.
                        String nick = chatMessage.mUserNick + "  ";
                        String text = nick + chatMessage.mContent;

                        SpannableString spannableString = new SpannableString(text);

                        // mNickColor is passed to getColor, so it must be a color resource id.
                        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(chatMessage.mNickColor));

                        spannableString.setSpan(span, 0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        contentView.setText(spannableString);

                        break;
                    case ENTER:
                        contentView.setTextColor(context.getResources().getColor(R.color.taolive_text_color_gray));
                        contentView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.taolive_chat_msg_text_bg));
                        // Only the newest item animates through the entering users
                        if (getAdapterPosition() == getItemCount() - 1) {
                            enterAnimator = new EnterUsersAnimator(contentView, chatMessage.mEnterUsers);
                            enterAnimator.run();
                        } else {
                            // Rows that are not the newest show only the last user in the list,
                            // with a fixed suffix.
                            contentView.setText(chatMessage.mEnterUsers.get(chatMessage.mEnterUsers.size() - 1).name + " 进入直播间");
                        }
                        break;
                    case FOLLOW:
                        // Follow rows get their own color and background, and their text comes
                        // from a format string that takes the user's nick.
                        contentView.setTextColor(context.getResources().getColor(R.color.taolive_chat_follow_text));
                        contentView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.taolive_chat_msg_follow_bg));
                        contentView.setText(context.getResources().getString(R.string.taolive_follow_hint, chatMessage.mUserNick));
                        break;
                }
            }
        } // end bind()

    }

    /**
     * Shows each user's name plus a suffix, one user per 150 ms, by reposting itself on the
     * TextView. After the last user it stops posting, so the final name stays on screen.
     */
    public static class EnterUsersAnimator implements Runnable {
        private int index = 0;
        private TextView textView;
        private ArrayList<UserAvatar> users = new ArrayList<>();
        private boolean cancelled = false;

        public EnterUsersAnimator(TextView textView, ArrayList<UserAvatar> users) {
            this.textView = textView;

            // A null list leaves the empty default in place, so run posts nothing.
            if (users != null) {
                this.users = users;
            }
        }

        /**
         * Only sets a flag. The next run call sees it and removes any pending callback.
         */
        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (!cancelled) {
                if (index < users.size()) {
                    String enter = " 进入直播间";
                    // The fixed suffix is used only when the view has no context. Otherwise the
                    // string resource replaces it.
                    if (textView.getContext() != null) {
                        enter = textView.getContext().getString(R.string.lazada_livestream_enter_streaming_room);
                    }
                    textView.setText(users.get(index).name + enter);
                    index++;
                    textView.postDelayed(this, 150);
                }
            } else {
                textView.removeCallbacks(this);
            }
        }
    }
}
