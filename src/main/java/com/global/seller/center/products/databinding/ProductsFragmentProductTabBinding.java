/*
 * Binds the product tab fragment layout, a LinearLayout root holding a sort group, a tab layout
 * and a ViewPager2. inflate creates the root, and bind finds the three children by id in order.
 * bind then returns a binding that holds them or throws with the resource name of the first one
 * not found.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.global.seller.center.globalui.base.view.SortGroup;
import com.global.seller.center.globalui.tabs.KWTabLayout;

import app.seller.center.shared.products.ProductsRes;

public final class ProductsFragmentProductTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final SortGroup sortLayout;

  @NonNull
  public final KWTabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private ProductsFragmentProductTabBinding(@NonNull LinearLayout root,
      @NonNull SortGroup sortLayout, @NonNull KWTabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.sortLayout = sortLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductsFragmentProductTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view comes back unattached so the binding wraps the fragment root itself. Passing
   * attachToParent as true then adds it to parent, which must not be null on that path.
   */
  @NonNull
  public static ProductsFragmentProductTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.LayoutRes2.products_fragment_product_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsFragmentProductTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // sort_layout, tab_layout and view_pager are ids also resolved by the product fragment and
      // content bindings, but here they are searched only under this rootView.
      id = ProductsRes.IdRes2.sort_layout;
      SortGroup sortLayout = rootView.findViewById(id);
      if (sortLayout == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.tab_layout;
      KWTabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only once all three children are found, so a mismatched root type throws
      // ClassCastException rather than the missing-view error.
      return new ProductsFragmentProductTabBinding((LinearLayout) rootView, sortLayout, tabLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
