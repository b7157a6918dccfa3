/*
 * Binds the reject reason dialog, a LinearLayout root with a close button, a RecyclerView and a
 * title. Inflation and binding are split: inflate produces the root and passes it to bind. bind
 * resolves the three children by id and throws naming the first one not found.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

public final class ProductsDialogRejectReasonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatButton closeBtn;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatTextView titleTv;

  private ProductsDialogRejectReasonBinding(@NonNull LinearLayout root,
      @NonNull AppCompatButton closeBtn, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatTextView titleTv) {
    this.root = root;
    this.closeBtn = closeBtn;
    this.recyclerView = recyclerView;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductsDialogRejectReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated unattached so the returned binding's root is the dialog view, not
   * parent. Passing attachToParent as true adds it to parent afterwards and needs parent to be
   * non-null.
   */
  @NonNull
  public static ProductsDialogRejectReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.LayoutRes2.products_dialog_reject_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsDialogRejectReasonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // A child found by id but of another class fails the assignment with ClassCastException, not
      // with the missing-view message.
      id = ProductsRes.IdRes2.close_btn;
      AppCompatButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.title_tv;
      AppCompatTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // All three children are non-null at this point, which the fields' NonNull annotations rely
      // on.
      return new ProductsDialogRejectReasonBinding((LinearLayout) rootView, closeBtn, recyclerView,
          titleTv);
    }
    // id still holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
