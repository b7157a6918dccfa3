/*
 * Binds the search product screen, a LinearLayout root holding a search view and a title bar.
 * Callers either inflate through inflate, which returns bind on the new root, or call bind on an
 * existing view. Either way both children must be present or bind throws.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.base.view.DarazSearchView;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import app.seller.center.shared.products.ProductsRes;

public final class ProductsActivitySearchProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final DarazSearchView searchView;

  @NonNull
  public final LazadaTitleBar toolbar;

  private ProductsActivitySearchProductBinding(@NonNull LinearLayout root,
      @NonNull DarazSearchView searchView, @NonNull LazadaTitleBar toolbar) {
    this.root = root;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductsActivitySearchProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating unattached keeps the search screen root as the return value. It is added to parent
   * only when asked, which then needs a non-null parent.
   */
  @NonNull
  public static ProductsActivitySearchProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.LayoutRes2.products_activity_search_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsActivitySearchProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = ProductsRes.IdRes2.search_view;
      DarazSearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      // id is overwritten before each lookup, so after a break it names exactly the view that was
      // not found; here that is the title bar, if the search view was found.
      id = ProductsRes.IdRes2.toolbar;
      LazadaTitleBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ProductsActivitySearchProductBinding((LinearLayout) rootView, searchView, toolbar);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
