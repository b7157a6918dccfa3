/*
 * Binds the promotion data share screen layout, whose LinearLayout root holds an image container,
 * an ImageView, a share_btn TextView and a TitleBar. inflate builds the view tree and delegates to
 * bind, which resolves the four children in a fixed order. If any lookup comes back null, the
 * method stops there and throws with that view's resource name, so callers never get a binding
 * with a missing field.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.R;
import com.global.seller.center.middleware.ui.view.TitleBar;

public final class PromotionDataShareActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout imageContainer;

  @NonNull
  public final ImageView promotionDataIv;

  @NonNull
  public final TextView shareBtn;

  @NonNull
  public final TitleBar titleBar;

  private PromotionDataShareActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout imageContainer, @NonNull ImageView promotionDataIv,
      @NonNull TextView shareBtn, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.promotionDataIv = promotionDataIv;
    this.shareBtn = shareBtn;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionDataShareActivityLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionDataShareActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the returned view is the inflated root, not parent, which is
    // what bind must search.
    View root = inflater.inflate(R.layout.promotion_data_share_activity_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionDataShareActivityLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource ID.
    int id;
    // Leaving this block through a break means a lookup failed; control then skips the return and
    // goes straight to building the exception message.
    missingId: {
      id = R.id.image_container;
      LinearLayout imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.promotion_data_iv;
      ImageView promotionDataIv = rootView.findViewById(id);
      if (promotionDataIv == null) {
        break missingId;
      }

      id = R.id.share_btn;
      TextView shareBtn = rootView.findViewById(id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // TitleBar is a custom view class; the view under title_bar must be a TitleBar, or assigning
      // it throws ClassCastException.
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Casting the root requires the layout's top-level view to be a LinearLayout.
      return new PromotionDataShareActivityLayoutBinding((LinearLayout) rootView,
          imageContainer, promotionDataIv, shareBtn, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
