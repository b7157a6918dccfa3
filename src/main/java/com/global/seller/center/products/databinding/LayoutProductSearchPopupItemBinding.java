/*
 * Wraps the search popup item layout so callers reach its title TextView through a typed field.
 * Both inflate methods end in bind, which can also take a view inflated elsewhere, and bind throws
 * when the title is absent.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

/**
 * Description: layout item for the search popup
 */
public final class LayoutProductSearchPopupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout llytContainer;

  @NonNull
  public final TextView tvTitle;

  private LayoutProductSearchPopupItemBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout llytContainer, @NonNull TextView tvTitle) {
    this.root = root;
    this.llytContainer = llytContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutProductSearchPopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachment off so the item view itself is returned while the parent still
   * supplies layout params, then adds the item by hand. Passing attachToParent as true therefore
   * needs a non-null parent.
   */
  @NonNull
  public static LayoutProductSearchPopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.LayoutRes2.layout_product_search_popup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProductSearchPopupItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The container is the root itself, so llytContainer and getRoot return the same object. A
      // root that is not a LinearLayout throws ClassCastException here.
      LinearLayout llytContainer = (LinearLayout) rootView;

      id = ProductsRes.IdRes2.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LayoutProductSearchPopupItemBinding((LinearLayout) rootView, llytContainer,
          tvTitle);
    }
    // Reached only by a break, with id holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
