/*
 * Wraps another RecyclerView adapter and appends one footer row after its items, which shows a
 * loading spinner, an end tip, or nothing. Positions and holders that are not the footer are
 * passed through to the wrapped adapter, while the footer is created and bound here. A listener
 * added through addOnLoadMoreScrollListener forwards scroll state changes to the caller only when
 * the list is at the bottom and otherwise hides the footer. Callers then set the footer's look
 * through updateFooterViewState.
 */
package com.zalnotra.android.widgets.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.shop.sellercenter.R;

public class LazLoadMoreAdapter extends RecyclerView.Adapter{

    /**
     * The wrapped adapter, never null because the constructor rejects null.
     */
    private final RecyclerView.Adapter mAdapter;
    /**
     * Applied on every footer bind and on every updateFooterViewState call; LOADING_COMPLETE keeps
     * the footer hidden until a load starts.
     */
    private LazLoadMoreAdapter.LodingState mLodingState = LazLoadMoreAdapter.LodingState.LOADING_COMPLETE;
    /**
     * Latest footer holder, or null until the footer row is first created; until then, state
     * updates are only stored in mLodingState.
     */
    private LazLoadMoreAdapter.FootViewHolder mFootViewHolder;
    /**
     * Handed to the footer holder only when it is created, so a tip set later does not reach an
     * existing footer.
     */
    private CharSequence endTip;

    public LazLoadMoreAdapter(RecyclerView.Adapter adapter) {
        if(adapter == null){
            throw new IllegalArgumentException();
        }
        this.mAdapter = adapter;
        //这里同步设置一下状态
        setHasStableIds(mAdapter.hasStableIds());
    }

    /**
     * 判断是否滑动到了底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }

        // The bottom is reached when the visible extent plus the scroll offset covers the range:
        // for example, extent 800 plus offset 1200 is at least range 2000, which gives true. A
        // list shorter than its view, with extent equal to range and offset 0, also counts as at
        // the bottom.
        return (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange());
    }

    public void addOnLoadMoreScrollListener(RecyclerView recyclerView, final RecyclerView.OnScrollListener onScrollListener) {
        if (recyclerView == null)
            return;
        if (onScrollListener == null)
            return;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on scroll state changes, not on each scroll step, so the caller hears about
                // the bottom only when scrolling starts or settles there.
                if (isSlideToBottom(recyclerView)) {
                    onScrollListener.onScrollStateChanged(recyclerView, newState);
                } else {
                    updateFooterViewState(LodingState.LOADING_NON);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty wrapped adapter still gives a count of 1.
        return mAdapter.getItemCount() + 1;
    }

    @Override
    public void registerAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        // Change notifications come straight from the wrapped adapter with its own positions;
        // these still match, because the footer sits after all of them.
        mAdapter.registerAdapterDataObserver(observer);
    }


    @Override
    public void unregisterAdapterDataObserver(@NonNull RecyclerView.AdapterDataObserver observer) {
        mAdapter.unregisterAdapterDataObserver(observer);
    }


    @Override
    public long getItemId(int position) {
        // The footer's position equals the wrapped count and falls outside this range, so it gets
        // NO_ID.
        if (position < 0 || position >= mAdapter.getItemCount()) {
            return RecyclerView.NO_ID;
        }
        return mAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 5 wrapped items, getItemCount is 6 and position 5
        // gets the footer type.
        if (position + 1 == getItemCount()) {
            // footer view type
            return 1048577;
        }
        return mAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Footer holders never came from the wrapped adapter, so attach, detach and recycle
        // callbacks for them stop here.
        if (holder instanceof LazLoadMoreAdapter.FootViewHolder) {
            return;
        }
        mAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof LazLoadMoreAdapter.FootViewHolder) {
            return;
        }
        mAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof LazLoadMoreAdapter.FootViewHolder) {
            return false;
        }

        return mAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof LazLoadMoreAdapter.FootViewHolder) {
            return;
        }
        mAdapter.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LazLoadMoreAdapter.FootViewHolder) {
            LazLoadMoreAdapter.FootViewHolder viewHolder = (LazLoadMoreAdapter.FootViewHolder)holder;
            // Binding applies the stored state, so the footer shows a state that was set before it
            // was bound.
            viewHolder.updateLoadingState(mLodingState);
        } else {
            mAdapter.onBindViewHolder(holder, position);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type equal to this constant is built as a footer, so the wrapped adapter's own
        // view types must differ from it.
        if (viewType == 1048577) {
            Context context = parent.getContext();
            View view =
                    LayoutInflater.from(context).inflate(R.layout.laz_uik_swipe_refresh_footer, parent, false);
            // Kept so that updateFooterViewState can change the visible footer without a rebind.
            mFootViewHolder = new LazLoadMoreAdapter.FootViewHolder(view);
            if (this.endTip != null) {
                mFootViewHolder.setEndTip(endTip);
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int footviewHeight = context.getResources().getDimensionPixelOffset(R.dimen.laz_ui_footview_height);
            // If the inflated view has no layout params, staggered-grid params are supplied so
            // that the full-span step below can apply.
            if (layoutParams == null) {
                view.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, footviewHeight));
                layoutParams = view.getLayoutParams();
            }

            // In a staggered grid, the footer spans all columns so that it sits below every one of
            // them.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams)layoutParams).setFullSpan(true);
            }

            // The height is forced to the dimension resource, whatever the layout file declares.
            layoutParams.height = footviewHeight;
            view.setLayoutParams(layoutParams);

            return mFootViewHolder;
        }
        return mAdapter.onCreateViewHolder(parent, viewType);
    }


    public void setEndTip(CharSequence tip) {
        endTip = tip;
    }



    public void updateFooterViewState(LazLoadMoreAdapter.LodingState state) {
        // Stored first, so that a footer created or rebound later still shows this state.
        mLodingState = state;
        if (mFootViewHolder == null) {
            return;
        }
        mFootViewHolder.updateLoadingState(state);
    }

    public enum LodingState {
        /**
         * 加载状态，圆圈
         */
        LOADING,
        /**
         * 加载完成态
         */
        LOADING_COMPLETE,
        /**
         * 加载到了底部
         */
        LOADING_END,
        /**
         * 没有滑动底部，不加载，魔术
         */
        LOADING_NON,
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {

        private LazLoadingBar mLoadingView;

        private TextView mLoadingEndTextView;

        private View mLoadingMoreView;

        public FootViewHolder(View itemView) {
            super(itemView);
            // A non-recyclable holder is not pooled for reuse, so the instance held in
            // mFootViewHolder stays the one on screen.
            setIsRecyclable(false);
            mLoadingMoreView = itemView;
            mLoadingView = (LazLoadingBar) itemView.findViewById(R.id.laz_uik_load_more_footer_progress);
            mLoadingEndTextView = (TextView) itemView.findViewById(R.id.laz_uik_load_more_footer_text);
        }

        public void setEndTip(CharSequence tip) {
            mLoadingEndTextView.setText(tip);
        }


        public void updateLoadingState(LazLoadMoreAdapter.LodingState state) {
            switch (state) {
                case LOADING_NON:
                    // Does nothing if the footer is already invisible, and unlike LOADING_COMPLETE
                    // it leaves the spinner's own visibility unchanged.
                    if (mLoadingMoreView.getVisibility() != View.INVISIBLE) {
                        mLoadingView.stopLoadingAnimation();
                        mLoadingEndTextView.setVisibility(View.INVISIBLE);
                        mLoadingMoreView.setVisibility(View.INVISIBLE);
                    }
                    break;
                case LOADING:
                    // The spinner must be made visible again here because LOADING_END hides it.
                    mLoadingView.startLoadingAnimaton();
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingEndTextView.setVisibility(View.INVISIBLE);
                    mLoadingMoreView.setVisibility(View.VISIBLE);
                    break;
                case LOADING_COMPLETE:
                    mLoadingView.stopLoadingAnimation();
                    mLoadingEndTextView.setVisibility(View.INVISIBLE);
                    mLoadingMoreView.setVisibility(View.INVISIBLE);
                    break;
                case LOADING_END:
                    mLoadingView.stopLoadingAnimation();
                    // Only the text remains, showing the tip from setEndTip when one was given
                    // before the footer was created.
                    mLoadingView.setVisibility(View.INVISIBLE);
                    mLoadingEndTextView.setVisibility(View.VISIBLE);
                    mLoadingMoreView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
}
