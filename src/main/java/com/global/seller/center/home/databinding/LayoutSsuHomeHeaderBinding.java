/*
 * Binds the home header layout: a LinearLayout root with logo, notice and scan image views and a
 * FrameLayout for the profile. inflate creates the view and hands it to bind. bind finds the four
 * children by id in that order and then reuses the root as headerRoot. It returns the binding, or
 * throws an exception naming the first child it could not find.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class LayoutSsuHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView notice;

  @NonNull
  public final ImageView scan;

  @NonNull
  public final FrameLayout profileContainer;

  /**
   * Refers to the same LinearLayout as root, since bind passes the root view for both.
   */
  @NonNull
  public final LinearLayout headerRoot;

  private LayoutSsuHomeHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView homeHeaderLogo,
      @NonNull ImageView homeHeaderNotice, @NonNull ImageView homeHeaderScan,
      @NonNull FrameLayout ssuHomeHeaderProfileContainer, @NonNull LinearLayout ssuHomeHeaderRoot) {
    this.root = rootView;
    this.logo = homeHeaderLogo;
    this.notice = homeHeaderNotice;
    this.scan = homeHeaderScan;
    this.profileContainer = ssuHomeHeaderProfileContainer;
    this.headerRoot = ssuHomeHeaderRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutSsuHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSsuHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_ssu_home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSsuHomeHeaderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.home_header_logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.home_header_notice;
      ImageView notice = rootView.findViewById(id);
      if (notice == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.home_header_scan;
      ImageView scan = rootView.findViewById(id);
      if (scan == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ssu_home_header_profile_container;
      FrameLayout profileContainer = rootView.findViewById(id);
      if (profileContainer == null) {
        break missingId;
      }

      // Cast after the four lookups, so a missing child is reported before a wrong root type. A
      // root that is not a LinearLayout then throws ClassCastException.
      LinearLayout headerRoot = (LinearLayout) rootView;

      return new LayoutSsuHomeHeaderBinding((LinearLayout) rootView, logo, notice, scan,
          profileContainer, headerRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
