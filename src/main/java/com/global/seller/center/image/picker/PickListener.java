/*
 * Handles a tap on a cell's check area by toggling that path in the adapter's ordered selection
 * list. A new selection is refused with a toast once the limit is reached. A video must pass a
 * file check and is then applied at once. An image first has its bounds decoded asynchronously,
 * and SizeCheckCallback calls updateSelection only if the size and ratio checks pass.
 */
package com.global.seller.center.image.picker;

import android.view.View;

import app.toast.ToastUtils2;

import com.global.seller.center.image.Utils;
import com.global.seller.center.middleware.kit.utils.BitmapDecodeUtils;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

public class PickListener implements View.OnClickListener {

  public final PhotoAdapter.PhotoViewHolder holder;
  public final String path;
  public final int position;
  public final PhotoAdapter photoAdapter;

  public PickListener(PhotoAdapter photoAdapter,PhotoAdapter.PhotoViewHolder holder, String path, int position) {
    this.photoAdapter = photoAdapter;
    this.holder = holder;
    this.path = path;
    this.position = position;

  }

  @Override
  public void onClick(View view) {
    AnalyticsTracker.sendEvent("Page_Photo_Preview", "Page_Photo_Preview_Pick_Click");
    // The target state is the opposite of the badge's selected flag, so the view's state decides
    // whether this tap adds or removes the path.
    boolean selected = !holder.check_num_view.isSelected();
    if (selected && photoAdapter.getSelectedPhotos().size() >= photoAdapter.getMaxCount2()) {
      ToastUtils2.showShortPostToastText(view.getContext(),
              view.getContext()
                      .getResources()
                      .getString(PhotoAdapter.getPicker(photoAdapter).pickVideo() ? R.string.image_video_count_limit_hint : R.string.qap_sdk_overThePhotoLimit));
      return;
    }
    if (PhotoAdapter.getPicker(photoAdapter).pickVideo() && !Utils.isValidImageFile(path)) {
      ToastUtils2.showLongPostToastText(view.getContext(),view.getContext().getResources().getString(R.string.image_video_size_limit_hint));
      return;
    }
    if (PhotoAdapter.getPicker(photoAdapter).pickVideo()) {
      updateSelection(selected);
    } else {
      BitmapDecodeUtils.decodeBoundsAsync(path, new SizeCheckCallback(this,view,selected));
    }
  }

  /**
   * A new selection is appended, so its order is the new list size. Removing a path shifts later
   * numbers down, so every cell is refreshed with select_num_changed. Reaching the limit refreshes
   * all cells so that unselected ones get masked.
   */
  public final void updateSelection(boolean selected) {
    if (selected) {
      photoAdapter.getSelectedPhotos().add(path);
      if (holder.img_picture.getTag() != null) {
        PhotoAdapter.setVideoPath(photoAdapter, (String) holder.img_picture.getTag());
      }
      if (photoAdapter.getSelectedPhotos().size() >= PhotoAdapter.getPicker(photoAdapter).getMaxCount()) {
        photoAdapter.notifyItemRangeChanged(0, photoAdapter.getItemCount(), "select_num_reached_max");
      }
    } else {
      photoAdapter.getSelectedPhotos().remove(path);
      PhotoAdapter.setVideoPath(photoAdapter, null);
      photoAdapter.notifyItemRangeChanged(0, photoAdapter.getItemCount(), "select_num_changed");
    }
    // The order is recomputed after the change, so a deselected path gives 0.
    int order = photoAdapter.getSelectedPhotos().indexOf(PhotoAdapter.getPhotoList(photoAdapter).get(PhotoAdapter.isNeedCamera(photoAdapter) ? position - 1 : position)) + 1;
    holder.updateState(selected, order);
    PhotoAdapter.getCallback(photoAdapter).onPhotoSelected(photoAdapter.getSelectedPhotos());
  }
}
