/*
 * Receives the decoded image bounds for a pending pick, and applies the selection only when the
 * picker's size and ratio rules accept the width and height. A size failure shows a toast listing
 * the picker's minimum and maximum height and width. A ratio failure shows a toast listing the
 * allowed ratios.
 */
package com.global.seller.center.image.picker;

import android.graphics.BitmapFactory;
import android.view.View;

import app.toast.ToastUtils2;

import com.global.seller.center.image.Utils;
import com.global.seller.center.middleware.kit.utils.BitmapDecodeUtils;
import com.shop.sellercenter.R;

public class SizeCheckCallback extends BitmapDecodeUtils.BitmapDecodeCallback{

  public final PickListener pickListener;
  public final boolean selected;
  public final View view;

  public SizeCheckCallback(PickListener pickListener, View view, boolean selected) {
    this.pickListener = pickListener;
    this.view = view;
    this.selected = selected;
  }



  @Override
  public void onDecodeComplete(BitmapFactory.Options options) {
    // The base handling runs before any check.
    super.onDecodeComplete(options);

    if (!Utils.isSizeAllowed(PhotoAdapter.getPicker(pickListener.photoAdapter), options.outWidth, options.outHeight)) {
      ToastUtils2.showLongPostToastText(view.getContext(),view.getContext().getResources().getString(R.string.lazada_image_size_limit_tips,
              PhotoAdapter.getPicker(pickListener.photoAdapter).getMinHeight(), PhotoAdapter.getPicker(pickListener.photoAdapter).getMinWidth(), PhotoAdapter.getPicker(pickListener.photoAdapter).getMaxHeight(),
              PhotoAdapter.getPicker(pickListener.photoAdapter).getMaxWidth()));
      return;
    }
    if (!Utils.isRatioAllowed(PhotoAdapter.getPicker(pickListener.photoAdapter), options.outWidth, options.outHeight)) {
      // The ratios are joined with a comma and a space; for example, ratios A and B give "A, B".
      StringBuilder sb = new StringBuilder();
      int index = 0;
      for (String ratio : PhotoAdapter.getPicker(pickListener.photoAdapter).getRatio()) {
        if (index > 0) {
          sb.append(", ");
        }
        sb.append(ratio);
        index++;
      }
      ToastUtils2.showLongPostToastText(view.getContext(),view.getContext().getResources().getString(R.string.lazada_image_ratio_limit_tips, sb));
      return;
    }
    // Both checks passed, so the pick is applied the same way a video pick is.
    pickListener.updateSelection(selected);
  }
}
