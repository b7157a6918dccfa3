/*
 * Finishes a tap on a photo's number badge once the image bounds are decoded. An image whose width
 * or height falls outside the picker's limits is refused with a failure toast. Otherwise the path
 * is added to or removed from the adapter's selected list, the grid is refreshed with a payload,
 * the tapped cell is redrawn with its order number, and the callback receives the new list.
 */
package com.global.seller.center.image.picker;

import android.graphics.BitmapFactory;
import android.view.View;

import shared.image.R;
import com.global.seller.center.middleware.kit.utils.BitmapDecodeUtils;
import app.toast.ToastUtils2;

public class PhotoSelectCallback extends BitmapDecodeUtils.BitmapDecodeCallback {
    final PhotoSelectListener listener;
    final View view;
    final boolean selected;

    public PhotoSelectCallback(PhotoSelectListener listener, View view, boolean selected) {
        this.listener = listener;
        this.view = view;
        this.selected = selected;
    }

    @Override
    public void onDecodeComplete(BitmapFactory.Options bmpInfo) {
        super.onDecodeComplete(bmpInfo);
        // Sizes that are zero or negative fail the check, so a file whose bounds could not be read
        // is refused as well.
        if (!PlPhotoAdapter.isImageSizeAllowed(PlPhotoAdapter.getPicker(listener.adapter), bmpInfo.outWidth, bmpInfo.outHeight)) {
            ToastUtils2.showShortFailToast(view.getContext(), view.getContext().getResources().getString(R.string.lazada_light_publish_image_limit_tips));
            return;
        } else {
            if (selected) {
                // A path already in the list, or a list already at the maximum, drops the tap with
                // no feedback.
                if (PlPhotoAdapter.getSelectedList(listener.adapter).contains(listener.path)
                        || PlPhotoAdapter.getSelectedList(listener.adapter).size() >= PlPhotoAdapter.getPicker(listener.adapter).getMaxCount()) {
                    return;
                }
                PlPhotoAdapter.getSelectedList(listener.adapter).add(listener.path);
                // Only the add that fills the list sends the max payload, so unselected cells can
                // show the disabled mask.
                if (PlPhotoAdapter.getSelectedList(listener.adapter).size() >= PlPhotoAdapter.getPicker(listener.adapter).getMaxCount()) {
                    listener.adapter.notifyItemRangeChanged(0, listener.adapter.getItemCount(), "select_num_reached_max");
                }
            } else {
                PlPhotoAdapter.getSelectedList(listener.adapter).remove(listener.path);
                // A removal can move later order numbers down by one, so every cell is rebound
                // with the changed payload.
                listener.adapter.notifyItemRangeChanged(0, listener.adapter.getItemCount(), "select_num_changed");
            }
            // With the camera cell shown, position 3 maps to photo 2. Adding 1 to indexOf gives a
            // 1-based order, or 0 when the path is not selected.
            int index =  PlPhotoAdapter.getSelectedList(listener.adapter)
                    .indexOf(PlPhotoAdapter.getPhotoList(listener.adapter).get(PlPhotoAdapter.isShowCamera(listener.adapter) ? listener.position - 1 : listener.position)) + 1;
            PlPhotoAdapter.PhotoViewHolder.updateSelection(listener.viewHolder, selected, index);
            PlPhotoAdapter.getCallback(listener.adapter).onPhotoSelected( PlPhotoAdapter.getSelectedList(listener.adapter));
        }
    }
}
