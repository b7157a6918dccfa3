/*
 * Binds the campaign_widget_list_view layout, a RelativeLayout holding a CustomHeightViewPager and
 * an AnchorPointView, into one object with typed public fields. Both inflate overloads end in
 * bind, which looks up each child by id and either builds the binding or throws naming the first
 * id it could not find. Callers either inflate a fresh tree or pass an already inflated root
 * straight to bind.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.widgets.must_do_task.view.AnchorPointView;
import com.global.seller.center.home.widgets.must_do_task.view.CustomHeightViewPager;

import app.resources.ResourceIds;

public final class CampaignWidgetListViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomHeightViewPager campaignWidgetPager;

  @NonNull
  public final AnchorPointView campaignWidgetPoint;

  private CampaignWidgetListViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomHeightViewPager campaignWidgetPager,
      @NonNull AnchorPointView campaignWidgetPoint) {
    this.rootView = rootView;
    this.campaignWidgetPager = campaignWidgetPager;
    this.campaignWidgetPoint = campaignWidgetPoint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignWidgetListViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CampaignWidgetListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so the inflater returns the layout's own root rather
    // than the parent, and the view is added to parent at most once, below.
    View root = inflater.inflate(ResourceIds.LayoutRes2.campaign_widget_list_view, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignWidgetListViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.campaign_widget_pager;
      CustomHeightViewPager campaignWidgetPager = rootView.findViewById(id);
      if (campaignWidgetPager == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_widget_point;
      AnchorPointView campaignWidgetPoint = rootView.findViewById(id);
      if (campaignWidgetPoint == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new CampaignWidgetListViewBinding((RelativeLayout) rootView, campaignWidgetPager,
          campaignWidgetPoint);
    }
    // id still holds the value set just before the break, so with both children absent the message
    // names campaign_widget_pager, the first id looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
