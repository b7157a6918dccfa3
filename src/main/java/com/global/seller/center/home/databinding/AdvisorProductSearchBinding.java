/*
 * Binds the advisor product search layout to typed fields: a RelativeLayout root holding a text
 * view for input and an image view for the search action. inflate builds the view tree and can
 * attach it to a parent. bind then checks that both children exist before the private constructor
 * stores them.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class AdvisorProductSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView productInput;

  @NonNull
  public final ImageView productSearch;

  private AdvisorProductSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView advisorProductInput, @NonNull ImageView advisorProductSearch) {
    this.root = rootView;
    this.productInput = advisorProductInput;
    this.productSearch = advisorProductSearch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdvisorProductSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvisorProductSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately below, so bind
    // always receives the inflated root and never the parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.advisor_product_search, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvisorProductSearchBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    // The input is checked before the search icon, so if both are missing the exception names
    // advisor_product_input.
    missingId: {
      id = ResourceIds.IdRes2.advisor_product_input;
      TextView productInput = rootView.findViewById(id);
      if (productInput == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_search;
      ImageView productSearch = rootView.findViewById(id);
      if (productSearch == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new AdvisorProductSearchBinding((RelativeLayout) rootView, productInput, productSearch
      );
    }
    // Reached only through a break, with id still holding the view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
