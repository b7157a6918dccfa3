/*
 * Binds a grid cell layout to typed fields: a FrameLayout root holding an image, a text label and
 * a second image exposed as newBadge. inflate creates the cell and can add it to a parent. bind
 * resolves all three children by id before the private constructor stores them.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class AeGridItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView blockImage;

  @NonNull
  public final TextView blockText;

  /**
   * Found under its own id, separate from blockImage, so the two image fields always refer to
   * different views.
   */
  @NonNull
  public final ImageView newBadge;

  private AeGridItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView gridBlockImage,
      @NonNull TextView gridBlockText, @NonNull ImageView gridNew) {
    this.root = rootView;
    this.blockImage = gridBlockImage;
    this.blockText = gridBlockText;
    this.newBadge = gridNew;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AeGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets default layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AeGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build the root's layout params; the root is added
    // by hand below, so bind gets the cell root and not the parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.ae_grid_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AeGridItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    // Lookups go image, text, then badge, so if several are missing the exception names the
    // earliest in that order.
    missingId: {
      id = ResourceIds.IdRes2.grid_block_image;
      ImageView gridBlockImage = rootView.findViewById(id);
      if (gridBlockImage == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.grid_block_text;
      TextView gridBlockText = rootView.findViewById(id);
      if (gridBlockText == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.grid_new;
      ImageView gridNew = rootView.findViewById(id);
      if (gridNew == null) {
        break missingId;
      }

      // The cast expects a FrameLayout root and throws ClassCastException for any other root type.
      return new AeGridItemBinding((FrameLayout) rootView, gridBlockImage, gridBlockText, gridNew);
    }
    // Only reached by a break, with id holding the view that failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
