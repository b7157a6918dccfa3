/*
 * Binds a layout inflated straight into a caller's container, holding a tab layout and a
 * ViewPager2. Unlike the other bindings here, inflate takes a required parent and no attach flag.
 * The layout's views are added into that parent and bind is run on the parent, so the binding's
 * root is the caller's container.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.global.seller.center.globalui.tabs.DarazTabLayout;

import app.seller.center.shared.products.ProductsRes;

import java.util.Objects;

public final class ProductsContentAllProductsBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final DarazTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ProductsContentAllProductsBinding(@NonNull View root,
      @NonNull DarazTabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static ProductsContentAllProductsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException naming parent, before any inflation.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(ProductsRes.LayoutRes2.products_content_all_products, parent);
    // The inflater attaches the views to parent, so parent is bound and becomes the root, and
    // tab_layout and view_pager are found among its descendants.
    return bind(parent);
  }

  @NonNull
  public static ProductsContentAllProductsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = ProductsRes.IdRes2.tab_layout;
      DarazTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // rootView is kept as a plain View, so any view type can serve as root.
      return new ProductsContentAllProductsBinding(rootView, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
