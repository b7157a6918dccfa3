/*
 * Connects the search bar layout to typed fields: an input box, two icons, a rule label and a
 * divider line, each looked up by id under a LinearLayout root. inflate builds the tree and passes
 * it to bind. bind returns a binding only if all five id lookups succeed and otherwise throws
 * NullPointerException naming the first missing resource. llytSearchContainer needs no lookup, so
 * only those five ids can fail.
 */
package com.global.seller.center.products.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.seller.center.shared.products.ProductsRes;

public final class LayoutProductSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivSearchDropdown;

  /**
   * Same object that getRoot returns, so changing one changes the other.
   */
  @NonNull
  public final LinearLayout llytSearchContainer;

  @NonNull
  public final TextView tvSearchRule;

  @NonNull
  public final View vSearchLine;

  /**
   * Private, so only bind creates instances.
   */
  private LayoutProductSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivSearch, @NonNull ImageView ivSearchDropdown,
      @NonNull LinearLayout llytSearchContainer, @NonNull TextView tvSearchRule,
      @NonNull View vSearchLine) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.ivSearchDropdown = ivSearchDropdown;
    this.llytSearchContainer = llytSearchContainer;
    this.tvSearchRule = tvSearchRule;
    this.vSearchLine = vSearchLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProductSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProductSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so parent only sets layout params, and addView below
    // attaches when requested.
    View root = inflater.inflate(ProductsRes.Layouts.layout_product_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProductSearchBinding bind(@NonNull View rootView) {
    // Set before each lookup; after a break it holds the id that failed, which getResourceName
    // below turns into the message.
    int id;
    missingId: {
      id = ProductsRes.Ids.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = ProductsRes.Ids.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = ProductsRes.Ids.iv_search_dropdown;
      ImageView ivSearchDropdown = rootView.findViewById(id);
      if (ivSearchDropdown == null) {
        break missingId;
      }

      // The search container is the root view itself
      LinearLayout llytSearchContainer = (LinearLayout) rootView;

      // Lookups resume after the container assignment, which cannot fail; vSearchLine is found as
      // a plain View.
      id = ProductsRes.Ids.tv_search_rule;
      TextView tvSearchRule = rootView.findViewById(id);
      if (tvSearchRule == null) {
        break missingId;
      }

      id = ProductsRes.Ids.v_search_line;
      View vSearchLine = rootView.findViewById(id);
      if (vSearchLine == null) {
        break missingId;
      }

      // Throws ClassCastException here if the root is not a LinearLayout.
      return new LayoutProductSearchBinding((LinearLayout) rootView, etSearch, ivSearch,
          ivSearchDropdown, llytSearchContainer, tvSearchRule, vSearchLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
