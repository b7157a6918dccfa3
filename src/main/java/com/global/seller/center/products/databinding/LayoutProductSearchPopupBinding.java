/*
 * Wraps the search popup layout, whose only tracked view, llytContainer, is the LinearLayout root
 * itself. bind needs no id lookups, so it cannot fail on a missing child.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

public final class LayoutProductSearchPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llytContainer;

  private LayoutProductSearchPopupBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llytContainer) {
    this.rootView = rootView;
    this.llytContainer = llytContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProductSearchPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProductSearchPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, and attaching is done below when attachToParent is
    // true.
    View root = inflater.inflate(ProductsRes.Layouts.layout_product_search_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProductSearchPopupBinding bind(@NonNull View rootView) {
    // A null root fails at once with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a LinearLayout; after it,
    // llytContainer and getRoot refer to the same view.
    LinearLayout llytContainer = (LinearLayout) rootView;

    return new LayoutProductSearchPopupBinding((LinearLayout) rootView, llytContainer);
  }
}
