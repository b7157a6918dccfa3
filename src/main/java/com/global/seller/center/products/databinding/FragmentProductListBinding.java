/*
 * Connects the product list fragment layout to typed fields: a content FrameLayout, a
 * MultipleStatusView and a sort bar, found by id under a RelativeLayout root. inflate builds the
 * tree and hands it to bind, which either returns a binding with all three views set or throws
 * NullPointerException naming the first view it could not find.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.statelayout.MultipleStatusView;

import app.seller.center.shared.products.ProductsRes;

public final class FragmentProductListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final MultipleStatusView multipleStatusView;

  @NonNull
  public final LinearLayout sortLayout;

  /**
   * Private, so instances come only from bind.
   */
  private FragmentProductListBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flContainer, @NonNull MultipleStatusView multipleStatusView,
      @NonNull LinearLayout sortLayout) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.multipleStatusView = multipleStatusView;
    this.sortLayout = sortLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; parent, if any, only sets layout params, and
    // addView below attaches on request.
    View root = inflater.inflate(ProductsRes.Layouts.fragment_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up; after break missingId it still holds the id that returned
    // null, for example sort_layout if only the last lookup fails.
    int id;
    missingId: {
      id = ProductsRes.Ids.fl_container;
      FrameLayout flContainer = rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = ProductsRes.Ids.multiple_status_view;
      MultipleStatusView multipleStatusView = rootView.findViewById(id);
      if (multipleStatusView == null) {
        break missingId;
      }

      id = ProductsRes.Ids.sort_layout;
      LinearLayout sortLayout = rootView.findViewById(id);
      if (sortLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentProductListBinding((RelativeLayout) rootView, flContainer,
          multipleStatusView, sortLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
