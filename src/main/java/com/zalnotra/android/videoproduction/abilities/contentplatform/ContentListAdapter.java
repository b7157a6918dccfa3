/*
 * Feeds a grid RecyclerView with video cells followed by a load-more footer. The video list is the
 * caller's own ArrayList, held by reference, so items the owner appends appear after a notify
 * call. The flag set through setHasNoMoreData decides whether the footer slot exists, and
 * getItemCount and getItemViewType both read it. When the adapter is attached to a
 * GridLayoutManager, the footer spans a whole row, and taps on cells go to the
 * OnContentPlatformItemClick callback.
 */
package com.zalnotra.android.videoproduction.abilities.contentplatform;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.extend.product.ProductSelectorPageFragment;
import com.zalnotra.android.videoproduction.model.VideoInfo;
import com.zalnotra.android.videoproduction.ui.DurationFormat;
import com.zalnotra.android.videosdk.utils.UiUtils;

import java.util.ArrayList;

public class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int LIST_VIEW_TYPE_VIDEO = 0x00000001;
    public final static int LIST_VIEW_TYPE_LOADMORE = 0x00000002;

    /**
     * Once true, the footer slot disappears and the list ends with the last video.
     */
    private boolean isHasNoMoreData = false;
    private OnContentPlatformItemClick mContentPlatformItemClick;
    private ArrayList<VideoInfo> mVideoInfos;
    /**
     * Size in pixels used for both the width and the height of every video cell.
     */
    private int mItemWidth;

    public ContentListAdapter(ArrayList<VideoInfo> videoInfos, int width, OnContentPlatformItemClick contentPlatformItemClick) {
        mVideoInfos = videoInfos;
        mItemWidth = width;
        mContentPlatformItemClick = contentPlatformItemClick;
    }

    @Override
    public int getItemViewType(int position) {
        // 根据 position 返回数据对应的 view type
        int viewType;
        // The footer sits at the index just past the last video, for example position 20 for a
        // list of 20 videos.
        if (!isHasNoMoreData && position == mVideoInfos.size()) {
            viewType = LIST_VIEW_TYPE_LOADMORE;
        } else {
            viewType = LIST_VIEW_TYPE_VIDEO;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        if (isHasNoMoreData) {
            return mVideoInfos.size();
        }
        // An empty list shows nothing, not even a footer; otherwise one extra slot is added, so 20
        // videos give 21 items.
        return (mVideoInfos.isEmpty() ? 0 : mVideoInfos.size() + 1);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager gets the span lookup; any other layout manager is left
        // unchanged.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager finalLayoutManager = (GridLayoutManager) layoutManager;
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // load more view
                    if (getItemViewType(position) == LIST_VIEW_TYPE_LOADMORE) {
                        // 页脚占满一行
                        return finalLayoutManager.getSpanCount();
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentItemViewHolder) {
            // Footer holders are not bound here, so every position passed to mVideoInfos.get lies
            // within the list.
            final VideoInfo videoInfo = mVideoInfos.get(position);
            ContentItemViewHolder contentItemViewHolder = (ContentItemViewHolder) holder;
            contentItemViewHolder.image.setImageUrl(videoInfo.getCoverUrl());
            // The duration string is read as whole seconds and multiplied by 1000 before
            // formatting, so "75" becomes 75000 ms.
            contentItemViewHolder.time.setText(DurationFormat.formatDuration(Long.parseLong(videoInfo.getDuration()) * 1000));
            // State "4" shows the status overlay and every other state hides it, which also resets
            // a recycled view.
            if (videoInfo.getState().equals("4")) {
                contentItemViewHolder.statusLayout.setVisibility(View.VISIBLE);
            } else {
                contentItemViewHolder.statusLayout.setVisibility(View.GONE);
            }
            // A new listener is set on each bind, replacing the one a recycled view carried, and
            // it passes the VideoInfo captured here to the callback.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContentPlatformItemClick.onClick(videoInfo);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LIST_VIEW_TYPE_LOADMORE) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_load_more_layout, parent, false);
            // The footer reuses the load-more holder defined for the product list.
            return new ProductSelectorPageFragment.ProductListAdapter.LoadMoreViewHolder(root);
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_list_layout, parent, false);
        // Setting both dimensions to mItemWidth keeps every cell square, whatever size the layout
        // file gives.
        constraintLayout.getLayoutParams().width = mItemWidth;
        constraintLayout.getLayoutParams().height = mItemWidth;
        return new ContentItemViewHolder(constraintLayout);
    }

    public void setHasNoMoreData(boolean hasNoMoreData) {
        isHasNoMoreData = hasNoMoreData;
    }

    public static class ContentItemViewHolder extends RecyclerView.ViewHolder {

        private TUrlImageView image;
        private TextView time;
        private FrameLayout statusLayout;

        public ContentItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.video_image);
            time = itemView.findViewById(R.id.time_text);
            statusLayout = itemView.findViewById(R.id.status_layout);
        }
    }

    public interface OnContentPlatformItemClick {
        void onClick(VideoInfo videoInfo);
    }

    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // The column is the position modulo 3: column 0 gets a 12 dp left gap, column 1 gets 6
            // dp and column 2 none, and every row after the first gets 6 dp on top. For example,
            // position 4 is column 1 in the second row, so it gets 6 dp left and 6 dp top.
            int itemPosition = parent.getChildAdapterPosition(view);
            if (itemPosition % 3 == 0) {
                outRect.left = UiUtils.dpToPx(view.getContext(), 12F);
            } else if (itemPosition % 3 == 1) {
                outRect.left = UiUtils.dpToPx(view.getContext(), 6F);
            }
            if (itemPosition >= 3) {
                outRect.top = UiUtils.dpToPx(view.getContext(), 6F);
            }
        }
    }
}
