/*
 * Binds the sort item layout, a RelativeLayout root with an icon, a title and a divider, each
 * exposed as a typed field. Inflation routes through bind, which looks the three views up in a
 * fixed order and stops at the first one absent, so only that one is named in the error.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

public final class LayoutProductSortItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView sortIcon;

  @NonNull
  public final TextView sortTitle;

  @NonNull
  public final View divider;

  private LayoutProductSortItemBinding(@NonNull RelativeLayout root, @NonNull ImageView sortIcon,
      @NonNull TextView sortTitle, @NonNull View divider) {
    this.root = root;
    this.sortIcon = sortIcon;
    this.sortTitle = sortTitle;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutProductSortItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached so the returned view is the item rather than the parent.
   * When attachToParent is true the item is added afterwards, so parent must then be non-null.
   */
  @NonNull
  public static LayoutProductSortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.LayoutRes2.layout_product_sort_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProductSortItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Icon, title and divider are checked in this order; if the icon is absent, the later two
      // are never looked up.
      id = ProductsRes.IdRes2.iv_sort;
      ImageView sortIcon = rootView.findViewById(id);
      if (sortIcon == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.tv_sort_title;
      TextView sortTitle = rootView.findViewById(id);
      if (sortTitle == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.v_line;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast last, after every lookup has passed, so a root that is not a
      // RelativeLayout throws ClassCastException instead of the missing-view error.
      return new LayoutProductSortItemBinding((RelativeLayout) rootView, sortIcon, sortTitle,
          divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
