/*
 * Binds the share-platform list item layout, exposing its icon image and name text under a
 * LinearLayout root. Both inflate overloads funnel into bind. bind resolves the two children by id
 * and throws with the missing resource name if either lookup returns null.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

public final class ProductsItemSharePlatformBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView iconImg;

  @NonNull
  public final AppCompatTextView nameTv;

  private ProductsItemSharePlatformBinding(@NonNull LinearLayout root,
      @NonNull AppCompatImageView iconImg, @NonNull AppCompatTextView nameTv) {
    this.root = root;
    this.iconImg = iconImg;
    this.nameTv = nameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductsItemSharePlatformBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductsItemSharePlatformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when a parent is given. The parent only supplies layout
    // parameters, and addView below attaches the view when requested, which needs a non-null
    // parent.
    View root = inflater.inflate(ProductsRes.LayoutRes2.products_item_share_platform, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsItemSharePlatformBinding bind(@NonNull View rootView) {
    int id;
    // icon_img is looked up first, so if both views are absent the message reports icon_img.
    missingId: {
      id = ProductsRes.IdRes2.icon_img;
      AppCompatImageView iconImg = rootView.findViewById(id);
      if (iconImg == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.name_tv;
      AppCompatTextView nameTv = rootView.findViewById(id);
      if (nameTv == null) {
        break missingId;
      }

      // Reached only when both children exist; the cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new ProductsItemSharePlatformBinding((LinearLayout) rootView, iconImg, nameTv);
    }
    // id still holds the failed lookup's value because each lookup assigns it first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
