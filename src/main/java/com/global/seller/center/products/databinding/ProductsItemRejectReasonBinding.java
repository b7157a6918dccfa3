/*
 * Binds the reject-reason list item layout, giving direct access to its two text views under a
 * LinearLayout root. Both inflate overloads go through bind, which looks the text views up by id
 * and throws if either is absent.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

public final class ProductsItemRejectReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatTextView reasonTv;

  @NonNull
  public final AppCompatTextView sellerSkuTv;

  private ProductsItemRejectReasonBinding(@NonNull LinearLayout root,
      @NonNull AppCompatTextView reasonTv, @NonNull AppCompatTextView sellerSkuTv) {
    this.root = root;
    this.reasonTv = reasonTv;
    this.sellerSkuTv = sellerSkuTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductsItemRejectReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes layout parameters here, because attaching happens through addView. A
   * true attachToParent therefore needs a non-null parent.
   */
  @NonNull
  public static ProductsItemRejectReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.LayoutRes2.products_item_reject_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsItemRejectReasonBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that the failure path below can report which id was not
    // found.
    int id;
    // reason_tv is checked before seller_sku_tv, so when both are absent the exception names
    // reason_tv.
    missingId: {
      id = ProductsRes.IdRes2.reason_tv;
      AppCompatTextView reasonTv = rootView.findViewById(id);
      if (reasonTv == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.seller_sku_tv;
      AppCompatTextView sellerSkuTv = rootView.findViewById(id);
      if (sellerSkuTv == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ProductsItemRejectReasonBinding((LinearLayout) rootView, reasonTv, sellerSkuTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
