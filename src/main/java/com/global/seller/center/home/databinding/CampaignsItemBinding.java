/*
 * Binds the five views of the campaigns_item layout, two images and three text views, into typed
 * public fields. Unlike bindings with a detached root, inflate adds the layout's views straight
 * into the given parent and then binds against that parent, so getRoot returns the parent
 * container itself. bind checks the ids in a fixed order and throws naming the first one it cannot
 * find.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class CampaignsItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView campaignsImage;

  @NonNull
  public final ImageView campaignBadge;

  @NonNull
  public final TextView countdownTime;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView validTime;

  /**
   * The campaginsImage argument is stored in the campaignsImage field; every other argument keeps
   * its name.
   */
  private CampaignsItemBinding(@NonNull View rootView, @NonNull ImageView campaginsImage,
      @NonNull ImageView campaignBadge, @NonNull TextView countdownTime, @NonNull TextView title,
      @NonNull TextView validTime) {
    this.rootView = rootView;
    this.campaignsImage = campaginsImage;
    this.campaignBadge = campaignBadge;
    this.countdownTime = countdownTime;
    this.title = title;
    this.validTime = validTime;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignsItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because the layout goes straight into parent and there is no detached root
    // to fall back on.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent and no attach flag, inflate adds the layout's views to parent and returns
    // parent, so the returned value is not needed.
    inflater.inflate(ResourceIds.LayoutRes2.campaigns_item, parent);
    // Binding against the parent means the lookups in bind search every child of parent, not only
    // the views this layout added.
    return bind(parent);
  }

  @NonNull
  public static CampaignsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.campagins_image;
      ImageView campaginsImage = rootView.findViewById(id);
      if (campaginsImage == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_badge;
      ImageView campaignBadge = rootView.findViewById(id);
      if (campaignBadge == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.countdown_time;
      TextView countdownTime = rootView.findViewById(id);
      if (countdownTime == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.valid_time;
      TextView validTime = rootView.findViewById(id);
      if (validTime == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any View type can serve as the root.
      return new CampaignsItemBinding(rootView, campaginsImage, campaignBadge, countdownTime, title,
          validTime);
    }
    // If title is absent, for example, the message reports the title id and the valid_time lookup
    // never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
