/*
 * Binds the share dialog layout, exposing its close button, its title text view and a container
 * LinearLayout. bind resolves the close button and title by id and throws naming the first absent
 * one. The container is not looked up by id.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

public final class ProductsShareDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageButton closeBtn;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView titleTv;

  private ProductsShareDialogBinding(@NonNull LinearLayout root,
      @NonNull AppCompatImageButton closeBtn, @NonNull LinearLayout container,
      @NonNull AppCompatTextView titleTv) {
    this.root = root;
    this.closeBtn = closeBtn;
    this.container = container;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductsShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated detached, with the parent used only for layout parameters. When attachToParent is
   * true, addView is called on parent, which must then be non-null.
   */
  @NonNull
  public static ProductsShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.LayoutRes2.products_share_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsShareDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // close_btn is checked before title_tv, so the exception names close_btn when both are
      // absent.
      id = ProductsRes.IdRes2.close_btn;
      AppCompatImageButton closeBtn = rootView.findViewById(id);
      if (closeBtn == null) {
        break missingId;
      }

      // The root view itself serves as the container.
      LinearLayout container = (LinearLayout) rootView;

      // Because the container is the root, it needs no null check and can never trigger the
      // missing-id exception.
      id = ProductsRes.IdRes2.title_tv;
      AppCompatTextView titleTv = rootView.findViewById(id);
      if (titleTv == null) {
        break missingId;
      }

      // The same root object fills both root and container, so views added to container end up
      // directly in the view that getRoot returns.
      return new ProductsShareDialogBinding((LinearLayout) rootView, closeBtn, container, titleTv);
    }
    // Runs only after a break, so id is close_btn or title_tv, whichever was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
