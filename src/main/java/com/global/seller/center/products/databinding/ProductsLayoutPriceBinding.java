/*
 * Binds the price layout, which is inflated straight into a required parent, and exposes its title
 * text view. The binding's root is that parent, so getRoot returns the container rather than a
 * view created from this layout.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

import java.util.Objects;

public final class ProductsLayoutPriceBinding implements ViewBinding {
  @NonNull
  private final View root;

  @NonNull
  public final AppCompatTextView titleTv;

  private ProductsLayoutPriceBinding(@NonNull View root, @NonNull AppCompatTextView titleTv) {
    this.root = root;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  /**
   * There is no standalone overload, and parent must be non-null. The two-argument inflate
   * attaches the layout's content to parent, and bind then searches parent for title_tv.
   */
  @NonNull
  public static ProductsLayoutPriceBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(ProductsRes.LayoutRes2.products_layout_price, parent);
    return bind(parent);
  }

  @NonNull
  public static ProductsLayoutPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ProductsRes.IdRes2.title_tv;
      AppCompatTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // rootView is stored as given without a cast, since the root here may be any View type.
      return new ProductsLayoutPriceBinding(rootView, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
