/*
 * Wraps a list adapter so one footer row follows the wrapped rows, and scrolling to the bottom
 * asks a listener for more. LoadMoreHelper builds the wrapper, sets it on the RecyclerView and
 * adds the scroll hook. The hook calls loadMore, which marks a request in progress and hands the
 * listener a callback. The listener then either adds rows to the inner adapter, whose full change
 * notice clears the in-progress flag, or uses the callback to switch paging off or on.
 */
package com.sc.lazada.me.accountstatement.widget;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

/**
 * Paging for a list: a footer row after the adapter's rows, and a request for the next page when
 * the list is scrolled to its end.
 */
public class LoadMoreWrapper {

    /** Wraps an adapter and adds the footer row. */
    public static class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * This is the footer's view type, so the inner adapter must never return this value from
         * getItemViewType. If it did, its rows would be built and bound as footers.
         */
        public static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;

        public final RecyclerView.Adapter inner;
        /**
         * While true, the footer shows the loading text and loadMore may call the listener. After
         * false, only the no-more text or an empty footer shows.
         */
        public boolean loadMoreEnabled = true;
        public boolean showNoMore;
        /**
         * Set when a request is sent and cleared either by a full change notice from the inner
         * adapter or by the callback. While it is set, further scroll-end events do nothing.
         */
        public boolean loading;
        public OnLoadMoreListener listener;
        public final LoadMoreCallback callback = new LoadMoreCallback();

        public LoadMoreAdapter(RecyclerView.Adapter inner) {
            this.inner = inner;
            // Only onChanged is overridden, so the inner adapter must call notifyDataSetChanged,
            // not range notices. Otherwise a finished load neither clears loading nor refreshes
            // this wrapper.
            inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    loading = false;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // The footer sits at index inner.getItemCount(). With 5 inner rows, positions 0 to 4
            // go to the inner adapter and position 5 is the footer.
            return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType != TYPE_FOOTER) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            // Converts 12dp to pixels; at density 2.0 this gives 24 px of padding on each side.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            footer.setPadding(pad, pad, pad, pad);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Uses an anonymous subclass because ViewHolder is abstract and the footer needs no
            // fields of its own.
            return new RecyclerView.ViewHolder(footer) { };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) != TYPE_FOOTER) {
                inner.onBindViewHolder(holder, position);
                return;
            }
            TextView footer = (TextView) holder.itemView;
            if (loadMoreEnabled) {
                footer.setText(R.string.laz_account_statement_loading);
            } else {
                // With paging off, showNoMore picks between the no-more text and an empty footer,
                // which still takes up the height of its padding.
                footer.setText(showNoMore ? footer.getContext().getString(R.string.laz_account_statement_no_more) : "");
            }
        }

        @Override
        public int getItemCount() {
            // The count is always one more than the inner rows, so an empty inner list still
            // yields one row: the footer at position 0.
            return inner.getItemCount() + 1;
        }

        public void loadMore() {
            // onScrolled fires many times while the list sits at the bottom, and the loading flag
            // keeps this to one listener call until it is cleared.
            if (loadMoreEnabled && !loading && listener != null) {
                loading = true;
                listener.onLoadMore(callback);
            }
        }

        /** What the listener tells the footer. */
        public class LoadMoreCallback {

            /**
             * Turns paging on or off and ends the current request. The full refresh redraws the
             * footer with its new text.
             */
            public void setLoadMoreEnabled(boolean enabled) {
                loadMoreEnabled = enabled;
                loading = false;
                notifyDataSetChanged();
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore(LoadMoreAdapter.LoadMoreCallback callback);
    }

    /** Sets up paging: with(adapter).setShowNoMore(..).setListener(..).into(recyclerView). */
    public static class LoadMoreHelper {

        public final LoadMoreAdapter adapter;

        private LoadMoreHelper(RecyclerView.Adapter inner) {
            adapter = new LoadMoreAdapter(inner);
        }

        public static LoadMoreHelper with(RecyclerView.Adapter inner) {
            return new LoadMoreHelper(inner);
        }

        public LoadMoreHelper setShowNoMore(boolean showNoMore) {
            adapter.showNoMore = showNoMore;
            return this;
        }

        public LoadMoreHelper setListener(OnLoadMoreListener listener) {
            adapter.listener = listener;
            return this;
        }

        public LoadMoreAdapter into(RecyclerView recyclerView) {
            // A vertical LinearLayoutManager is set only when none is present, so a manager the
            // caller set earlier is kept.
            if (recyclerView.getLayoutManager() == null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            }
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                    // This check is false once the list cannot move further down, and also when
                    // all rows fit on screen. In that case a short list asks for the next page as
                    // soon as onScrolled runs.
                    if (!rv.canScrollVertically(1)) {
                        adapter.loadMore();
                    }
                }
            });
            return adapter;
        }
    }
}
