/*
 * Binds the grid_item99 layout, a FrameLayout holding an image, a caption and a badge image, to
 * typed fields. Both inflate overloads lead into bind, which finds the three children by ID and
 * throws a NullPointerException naming the first one absent. It checks the same three IDs as
 * GridItemBinding and differs only in the layout it inflates.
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

public final class GridItem99Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView blockImage;

  @NonNull
  public final TextView blockText;

  @NonNull
  public final ImageView newBadge;

  /**
   * Maps grid_block_image to blockImage, grid_block_text to blockText and grid_new to newBadge.
   */
  private GridItem99Binding(@NonNull FrameLayout rootView, @NonNull ImageView gridBlockImage,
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
  public static GridItem99Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridItem99Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only lends layout params. Passing attachToParent as true
    // then needs a non-null parent for addView.
    View root = inflater.inflate(ResourceIds.LayoutRes2.grid_item99, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridItem99Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so a break leaves id set to the first absent
    // view.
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

      // The root is cast, not looked up, so a root other than a FrameLayout throws
      // ClassCastException rather than the missing-ID error.
      return new GridItem99Binding((FrameLayout) rootView, gridBlockImage, gridBlockText, gridNew);
    }
    // Reached only after a break, with id naming the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
