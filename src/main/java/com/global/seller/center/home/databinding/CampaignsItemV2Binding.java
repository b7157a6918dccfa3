/*
 * Binds the campaigns_item_v2 layout's image, badge, countdown, title and validity views into
 * typed fields, using the same ids and lookup order as the campaigns_item binding; only the layout
 * resource differs. inflate merges the layout into the parent and binds the parent, so the parent
 * serves as the root. A missing id ends bind with an exception that names it.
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

public final class CampaignsItemV2Binding implements ViewBinding {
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
   * campaginsImage is assigned to the campaignsImage field.
   */
  private CampaignsItemV2Binding(@NonNull View rootView, @NonNull ImageView campaginsImage,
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
  public static CampaignsItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the views are inflated into it and it is then the root that bind
    // searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the layout's views to parent; the view the inflater returns is parent itself and is
    // ignored.
    inflater.inflate(ResourceIds.LayoutRes2.campaigns_item_v2, parent);
    // Lookups run against parent, so they cover all of its children, including any added before
    // this call.
    return bind(parent);
  }

  @NonNull
  public static CampaignsItemV2Binding bind(@NonNull View rootView) {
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

      // No cast is needed because the root field is a plain View.
      return new CampaignsItemV2Binding(rootView, campaginsImage, campaignBadge, countdownTime,
          title, validTime);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message; it
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
