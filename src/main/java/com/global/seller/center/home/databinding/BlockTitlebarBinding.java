/*
 * Wraps a layout whose root is itself a TitleBar: bind only checks for null and casts, so titleBar
 * and getRoot return the same view, and there are no child lookups or missing-ID errors here.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.TitleBar;

import app.resources.ResourceIds;

public final class BlockTitlebarBinding implements ViewBinding {
  @NonNull
  private final TitleBar root;

  @NonNull
  public final TitleBar titleBar;

  private BlockTitlebarBinding(@NonNull TitleBar rootView, @NonNull TitleBar titleBar) {
    this.root = rootView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public TitleBar getRoot() {
    return root;
  }

  @NonNull
  public static BlockTitlebarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Same inflate-then-bind flow as the other bindings; attaching requires a non-null parent.
   */
  @NonNull
  public static BlockTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.LayoutRes2.block_titlebar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockTitlebarBinding bind(@NonNull View rootView) {
    // An explicit null check, because this bind has no findViewById call that would fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TitleBar titleBar = (TitleBar) rootView;

    return new BlockTitlebarBinding((TitleBar) rootView, titleBar);
  }
}
