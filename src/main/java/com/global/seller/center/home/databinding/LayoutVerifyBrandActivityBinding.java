/*
 * Binds the layout_verify_brand_activity layout, whose root is a RelativeLayout, to typed fields
 * for a TitleBar, a submit TextView and six LinearLayouts. bind resolves eight children by id and
 * throws, naming the first missing one. rootLayout is not looked up; it is the root view itself.
 * Either inflate overload inflates the layout and hands the tree to bind, and all fields are fixed
 * once by the private constructor.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.globalui.titlebar.TitleBar;

import app.resources.ResourceIds;

public final class LayoutVerifyBrandActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView submit;

  @NonNull
  public final LinearLayout authenticityLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout businessLayout;

  @NonNull
  public final LinearLayout documentLayout;

  @NonNull
  public final LinearLayout informationLayout;

  @NonNull
  public final LinearLayout logoLayout;

  /**
   * Same object as getRoot(), exposed under a typed public field.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The ten parameters come in a fixed order, with names unlike the fields; for example, dmSubmit
   * fills submit and verifyBrandTitle fills titleBar. bind must match this order exactly, since
   * six arguments share the LinearLayout type and a swap among them would still compile.
   */
  private LayoutVerifyBrandActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dmSubmit, @NonNull LinearLayout verifyBrandAuthenticityLayout,
      @NonNull LinearLayout verifyBrandBottomLayout, @NonNull LinearLayout verifyBrandBusinessLayout,
      @NonNull LinearLayout verifyBrandDocumentLayout,
      @NonNull LinearLayout verifyBrandInformationLayout, @NonNull LinearLayout verifyBrandLogoLayout,
      @NonNull RelativeLayout verifyBrandRootLayout, @NonNull TitleBar verifyBrandTitle) {
    this.rootView = rootView;
    this.submit = dmSubmit;
    this.authenticityLayout = verifyBrandAuthenticityLayout;
    this.bottomLayout = verifyBrandBottomLayout;
    this.businessLayout = verifyBrandBusinessLayout;
    this.documentLayout = verifyBrandDocumentLayout;
    this.informationLayout = verifyBrandInformationLayout;
    this.logoLayout = verifyBrandLogoLayout;
    this.rootLayout = verifyBrandRootLayout;
    this.titleBar = verifyBrandTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVerifyBrandActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVerifyBrandActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets the parent supply layout params without adding the view. addView
    // below runs only on request and requires a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes.layout_verify_brand_activity, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVerifyBrandActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // For example, if verify_brand_logo_layout is missing after the first five lookups succeed,
      // id still holds its value at the break, so the message names that layout.
      id = ResourceIds.IdRes.dm_submit;
      TextView submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.verify_brand_authenticity_layout;
      LinearLayout authenticityLayout = rootView.findViewById(id);
      if (authenticityLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.verify_brand_bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.verify_brand_business_layout;
      LinearLayout businessLayout = rootView.findViewById(id);
      if (businessLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.verify_brand_document_layout;
      LinearLayout documentLayout = rootView.findViewById(id);
      if (documentLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.verify_brand_information_layout;
      LinearLayout informationLayout = rootView.findViewById(id);
      if (informationLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.verify_brand_logo_layout;
      LinearLayout logoLayout = rootView.findViewById(id);
      if (logoLayout == null) {
        break missingId;
      }

      // The cast sits between the logo and title lookups, so a root that is not a RelativeLayout
      // fails with ClassCastException only after the first seven lookups succeed.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = ResourceIds.IdRes.verify_brand_title;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as rootLayout.
      return new LayoutVerifyBrandActivityBinding((RelativeLayout) rootView, submit,
          authenticityLayout, bottomLayout, businessLayout, documentLayout, informationLayout,
          logoLayout, rootLayout, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
