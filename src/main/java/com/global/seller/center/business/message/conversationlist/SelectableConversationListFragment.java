/*
 * Puts a SelectableConversationListAdapter behind ConversationListFragment and exposes its select
 * mode to the host. While the view exists, adapterDataObserver is registered on adapter2, and each
 * full data change, including every selection change since the adapter calls notifyDataSetChanged,
 * is passed to the optional OnSelectStatusChangeListener. The listener is optional, so the
 * fragment works without one, and a host that sets one can re-read the counts when it fires.
 */
package com.global.seller.center.business.message.conversationlist;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.fragment.ConversationListFragment;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;

import java.util.List;

/**
 * Selection calls are forwarded to adapter2. Until createAdapter() has created it, they do nothing and the
 * counts return 0, or null for the list.
 */
public class SelectableConversationListFragment extends ConversationListFragment {

    public SelectableConversationListAdapter adapter2;

    public OnSelectStatusChangeListener statusChangeListener;

    /**
     * Only onChanged is overridden; RecyclerView's item-range callbacks do nothing by default, so
     * only full refreshes such as notifyDataSetChanged reach the listener.
     */
    public final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (statusChangeListener != null) {
                statusChangeListener.onSelectStatusChanged();
            }
        }
    };

    /**
     * The identifier is stored in the fragment arguments under "identifier", which Android keeps
     * when it re-creates the fragment.
     */
    public static SelectableConversationListFragment newInstance2(String identifier) {
        SelectableConversationListFragment selectableConversationListFragment = new SelectableConversationListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("identifier", identifier);
        selectableConversationListFragment.setArguments(bundle);

        return selectableConversationListFragment;
    }

    public void deselectAll() {
        if (adapter2 != null) {
            adapter2.deselectAllConversations();
        }
    }

    public void enterSelectMode() {
        if (adapter2 != null) {
            adapter2.enterSelectMode();
        }
    }

    public void exitSelectMode() {
        if (adapter2 != null) {
            adapter2.quitSelectMode();
        }
    }

    public int getSelectableCount() {
        if (adapter2 != null) {
            return adapter2.getSelectableCount();
        }
        return 0;
    }

    public int getSelectedSize() {
        List<ConversationDO> selectedConversations = getSelectedConversations();
        if (selectedConversations != null) {
            return selectedConversations.size();
        }
        return 0;
    }

    @Nullable
    public List<ConversationDO> getSelectedConversations() {
        if (adapter2 != null) {
            return adapter2.getSelectedConversations();
        }
        return null;
    }

    public void selectAll() {
        if (adapter2 != null) {
            adapter2.selectAll();
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setOnSelectStatusChangeListener(OnSelectStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public void toggleSelection(ConversationDO conversation) {
        if (adapter2 != null) {
            adapter2.toggleSelection(conversation);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // adapter2 is used without a null check, so createAdapter() must have set it before the view is
        // created. Registration here is paired with the removal in onDestroyView.
        adapter2.registerAdapterDataObserver(adapterDataObserver);
    }

    @Override
    public void onDestroyView() {
        // RecyclerView throws IllegalStateException when unregistering an observer that is not
        // registered, so this depends on the registration in onViewCreated.
        adapter2.unregisterAdapterDataObserver(adapterDataObserver);
        super.onDestroyView();
    }

    @Override
    public RecyclerView.Adapter createAdapter(ObservableList<ConversationDO> dataList) {
        // The returned adapter is the same object kept in adapter2, so the selection calls act on
        // the list this fragment shows.
        this.adapter2 = new SelectableConversationListAdapter(this.getActivity(), dataList);
        return this.adapter2;
    }

    public interface OnSelectStatusChangeListener {
        void onSelectStatusChanged();
    }
}
