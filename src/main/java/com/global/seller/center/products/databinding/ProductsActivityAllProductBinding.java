/*
 * Binds the all products screen layout, whose LinearLayout root holds an add-product button, a
 * content container, a state view and a title bar. The inflate methods and bind share one path:
 * inflate produces the root, and bind finds the four children by id. It either returns a binding
 * holding them or throws naming the first id not found. The fields are final and set once in the
 * private constructor, so a binding always reflects the view tree it was built from.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.business.wallet.view.StateView;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import app.seller.center.shared.products.ProductsRes;

public final class ProductsActivityAllProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatButton addProductBtn;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final StateView stateView;

  @NonNull
  public final LazadaTitleBar toolbar;

  private ProductsActivityAllProductBinding(@NonNull LinearLayout root,
      @NonNull AppCompatButton addProductBtn, @NonNull LinearLayout content,
      @NonNull StateView stateView, @NonNull LazadaTitleBar toolbar) {
    this.root = root;
    this.addProductBtn = addProductBtn;
    this.content = content;
    this.stateView = stateView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ProductsActivityAllProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps the returned view as the screen root instead of the
   * parent. Attaching is done separately and dereferences parent, so a null parent only works with
   * attachToParent false.
   */
  @NonNull
  public static ProductsActivityAllProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ProductsRes.LayoutRes2.products_activity_all_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductsActivityAllProductBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // findViewById searches rootView and its descendants, so a view with this id anywhere in the
      // tree satisfies the lookup. A view of the wrong type fails with ClassCastException.
      id = ProductsRes.IdRes2.add_product_btn;
      AppCompatButton addProductBtn = rootView.findViewById(id);
      if (addProductBtn == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.content;
      LinearLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.state_view;
      StateView stateView = rootView.findViewById(id);
      if (stateView == null) {
        break missingId;
      }

      id = ProductsRes.IdRes2.toolbar;
      LazadaTitleBar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ProductsActivityAllProductBinding((LinearLayout) rootView, addProductBtn, content,
          stateView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
