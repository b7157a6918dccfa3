/*
 * Binds a small item layout to typed fields: a LinearLayout root holding one image view and one
 * text view. inflate creates the item and can add it to a parent, and bind finds both children by
 * id. The private constructor stores them as itemImage and itemText, and getRoot returns the
 * LinearLayout.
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

import app.resources.ResourceIds;

public final class AdvisorSearchProductItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemText;

  /**
   * Only bind calls this, after both lookups have returned non-null, so neither field is ever
   * null.
   */
  private AdvisorSearchProductItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView advisorProductSearchItemImg, @NonNull TextView advisorProductSearchItemTv) {
    this.root = rootView;
    this.itemImage = advisorProductSearchItemImg;
    this.itemText = advisorProductSearchItemTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdvisorSearchProductItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached item with no parent, so the root keeps default layout params until
    // something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvisorSearchProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false lets the inflater size the root against parent's layout
    // params without attaching it, and keeps the return value the item root itself.
    View root = inflater.inflate(ResourceIds.LayoutRes2.advisor_search_product_item, parent, false);
    // When this is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvisorSearchProductItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    // The image is looked up before the text, so a layout missing both reports the image id.
    missingId: {
      id = ResourceIds.IdRes2.advisor_product_search_item_img;
      ImageView advisorProductSearchItemImg = rootView.findViewById(id);
      if (advisorProductSearchItemImg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_search_item_tv;
      TextView advisorProductSearchItemTv = rootView.findViewById(id);
      if (advisorProductSearchItemTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here
      // instead of the missing-view error.
      return new AdvisorSearchProductItemBinding((LinearLayout) rootView,
          advisorProductSearchItemImg, advisorProductSearchItemTv);
    }
    // Reached only by a break; getResourceName turns the numeric id into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
