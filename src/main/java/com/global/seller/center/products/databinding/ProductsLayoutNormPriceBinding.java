/*
 * Binds the norm-price input layout, holding its currency label and editable price field under a
 * LinearLayout root. inflate creates the view, and bind resolves both children by id, throwing a
 * NullPointerException that names the first one not found.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

public final class ProductsLayoutNormPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatTextView currencyTv;

  @NonNull
  public final AppCompatEditText priceEt;

  private ProductsLayoutNormPriceBinding(@NonNull LinearLayout root,
      @NonNull AppCompatTextView currencyTv, @NonNull AppCompatEditText priceEt) {
    this.root = root;
    this.currencyTv = currencyTv;
    this.priceEt = priceEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductsLayoutNormPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent contributes layout parameters only. When attachToParent is true, addView is called
   * on parent directly, so parent must then be non-null.
   */
  @NonNull
  public static ProductsLayoutNormPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.LayoutRes2.products_layout_norm_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsLayoutNormPriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ProductsRes.IdRes2.currency_tv;
      AppCompatTextView currencyTv = rootView.findViewById(id);
      if (currencyTv == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.price_et;
      // findViewById is generic, so a view of another class under price_et fails with
      // ClassCastException at this assignment, before the null check is reached.
      AppCompatEditText priceEt = rootView.findViewById(id);
      if (priceEt == null) {
        break missingId;
      }

      // Both lookups have succeeded here; the root must be a LinearLayout for the cast to pass.
      return new ProductsLayoutNormPriceBinding((LinearLayout) rootView, currencyTv, priceEt);
    }
    // Runs only after a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
