/*
 * Binds the store profile layout: a RelativeLayout root with two logo images, one of them a
 * CircleImageView, name and URL text views, and a share row. inflate builds the view, optionally
 * adds it to a parent, and passes it to bind. bind looks up the five children by id in field
 * order. It returns a binding with non-null references, or throws NullPointerException naming the
 * first id it could not find.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.CircleImageView;

import app.resources.ResourceIds;

public final class LayoutSsuHomeStoreProfileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView dmLogo;

  /**
   * Typed as CircleImageView, so the view under this id must be that class or a subclass;
   * otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView logo;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout share;

  @NonNull
  public final TextView url;

  /**
   * Private so instances come only from bind, after every child has passed its null check.
   */
  private LayoutSsuHomeStoreProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ssuHomeShopProfileDmLogo, @NonNull CircleImageView ssuHomeShopProfileLogo,
      @NonNull TextView ssuHomeShopProfileName, @NonNull LinearLayout ssuHomeShopProfileShare,
      @NonNull TextView ssuHomeShopProfileUrl) {
    this.root = rootView;
    this.dmLogo = ssuHomeShopProfileDmLogo;
    this.logo = ssuHomeShopProfileLogo;
    this.name = ssuHomeShopProfileName;
    this.share = ssuHomeShopProfileShare;
    this.url = ssuHomeShopProfileUrl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutSsuHomeStoreProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSsuHomeStoreProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; attaching is done below and needs
    // a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_ssu_home_store_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSsuHomeStoreProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Example: if only the share row is missing, id holds ssu_home_shop_profile_share when the
    // break runs, and the URL lookup is skipped.
    missingId: {
      id = ResourceIds.IdRes2.ssu_home_shop_profile_dm_logo;
      ImageView ssuHomeShopProfileDmLogo = rootView.findViewById(id);
      if (ssuHomeShopProfileDmLogo == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ssu_home_shop_profile_logo;
      CircleImageView ssuHomeShopProfileLogo = rootView.findViewById(id);
      if (ssuHomeShopProfileLogo == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ssu_home_shop_profile_name;
      TextView ssuHomeShopProfileName = rootView.findViewById(id);
      if (ssuHomeShopProfileName == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ssu_home_shop_profile_share;
      LinearLayout ssuHomeShopProfileShare = rootView.findViewById(id);
      if (ssuHomeShopProfileShare == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ssu_home_shop_profile_url;
      TextView ssuHomeShopProfileUrl = rootView.findViewById(id);
      if (ssuHomeShopProfileUrl == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a RelativeLayout throws
      // ClassCastException after all the lookups succeed.
      return new LayoutSsuHomeStoreProfileBinding((RelativeLayout) rootView,
          ssuHomeShopProfileDmLogo, ssuHomeShopProfileLogo, ssuHomeShopProfileName,
          ssuHomeShopProfileShare, ssuHomeShopProfileUrl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
