// Stand-in for the UIKit image view and view-feature SDK (outside code that no registry serves): a RecyclerView with header and
// footer views around its adapter's items, and item click listeners.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;

public class TRecyclerView extends RecyclerView {
    public interface OnItemClickListener {
        void onItemClick(TRecyclerView parent, View view, int position, long id);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(TRecyclerView parent, View view, int position, long id);
    }

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private HeaderFooterAdapter wrapper;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    /** The adapter given to setAdapter, without the headers and footers. */
    public Adapter getRawAdapter() {
        return wrapper == null ? null : wrapper.inner;
    }

    /** Items of the adapter given to setAdapter, without the headers and footers. */
    public int getItemCount() {
        return wrapper == null ? 0 : wrapper.inner.getItemCount();
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    public void addHeaderView(View view) {
        addHeaderView(headers.size(), view);
    }

    public void addHeaderView(int index, View view) {
        if (view != null && !headers.contains(view)) {
            headers.add(Math.max(0, Math.min(index, headers.size())), view);
            changed();
        }
    }

    public boolean removeHeaderView(View view) {
        boolean removed = headers.remove(view);
        if (removed) {
            changed();
        }
        return removed;
    }

    public void addFooterView(View view) {
        addFooterView(footers.size(), view);
    }

    public void addFooterView(int index, View view) {
        if (view != null && !footers.contains(view)) {
            footers.add(Math.max(0, Math.min(index, footers.size())), view);
            changed();
        }
    }

    public boolean removeFooterView(View view) {
        boolean removed = footers.remove(view);
        if (removed) {
            changed();
        }
        return removed;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    private void changed() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    private final class HeaderFooterAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
        final Adapter inner;

        HeaderFooterAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER;
            }
            int p = position - headers.size();
            if (p >= inner.getItemCount()) {
                return TYPE_FOOTER;
            }
            return inner.getItemViewType(p);
        }

        @Override
        public long getItemId(int position) {
            int p = position - headers.size();
            return p >= 0 && p < inner.getItemCount() ? inner.getItemId(p) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                FrameLayout holder = new FrameLayout(parent.getContext());
                holder.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                return new ViewHolder(holder) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type == TYPE_HEADER || type == TYPE_FOOTER) {
                View v = type == TYPE_HEADER ? headers.get(position)
                        : footers.get(position - headers.size() - inner.getItemCount());
                FrameLayout frame = (FrameLayout) holder.itemView;
                frame.removeAllViews();
                if (v.getParent() instanceof ViewGroup) {
                    ((ViewGroup) v.getParent()).removeView(v);
                }
                frame.addView(v);
                return;
            }
            inner.onBindViewHolder(holder, position - headers.size());
            // only a registered item listener takes the row's taps; else the adapter's own listeners stay
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (pos != NO_POSITION) {
                        itemClickListener.onItemClick(TRecyclerView.this, v, pos, getItemId(pos));
                    }
                });
            }
            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    return pos != NO_POSITION
                            && itemLongClickListener.onItemLongClick(TRecyclerView.this, v, pos, getItemId(pos));
                });
            }
        }
    }
}
