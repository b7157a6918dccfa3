/*
 * Binds negotiation history entries to RecyclerView rows and rebuilds each row's content on every
 * bind: one text row per comment entry, then a strip of images and a strip of video covers. The
 * adapter keeps its own list, filled by replaceHistory or appendHistory, and redraws fully after
 * each change. Tapping an image opens the image preview service at that image's index. Tapping a
 * video cover navigates to the video play route with the video's id or URL.
 */
package com.global.seller.center.order.returned.ui.history;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.order.returned.bean.history.HistoryInfo;
import com.global.seller.center.order.returned.bean.history.VideoInfo;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import config.NavConfig;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class HistoryNativeAdapter extends RecyclerView.Adapter<HistoryNativeAdapter.ViewHolder> {
    /**
     * Owned by the adapter: callers' lists are copied in with addAll, never stored themselves.
     */
    public List<HistoryInfo> historyList = new ArrayList<>();
    /**
     * Used for inflation and as the host of preview and navigation; previewImages casts it to
     * Activity, so it has to be one.
     */
    public Context context;

    public HistoryNativeAdapter(Context context) {
        this.context = context;
    }

    public void replaceHistory(List<HistoryInfo> historyList) {
        this.historyList.clear();
        // A null or empty list leaves the adapter empty, which CommunicationHistoryActivity turns
        // into the empty state.
        if (historyList != null && !historyList.isEmpty()) {
            this.historyList.addAll(historyList);
        }
        this.notifyDataSetChanged();
    }

    public void appendHistory(List<HistoryInfo> historyList) {
        // A null or empty page changes nothing and triggers no redraw.
        if (historyList != null && !historyList.isEmpty()) {
            this.historyList.addAll(historyList);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        HistoryInfo historyInfo = historyList.get(i);
        viewHolder.getTitleView()
                .setText(historyInfo.getOperator());
        viewHolder.getSubTitleView()
                .setText(historyInfo.getTime());

        // Recycled rows still hold the comment, image and video views of the item they showed
        // before, so every child after the first CONTENT_LAYOUT_DEFAULT_CHILD_SIZE is removed; for
        // example, with 5 children, 3 are removed starting at index 2.
        viewHolder.getContentLayout()
                .removeViews(CONTENT_LAYOUT_DEFAULT_CHILD_SIZE, viewHolder.getContentLayout()
                        .getChildCount() - CONTENT_LAYOUT_DEFAULT_CHILD_SIZE);
        JSONObject comments = historyInfo.getComments();
        if (comments != null) {
            // Each key becomes a comment title and its string value the content, in the iteration
            // order of the JSONObject's key set.
            for (String key : comments.keySet()) {
                String value = comments.getString(key);
                View commentView = LayoutInflater.from(context)
                        .inflate(R.layout.order_returned_item_history_comment, viewHolder.getContentLayout(), false);
                ((TextView) commentView.findViewById(R.id.comment_title)).setText(key);
                ((TextView) commentView.findViewById(R.id.comment_content)).setText(value);
                viewHolder.getContentLayout()
                        .addView(commentView);
            }
        }

        List<String> pics = historyInfo.getPics();
        if (pics != null && !pics.isEmpty()) {
            // All images of an entry share one strip inflated from the pics layout, added after
            // the comment rows.
            View imagesView = LayoutInflater.from(context)
                    .inflate(R.layout.order_returned_item_history_pics, viewHolder.getContentLayout(), false);
            LinearLayout imageContainer = imagesView.findViewById(R.id.container);

            for (int pos = 0; pos < pics.size(); pos++) {
                String uri = pics.get(pos);

                TUrlImageView urlImageView = (TUrlImageView) LayoutInflater.from(context)
                        .inflate(R.layout.order_returned_item_history_pic, imageContainer, false);
                urlImageView.setImageUrl(uri);
                // The loop index is copied into an effectively final local so the click lambda can
                // capture it; it becomes the start index of the preview.
                int finalPos = pos;

                urlImageView.setOnClickListener(view -> onPicClick(finalPos, pics, view));
                imageContainer.addView(urlImageView);
            }

            viewHolder.getContentLayout()
                    .addView(imagesView);
        }

        List<VideoInfo> videos = historyInfo.getVideos();
        if (videos != null && !videos.isEmpty()) {
            View videosView = LayoutInflater.from(context)
                    .inflate(R.layout.order_returned_item_history_videos, viewHolder.getContentLayout(), false);
            LinearLayout videoContainer = videosView.findViewById(R.id.container);

            // Each video shows only its cover image; the tap passes the whole VideoInfo to
            // playVideo.
            for (VideoInfo video : videos) {
                View videoView = LayoutInflater.from(context)
                        .inflate(R.layout.order_returned_item_history_video, videoContainer, false);

                TUrlImageView imageView = videoView.findViewById(R.id.video_view);
                imageView.setImageUrl(video.getCoverUrl());
                videoView.setOnClickListener(view -> onVideoClick(video, view));

                videoContainer.addView(videoView);
            }

            viewHolder.getContentLayout()
                    .addView(videosView);
        }
    }

    private void onPicClick(int position, List<String> pics, View view) {
        previewImages(position, pics);
    }

    private void onVideoClick(VideoInfo videoInfo, View view) {
        playVideo(videoInfo);
    }

    public final void previewImages(int position, List<String> images) {
        IImageService imageService = ServiceLocator.getInstance()
                .getService(IImageService.class);
        // The entry's whole image list is passed together with the tapped position rather than a
        // single URL.
        imageService.preview((Activity) context, 0,
                images, position, false, false, false);
    }

    public final void playVideo(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // Only a non-empty id and path are put in the bundle, so a video with neither reaches the
        // player with just the cache flag, set to false.
        if (!TextUtils.isEmpty(videoInfo.getVideoId())) {
            bundle.putString("key_video_id", videoInfo.getVideoId());
        }
        if (!TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            bundle.putString("key_video_path", videoInfo.getVideoUrl());
        }
        bundle.putBoolean("key_cache_enabled", false);

        // The destination is the /video_play path on the scheme and host from NavConfig; the
        // bundle travels alongside the URI through INavigatorService.
        String uri = NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/video_play")
                .build()
                .toString();
        ServiceLocator.getInstance()
                .getService(INavigatorService.class)
                .navigate(context, uri, bundle);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.order_returned_item_history, viewGroup, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView subTitleView;
        public LinearLayout contentLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_view);
            subTitleView = itemView.findViewById(R.id.sub_title_view);
            contentLayout = itemView.findViewById(R.id.layout);
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView getSubTitleView() {
            return subTitleView;
        }

        public LinearLayout getContentLayout() {
            return contentLayout;
        }
    }

    /**
     * Number of leading content-layout children that onBindViewHolder keeps on each rebind; the
     * views added for each entry go after them.
     */
    private static final int CONTENT_LAYOUT_DEFAULT_CHILD_SIZE = 2;
}
