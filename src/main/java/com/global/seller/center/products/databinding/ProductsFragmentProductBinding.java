/*
 * Binds the product list fragment layout, a LinearLayout root with a RecyclerView, a
 * pull-to-refresh view, a sort group and a tip text. Each inflate method yields the root and
 * delegates to bind. bind resolves the four children in order and either wraps them in a new
 * binding or throws for the first one absent. The binding keeps no other state, and each call to
 * inflate or bind builds a new instance.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.base.view.DarazPullToRefreshView;
import com.global.seller.center.globalui.base.view.SortGroup;

import app.seller.center.shared.products.ProductsRes;

public final class ProductsFragmentProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final DarazPullToRefreshView refreshView;

  @NonNull
  public final SortGroup sortLayout;

  @NonNull
  public final AppCompatTextView tipTv;

  private ProductsFragmentProductBinding(@NonNull LinearLayout root,
      @NonNull RecyclerView recyclerView, @NonNull DarazPullToRefreshView refreshView,
      @NonNull SortGroup sortLayout, @NonNull AppCompatTextView tipTv) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.refreshView = refreshView;
    this.sortLayout = sortLayout;
    this.tipTv = tipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductsFragmentProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done with addView instead of the inflater so the binding's root is the inflated
   * layout itself. This path dereferences parent, so it needs a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static ProductsFragmentProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.LayoutRes2.products_fragment_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsFragmentProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The list is looked up first and the tip text last; when several are absent, only the first
      // in this order is reported.
      id = ProductsRes.IdRes2.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.refresh_view;
      DarazPullToRefreshView refreshView = rootView.findViewById(id);
      if (refreshView == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.sort_layout;
      SortGroup sortLayout = rootView.findViewById(id);
      if (sortLayout == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.tip_tv;
      AppCompatTextView tipTv = rootView.findViewById(id);
      if (tipTv == null) {
        break missingId;
      }

      return new ProductsFragmentProductBinding((LinearLayout) rootView, recyclerView, refreshView,
          sortLayout, tipTv);
    }
    // The failure is reported as a NullPointerException carrying the resource name, not as a null
    // field left for later use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
