/*
 * Binds the campaign_tab_item layout: a RelativeLayout root holding an ImageView, a
 * CircleImageView and a title TextView. Both inflate overloads end in bind, which checks the three
 * children in order and throws a NullPointerException naming the first absent ID, so a returned
 * binding has all three set.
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

import com.global.seller.center.middleware.ui.view.CircleImageView;

import app.resources.ResourceIds;

public final class CampaignTabItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView campaignTabItemImg;

  @NonNull
  public final CircleImageView campaignTabItemPoint;

  @NonNull
  public final TextView campaignTabItemTitle;

  /**
   * Private; bind is the only caller, after all three lookups have passed.
   */
  private CampaignTabItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView campaignTabItemImg, @NonNull CircleImageView campaignTabItemPoint,
      @NonNull TextView campaignTabItemTitle) {
    this.root = rootView;
    this.campaignTabItemImg = campaignTabItemImg;
    this.campaignTabItemPoint = campaignTabItemPoint;
    this.campaignTabItemTitle = campaignTabItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CampaignTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes attachToRoot false so the returned view is the item root, then adds it to parent by
   * hand when asked; parent must then be non-null.
   */
  @NonNull
  public static CampaignTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIds.LayoutRes2.campaign_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignTabItemBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.campaign_tab_item_img;
      ImageView campaignTabItemImg = rootView.findViewById(id);
      if (campaignTabItemImg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_tab_item_point;
      // Typed as CircleImageView; a view with this ID but of another class throws
      // ClassCastException instead of the missing-ID error.
      CircleImageView campaignTabItemPoint = rootView.findViewById(id);
      if (campaignTabItemPoint == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_tab_item_title;
      TextView campaignTabItemTitle = rootView.findViewById(id);
      if (campaignTabItemTitle == null) {
        break missingId;
      }

      return new CampaignTabItemBinding((RelativeLayout) rootView, campaignTabItemImg,
          campaignTabItemPoint, campaignTabItemTitle);
    }
    // With campaign_tab_item_title absent, id still holds that ID here and the message ends with
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
