/*
 * Binds the cancel and continue text views and the title bar of the join campaign layout to typed
 * fields. inflate creates the layout under a LinearLayout root and calls bind, which checks the
 * three ids in order and throws a NullPointerException naming the first missing one.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import app.resources.ResourceIds.IdRes2;
import app.resources.ResourceIds.LayoutRes2;

public final class ActivityJoinCampaignBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView joinCampaignCancelBt;

  @NonNull
  public final TextView joinCampaignContinueBt;

  @NonNull
  public final LazadaTitleBar titleBar;

  private ActivityJoinCampaignBinding(@NonNull LinearLayout rootView,
      @NonNull TextView joinCampaignCancelBt, @NonNull TextView joinCampaignContinueBt,
      @NonNull LazadaTitleBar titleBar) {
    this.rootView = rootView;
    this.joinCampaignCancelBt = joinCampaignCancelBt;
    this.joinCampaignContinueBt = joinCampaignContinueBt;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached and with no parent layout params; the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachment off makes the layout's root the returned view; a non-null parent
    // still provides layout params.
    View root = inflater.inflate(LayoutRes2.activity_join_campaign, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinCampaignBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = IdRes2.join_campaign_cancel_bt;
      TextView joinCampaignCancelBt = rootView.findViewById(id);
      if (joinCampaignCancelBt == null) {
        break missingId;
      }

      id = IdRes2.join_campaign_continue_bt;
      TextView joinCampaignContinueBt = rootView.findViewById(id);
      if (joinCampaignContinueBt == null) {
        break missingId;
      }

      // The search is limited to this root's tree, so another layout's title_bar elsewhere in the
      // window is not found.
      id = IdRes2.title_bar;
      LazadaTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // All three children are non-null here; only then is the root cast, so a wrong root type
      // yields ClassCastException.
      return new ActivityJoinCampaignBinding((LinearLayout) rootView, joinCampaignCancelBt,
          joinCampaignContinueBt, titleBar);
    }
    // With both buttons found but no title bar, id is title_bar and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
