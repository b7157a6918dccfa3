/*
 * View contract for a conversation list: it receives an adapter with an observable list, and is
 * told to redraw or to end load-more and refresh states.
 */
package com.taobao.message.opensdk.component.list;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.RecyclerView;

public interface ConversationListView<T> {
    void notifyDataSetChanged();
    void initData(RecyclerView.Adapter adapter, ObservableList<T> list);
    void completeLoadMore();
    void completeRefresh();

}
