package com.global.seller.center.order.returned.widget.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

/**
 * Wraps a list's adapter and adds a footer row after its items: "loading" while more can be loaded,
 * "no more" once the list is complete (when that is to be shown). Reaching the footer asks the
 * listener for the next page.
 */
public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_FOOTER = -4096;

    /** Asked for the next page; the handle lets it turn loading off. */
    public interface OnLoadMoreListener {
        void onLoadMore(LoadMoreListener handle);
    }

    /** Handed to {@link OnLoadMoreListener}: turns loading more on or off. */
    public class LoadMoreListener {
        public void setLoadMoreEnabled(boolean enabled) {
            LoadMoreAdapter.this.setLoadMoreEnabled(enabled);
        }
    }

    final RecyclerView.Adapter inner;
    OnLoadMoreListener listener;
    boolean loadMoreEnabled = true;
    boolean showNoMore;
    boolean showLoading = true;
    boolean blockLoad;
    boolean loading;
    private final LoadMoreListener handle = new LoadMoreListener();

    LoadMoreAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loading = false;
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loading = false;
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }
        });
    }

    void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        loading = false;
        notifyDataSetChanged();
    }

    boolean hasFooter() {
        return loadMoreEnabled ? showLoading : showNoMore;
    }

    /** Asks for the next page, once per page when loads are blocked until the data changes. */
    void requestMore() {
        if (!loadMoreEnabled || listener == null || (blockLoad && loading)) {
            return;
        }
        loading = true;
        listener.onLoadMore(handle);
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            TextView footer = new TextView(parent.getContext());
            footer.setGravity(Gravity.CENTER);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(loadMoreEnabled ? R.string.load_more_loading
                    : R.string.lazada_no_more_data);
            holder.itemView.setVisibility(View.VISIBLE);
            return;
        }
        inner.onBindViewHolder(holder, position);
    }
}
