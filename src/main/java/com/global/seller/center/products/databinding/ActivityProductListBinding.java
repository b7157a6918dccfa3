/*
 * Connects the product list screen layout to typed view fields. inflate builds the view tree from
 * the layout resource and hands it to bind, which looks up six required children by id and stores
 * them with the RelativeLayout root. A missing child stops construction with a
 * NullPointerException naming its resource, so a returned binding always has every field filled.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.products.widget.LeftTitleBar;
import com.google.android.material.tabs.TabLayout;

import app.seller.center.shared.products.ProductsRes;

public final class ActivityProductListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddproduct;

  @NonNull
  public final LinearLayout llytContent;

  @NonNull
  public final LinearLayout llytToolbar;

  @NonNull
  public final TabLayout tabProduct;

  @NonNull
  public final LeftTitleBar titleBar;

  @NonNull
  public final ViewPager vpProduct;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ActivityProductListBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAddproduct, @NonNull LinearLayout llytContent,
      @NonNull LinearLayout llytToolbar, @NonNull TabLayout tabProduct,
      @NonNull LeftTitleBar titleBar, @NonNull ViewPager vpProduct) {
    this.rootView = rootView;
    this.btnAddproduct = btnAddproduct;
    this.llytContent = llytContent;
    this.llytToolbar = llytToolbar;
    this.tabProduct = tabProduct;
    this.titleBar = titleBar;
    this.vpProduct = vpProduct;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching, and addView below
    // attaches only when asked.
    View root = inflater.inflate(ProductsRes.Layouts.activity_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductListBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it holds the id that failed; for example,
    // if tab_product is absent, the first three lookups pass and the message names tab_product's
    // resource.
    int id;
    missingId: {
      id = ProductsRes.Ids.btn_addproduct;
      Button btnAddproduct = rootView.findViewById(id);
      if (btnAddproduct == null) {
        break missingId;
      }

      id = ProductsRes.Ids.llyt_content;
      LinearLayout llytContent = rootView.findViewById(id);
      if (llytContent == null) {
        break missingId;
      }

      id = ProductsRes.Ids.llyt_toolbar;
      LinearLayout llytToolbar = rootView.findViewById(id);
      if (llytToolbar == null) {
        break missingId;
      }

      id = ProductsRes.Ids.tab_product;
      TabLayout tabProduct = rootView.findViewById(id);
      if (tabProduct == null) {
        break missingId;
      }

      id = ProductsRes.Ids.title_bar;
      LeftTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = ProductsRes.Ids.vp_product;
      ViewPager vpProduct = rootView.findViewById(id);
      if (vpProduct == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityProductListBinding((RelativeLayout) rootView, btnAddproduct, llytContent,
          llytToolbar, tabProduct, titleBar, vpProduct);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
