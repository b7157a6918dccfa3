/*
 * Binds the views of the product list error layout: a RelativeLayout root holding two text views
 * and an image view, each found by id. Callers either inflate the layout, optionally adding it to
 * a parent, or pass a root they already have to bind. Both routes end in bind, which looks up each
 * child and returns a binding with direct references, or throws if a child is absent.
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

/**
 * 产品列表加载失败
 */
public final class LayoutProductListErrorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView retry;

  @NonNull
  public final ImageView tip;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private LayoutProductListErrorBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView advisorErrorViewContent, @NonNull TextView advisorErrorViewRetry,
      @NonNull ImageView advisorErrorViewTip) {
    this.root = rootView;
    this.content = advisorErrorViewContent;
    this.retry = advisorErrorViewRetry;
    this.tip = advisorErrorViewTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutProductListErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProductListErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater size the root with the parent's
    // layout params without adding it; attaching is done by hand below. With attachToParent true
    // the parent must be non-null, because addView is called on it.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_product_list_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProductListErrorBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.advisor_error_view_content;
      TextView advisorErrorViewContent = rootView.findViewById(id);
      if (advisorErrorViewContent == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_error_view_retry;
      TextView advisorErrorViewRetry = rootView.findViewById(id);
      if (advisorErrorViewRetry == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_error_view_tip;
      ImageView advisorErrorViewTip = rootView.findViewById(id);
      if (advisorErrorViewTip == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout throws
      // ClassCastException here even when all three children were found.
      return new LayoutProductListErrorBinding((RelativeLayout) rootView, advisorErrorViewContent,
          advisorErrorViewRetry, advisorErrorViewTip);
    }
    // getResourceName gives the full package:type/entry name, so the message names the first
    // absent view in lookup order: content, then retry, then tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
