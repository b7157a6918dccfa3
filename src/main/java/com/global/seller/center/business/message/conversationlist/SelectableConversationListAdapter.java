/*
 * Adds a select mode to the conversation list adapter in which each conversation that is not an
 * official account shows a selection marker. Selection is held in selectedConversations and
 * matched by code rather than object identity, so a re-created ConversationDO with the same code
 * still counts as selected. Each method that changes selection or the mode calls
 * notifyDataSetChanged, which rebinds rows and informs registered observers.
 */
package com.global.seller.center.business.message.conversationlist;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.component.conversationlist.ConversationListAdapter;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SelectableConversationListAdapter extends ConversationListAdapter {

    public boolean selectMode = false;

    public final List<ConversationDO> selectedConversations = new ArrayList<>();

    public SelectableConversationListAdapter(Context context, List<ConversationDO> data) {
        super(context, data);
    }

    @Override
    public int d() {
        return R.layout.item_selectable_conversation_list;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int pos) {
        // Only view type 0 rows with a conversation are adjusted, so their layout must contain
        // iv_select; other rows keep the base binding.
        super.onBindViewHolder(holder, pos);

        ConversationDO conversation = b.get(pos);

        if (holder.getItemViewType() == 0 && conversation != null) {
            View selectedView = holder.itemView.findViewById(R.id.iv_select);
            if (selectMode && isSelectable(conversation)) {
                selectedView.setVisibility(View.VISIBLE);
                selectedView.setSelected(isSelected(conversation));
            } else {
                selectedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes only entries matching a selectable conversation in b, so selected entries absent
     * from b stay, unlike quitSelectMode. An empty b returns without notifying.
     */
    public void deselectAllConversations() {
        if (b.isEmpty()) {
            return;
        }

        for (ConversationDO conversation : b) {
            if (!isSelectable(conversation)) {
                continue;
            }

            ConversationDO selectedConversation = findSelected(conversation);
            if (selectedConversation != null) {
                selectedConversations.remove(selectedConversation);
            }
        }

        notifyDataSetChanged();
    }

    public void enterSelectMode() {
        selectMode = true;
        notifyDataSetChanged();
    }

    public void quitSelectMode() {
        selectMode = false;
        selectedConversations.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made through it skip notifyDataSetChanged.
     */
    public List<ConversationDO> getSelectedConversations() {
        return selectedConversations;
    }

    /**
     * The argument must be non-null.
     */
    public final boolean isSelectable(ConversationDO conversation) {
        return !conversation.officialAccount;
    }

    public final boolean isSelected(ConversationDO conversation) {
        return findSelected(conversation) != null;
    }

    /**
     * Linear scan using Objects.equals, so two conversations with a null code match; returns the
     * stored instance, which may differ from the argument.
     */
    @Nullable
    public final ConversationDO findSelected(ConversationDO conversation) {
        if (conversation == null || selectedConversations.isEmpty()) {
            return null;
        }

        for (ConversationDO c : selectedConversations) {
            if (Objects.equals(c.code, conversation.code)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Skips codes already selected, so repeated calls add no duplicates; e.g. 3 rows, one official
     * and one selected, add 1.
     */
    public void selectAll() {
        if (b.isEmpty()) {
            return;
        }

        for (ConversationDO conversation : b) {
            if (!isSelectable(conversation)) {
                continue;
            }

            ConversationDO selectedConversation = findSelected(conversation);
            if (selectedConversation == null) {
                selectedConversations.add(conversation);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Example: 5 rows with 2 official accounts give 3.
     */
    public int getSelectableCount() {
        if (b.isEmpty()) {
            return 0;
        }

        int count = 0;

        for (ConversationDO conversation : b) {
            if (isSelectable(conversation)) {
                count++;
            }
        }

        return count;
    }

    /**
     * Removes the stored instance matched by code, else adds the argument; non-selectable
     * conversations return without a refresh.
     */
    public void toggleSelection(ConversationDO conversation) {
        if (!isSelectable(conversation)) {
            return;
        }

        ConversationDO selectedConversation = findSelected(conversation);

        if (selectedConversation != null) {
            selectedConversations.remove(selectedConversation);
        } else {
            selectedConversations.add(conversation);
        }

        notifyDataSetChanged();
    }
}
