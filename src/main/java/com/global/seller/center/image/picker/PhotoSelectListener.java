/*
 * Handles a tap on a photo's badge. The new state is the opposite of the badge's selected flag. A
 * select when the list is already at the maximum is refused with a toast. Otherwise the image
 * bounds are decoded and a PhotoSelectCallback applies the change. The fields are public so that
 * the callback can reach the adapter, the cell, the path and the position.
 */
package com.global.seller.center.image.picker;

import android.view.View;

import shared.image.R;
import com.global.seller.center.middleware.kit.utils.BitmapDecodeUtils;
import com.global.seller.center.middleware.track.TrackUtil;
import app.toast.ToastUtils2;

public class PhotoSelectListener implements View.OnClickListener {
    public final PlPhotoAdapter adapter;
    public final PlPhotoAdapter.PhotoViewHolder viewHolder;
    public final String path;
    public final int position;

    public PhotoSelectListener(PlPhotoAdapter adapter, PlPhotoAdapter.PhotoViewHolder viewHolder,
                               String path, int position) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        TrackUtil.trackClick("Page_Photo_Preview","Page_Photo_Preview_Pick_Click");
        boolean selected = !viewHolder.numberText.isSelected();

        if (selected && PlPhotoAdapter.getSelectedList(adapter).size() >= PlPhotoAdapter.getPicker(adapter).getMaxCount()) {
            ToastUtils2.showToast(v.getContext(),v.getContext().getResources().getString(R.string.qap_sdk_overThePhotoLimit));
            return;
        }

        // The list changes only in the callback, after the size limits are checked against the
        // decoded bounds.
        BitmapDecodeUtils.decodeBoundsAsync(path, new PhotoSelectCallback(this, v, selected));
    }
}
