/*
 * Builds its view tree in code, a SwipyRefreshLayout holding a MessageRecyclerView, and turns
 * gestures into Events for one EventListener. initData hands it the adapter and the observable
 * list that adapter shows; clicks and scrollToUnread read conversations from that list by
 * position. Refresh and load-more requests stay open until the owner calls completeRefresh or
 * completeLoadMore. Those calls clear the loadingMore flag, which otherwise keeps load-more from
 * firing again.
 */
package com.zalnotra.msg.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.opensdk.component.list.ConversationListView;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayout;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.zalnotra.msg.ui.view.viewwraper.MessageRecyclerView;

/**
 * The conversation list: a pull-to-refresh recycler with a shimmer placeholder until the first
 * data. It reports to its listener: key 1 a tapped conversation, key 2 a long-pressed one
 * (the conversation in {@code object}), key 3 a pull to refresh, key 4 the end of the list
 * reached (load more).
 */
public class BaseListWidget extends FrameLayout implements ConversationListView<ConversationDO> {

    public static final int EVENT_CLICK = 1;
    public static final int EVENT_LONG_CLICK = 2;
    public static final int EVENT_REFRESH = 3;
    public static final int EVENT_LOAD_MORE = 4;

    private final SwipyRefreshLayout refreshLayout;
    private final MessageRecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private View shimmerView;
    private EventListener eventListener;
    /**
     * The list given to initData; a recycler position minus the headers indexes into it.
     */
    private ObservableList<ConversationDO> conversations;
    private RecyclerView.Adapter adapter;
    /**
     * Kept here as well as in the refresh layout because the load-more check reads it; with the
     * default TOP, no load-more events are sent.
     */
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    /**
     * Set when a load-more event is sent and cleared by completeLoadMore or completeRefresh; while
     * it is set, scrolling sends nothing.
     */
    private boolean loadingMore;

    public BaseListWidget(Context context) {
        this(context, null);
    }

    public BaseListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipyRefreshLayout(context);
        recyclerView = new MessageRecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection d) {
                // The pulled direction is not forwarded; the event carries only its key.
                send(new Event<>(EVENT_REFRESH));
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Only downward scrolls count, and only when the direction is BOTTOM or BOTH.
                if (dy <= 0 || loadingMore || direction == SwipyRefreshLayoutDirection.TOP) {
                    return;
                }
                RecyclerView.Adapter shown = view.getAdapter();
                // Fires when the last item is visible: with 20 items, a last visible position of
                // 19 meets 19 >= 20 - 1.
                if (shown != null && layoutManager.findLastVisibleItemPosition() >= shown.getItemCount() - 1) {
                    loadingMore = true;
                    send(new Event<>(EVENT_LOAD_MORE));
                }
            }
        });
        recyclerView.setOnItemClickListener(new MessageRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(MessageRecyclerView view, View child, int position, long id) {
                // Taps on headers or on positions past the list resolve to null and send nothing.
                ConversationDO conversation = conversationAt(position);
                if (conversation != null) {
                    send(new Event<>(EVENT_CLICK, conversation, null));
                }
            }
        });
        recyclerView.setOnItemLongClickListener(new MessageRecyclerView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(MessageRecyclerView view, View child, int position, long id) {
                ConversationDO conversation = conversationAt(position);
                // The listener's answer tells the recycler whether the long press was consumed.
                // With no listener or no conversation, it was not.
                return conversation != null && send(new Event<>(EVENT_LONG_CLICK, conversation, null));
            }
        });
    }

    /** The conversation at a position of the recycler (headers come first), or null. */
    private ConversationDO conversationAt(int position) {
        // With 2 headers, position 2 is index 0 of the list.
        int index = position - recyclerView.getHeaderViewsCount();
        if (conversations == null || index < 0 || index >= conversations.size()) {
            return null;
        }
        return conversations.get(index);
    }

    private boolean send(Event<?> event) {
        // The listener is null after onDestroy, so every event is dropped and reported as not
        // handled.
        return eventListener != null && eventListener.onEvent(event);
    }

    public MessageRecyclerView getConversationRecycleView() {
        return recyclerView;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setPullRefreshDrection(SwipyRefreshLayoutDirection direction) {
        this.direction = direction;
        refreshLayout.setDirection(direction);
    }

    /** Shows the given layout over the list until the first data arrives. */
    public void setShimmeLayoutReference(int layoutId) {
        if (shimmerView != null) {
            removeView(shimmerView);
        }
        // Inflated against this layout for its layout params, then added after the refresh layout
        // so it draws above the list. It stays until stopShimmering.
        shimmerView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(shimmerView);
    }

    public void stopShimmering() {
        if (shimmerView != null) {
            removeView(shimmerView);
            shimmerView = null;
        }
    }

    /**
     * Scrolls to the next conversation with unread messages below the first one shown, or back to
     * the first unread one; headerCount is the number of headers above the conversations.
     */
    public void scrollToUnread(int headerCount) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        // The first visible row as a list index; it is negative while a header is at the top.
        int first = layoutManager.findFirstVisibleItemPosition() - headerCount;
        int size = conversations.size();
        for (int step = 1; step <= size; step++) {
            // Walks the list once, starting just after first and wrapping; the max with -1 makes a
            // header-topped view start at 0. With size 5 and first 2, it checks 3, 4, 0, 1 and
            // then 2 itself last.
            int index = ((Math.max(first, -1) + step) % size + size) % size;
            ConversationDO conversation = conversations.get(index);
            if (conversation != null && conversation.nonReadNumber > 0) {
                // Adds the headers back to get a recycler position, and places that row flush with
                // the top.
                layoutManager.scrollToPositionWithOffset(index + headerCount, 0);
                return;
            }
        }
    }

    @Override
    public void initData(RecyclerView.Adapter adapter, ObservableList<ConversationDO> list) {
        this.adapter = adapter;
        // Kept by reference, so later changes to the list reach clicks and scrollToUnread;
        // redrawing still needs notifyDataSetChanged.
        this.conversations = list;
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void completeLoadMore() {
        loadingMore = false;
    }

    @Override
    public void completeRefresh() {
        refreshLayout.setRefreshing(false);
        // Also clears the load-more flag, so load-more can be sent again after a refresh.
        loadingMore = false;
    }

    public void onDestroy() {
        // Dropping the listener and the adapter stops any further events from this view.
        eventListener = null;
        recyclerView.setAdapter(null);
    }
}
