/*
 * Binds the grid_item layout: a FrameLayout root with an image, a text label and a badge image.
 * Both inflate overloads lead into bind, which searches the root for the three IDs in order. It
 * returns a filled binding or throws a NullPointerException naming the first missing ID. The ID
 * set matches GridItem99Binding, so only the inflated layout differs.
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

public final class GridItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView blockImage;

  @NonNull
  public final TextView blockText;

  @NonNull
  public final ImageView newBadge;

  /**
   * Constructor parameters follow the layout IDs while the fields use shorter names:
   * gridBlockImage becomes blockImage, gridBlockText becomes blockText and gridNew becomes
   * newBadge.
   */
  private GridItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView gridBlockImage,
      @NonNull TextView gridBlockText, @NonNull ImageView gridNew) {
    this.rootView = rootView;
    this.blockImage = gridBlockImage;
    this.blockText = gridBlockText;
    this.newBadge = gridNew;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching lets the parent provide layout params. The view is then added
    // manually only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItemBinding bind(@NonNull View rootView) {
    int id;
    // For example, if grid_block_image and grid_block_text exist but grid_new is absent, the block
    // exits with id equal to grid_new.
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

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new GridItemBinding((FrameLayout) rootView, gridBlockImage, gridBlockText, gridNew);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
