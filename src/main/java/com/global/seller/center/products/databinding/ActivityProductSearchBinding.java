/*
 * Connects the product search screen layout to typed view fields. inflate builds the tree from the
 * layout resource, and bind finds five required children by id and keeps them with the
 * LinearLayout root. Any absent child aborts with a NullPointerException naming its resource, so
 * no binding exists with an empty field.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.products.widget.ProductSearchLayout;
import com.google.android.material.tabs.TabLayout;

import app.seller.center.shared.products.ProductsRes;

public final class ActivityProductSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llytContent;

  @NonNull
  public final ProductSearchLayout searchLayout;

  @NonNull
  public final TabLayout tabProduct;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewPager vpProduct;

  /**
   * Private, because bind is the only caller and calls it only once all five views are found.
   */
  private ActivityProductSearchBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llytContent, @NonNull ProductSearchLayout searchLayout,
      @NonNull TabLayout tabProduct, @NonNull TitleBar titleBar, @NonNull ViewPager vpProduct) {
    this.rootView = rootView;
    this.llytContent = llytContent;
    this.searchLayout = searchLayout;
    this.tabProduct = tabProduct;
    this.titleBar = titleBar;
    this.vpProduct = vpProduct;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here, and it is attached separately below
    // if attachToParent is true.
    View root = inflater.inflate(ProductsRes.Layouts.activity_product_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductSearchBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the code after the labeled block can report which one
    // failed; lookups run in order, so only the first missing view is named.
    int id;
    missingId: {
      id = ProductsRes.Ids.llyt_content;
      LinearLayout llytContent = rootView.findViewById(id);
      if (llytContent == null) {
        break missingId;
      }

      id = ProductsRes.Ids.search_layout;
      ProductSearchLayout searchLayout = rootView.findViewById(id);
      if (searchLayout == null) {
        break missingId;
      }

      id = ProductsRes.Ids.tab_product;
      TabLayout tabProduct = rootView.findViewById(id);
      if (tabProduct == null) {
        break missingId;
      }

      id = ProductsRes.Ids.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = ProductsRes.Ids.vp_product;
      ViewPager vpProduct = rootView.findViewById(id);
      if (vpProduct == null) {
        break missingId;
      }

      // Fails with ClassCastException if the inflated root is not a LinearLayout.
      return new ActivityProductSearchBinding((LinearLayout) rootView, llytContent, searchLayout,
          tabProduct, titleBar, vpProduct);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
