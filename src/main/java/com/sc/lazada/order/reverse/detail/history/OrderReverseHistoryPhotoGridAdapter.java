/*
 * Shows the photos and videos of a return history entry as a grid of thumbnails. Each cell loads
 * the cover image and shows a video badge when the entry has a video URL. Tapping a photo opens a
 * square full-screen preview dialog, and tapping a video navigates to the video-play route with
 * the video's id and path. The adapter keeps its own copy of every list it is given, in the
 * constructor and in setData.
 */
package com.sc.lazada.order.reverse.detail.history;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.global.seller.center.globalui.recyclerview.BaseRecyclerAdapter;
import com.global.seller.center.globalui.recyclerview.RecyclerViewHolder;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.order.detail.protocol.OrderNegotiationHistoryInfo;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import config.NavConfig;

import java.util.ArrayList;
import java.util.List;

import imageprocess.ImageLoadHelper;

import service.ServiceLocator;

public class OrderReverseHistoryPhotoGridAdapter extends BaseRecyclerAdapter<OrderNegotiationHistoryInfo.OrderInfo> {

    public OrderReverseHistoryPhotoGridAdapter(Context context, List<OrderNegotiationHistoryInfo.OrderInfo> data) {
        super(context, R.layout.grid_item_reverse_history_photo, data);
        // Replaces the list with a new one holding the same elements, so later changes to the
        // caller's list do not change the grid.
        this.data = copyList(this.data);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holderhHolder, int position) {
        super.onBindViewHolder(holderhHolder, position);
    }

    @Override
    public void convertView(RecyclerViewHolder holder, final OrderNegotiationHistoryInfo.OrderInfo info) {
        // Computed once per bind and captured by the click handler, so the tap chooses the same
        // branch that set the badge.
        final boolean videoEmpty = TextUtils.isEmpty(info.videoUrl);

        holder
                .setVisible(R.id.img_video, !videoEmpty)
                .setOnClickListener3(R.id.img_photo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An entry without a video URL previews its cover image; with a URL the
                        // video is played even if a cover is present.
                        if (videoEmpty) {
                            showImagePreview(info.coverUrl);
                        } else {
                            playVideo(info);
                        }
                    }
                });

        ImageView thumbnailImageView = (ImageView) holder.findView(R.id.img_photo);
        // Loads the cover URL into the thumbnail, using the placeholder shape while it loads.
        ImageLoadHelper.showImageLimited(thumbnailImageView, info.coverUrl, R.drawable.shape_default_placeholder, R.drawable.shape_default_placeholder, 2f);
    }

    /**
     * Builds a new dialog on each call, inflating its layout with no parent, and sizes the image
     * as a square.
     */
    public final void showImagePreview(String imageUrl) {
        Dialog previewImageDialog = new Dialog(this.context, R.style.widget_image_preview_dialog);
        LayoutInflater dialogInflater = LayoutInflater.from(this.context);
        View dialogView = dialogInflater.inflate(R.layout.widget_order_image_preview_dialog, null);
        previewImageDialog.setContentView(dialogView);

        TUrlImageView previewImageView = (TUrlImageView) previewImageDialog.findViewById(R.id.image_preview);
        int screenWidth = DisplayUtils.getScreenWidth() - dialogView.getPaddingLeft() - dialogView.getPaddingTop();
        int screenHeight = DisplayUtils.getScreenHeight() - dialogView.getPaddingLeft() - dialogView.getPaddingTop();
        // The square side is the smaller of the two computed dimensions, so on a tall portrait
        // screen the width sets it and the image is never taller than the screen.
        int imageWidth = screenWidth < screenHeight ? screenWidth : screenHeight;
        previewImageView.setLayoutParams(new FrameLayout.LayoutParams(imageWidth, imageWidth));

        previewImageView.setImageUrl(imageUrl);
        previewImageDialog.show();
    }

    /**
     * Returns early on null; when reached from a cell tap the video URL is always non-empty, so
     * the path key is always set.
     */
    public final void playVideo(OrderNegotiationHistoryInfo.OrderInfo info) {
        if (info == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Each key is added only when its value is non-empty, so the player sees absent keys
        // rather than empty strings.
        if (!TextUtils.isEmpty(info.videoId)) {
            bundle.putString("key_video_id", info.videoId);
        }
        if (!TextUtils.isEmpty(info.videoUrl)) {
            bundle.putString("key_video_path", info.videoUrl);
        }
        bundle.putBoolean("key_cache_enabled", false);
        // The route uses the configured scheme and host with the fixed path /video_play, and the
        // bundle is handed to the navigator service with it.
        Uri videoUri = NavUri.get()
                .scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path("/video_play")
                .build();
        ServiceLocator
                .getInstance()
                .getService(INavigatorService.class)
                .navigate(this.context, videoUri.toString(), bundle);
    }

    /**
     * A null input gives an empty list; inserting at index 0 of the new empty list keeps the input
     * order.
     */
    public List<OrderNegotiationHistoryInfo.OrderInfo> copyList(List<OrderNegotiationHistoryInfo.OrderInfo> data) {
        List<OrderNegotiationHistoryInfo.OrderInfo> list = new ArrayList<>();
        if (data != null) {
            list.addAll(0, data);
        }
        return list;
    }

    @Override
    public void setData(List<OrderNegotiationHistoryInfo.OrderInfo> data) {
        super.setData(copyList(data));
    }

}
