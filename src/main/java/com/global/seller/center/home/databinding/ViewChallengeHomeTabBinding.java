/*
 * Holds direct references to the views of one layout: a tab strip with a challenge tab and a
 * reward tab, each made of a RelativeLayout container, an underline View and a TextView label.
 * Callers either inflate the layout through one of the two inflate methods or wrap an already
 * inflated tree with bind, and both paths end in bind. bind looks up every view by id and fails
 * with a NullPointerException naming the first id it cannot find. Once built, the instance never
 * changes its references, and getRoot returns the outer LinearLayout that callers place in a
 * hierarchy.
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

import app.resources.ResourceIds;

public final class ViewChallengeHomeTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout campaignHomeChallengeTab;

  @NonNull
  public final View campaignHomeChallengeTabLine;

  @NonNull
  public final TextView campaignHomeChallengeTabText;

  @NonNull
  public final RelativeLayout campaignHomeRewardTab;

  @NonNull
  public final View campaignHomeRewardTabLine;

  @NonNull
  public final TextView campaignHomeRewardTabText;

  private ViewChallengeHomeTabBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout campaignHomeChallengeTab,
      @NonNull View campaignHomeChallengeTabLine, @NonNull TextView campaignHomeChallengeTabText,
      @NonNull RelativeLayout campaignHomeRewardTab, @NonNull View campaignHomeRewardTabLine,
      @NonNull TextView campaignHomeRewardTabText) {
    this.rootView = rootView;
    this.campaignHomeChallengeTab = campaignHomeChallengeTab;
    this.campaignHomeChallengeTabLine = campaignHomeChallengeTabLine;
    this.campaignHomeChallengeTabText = campaignHomeChallengeTabText;
    this.campaignHomeRewardTab = campaignHomeRewardTab;
    this.campaignHomeRewardTabLine = campaignHomeRewardTabLine;
    this.campaignHomeRewardTabText = campaignHomeRewardTabText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChallengeHomeTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a parent and is not
    // attached anywhere; the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChallengeHomeTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets the inflater build layout params for
    // the parent but still return the inflated root instead of the parent, which bind needs.
    View root = inflater.inflate(ResourceIds.LayoutRes2.view_challenge_home_tab, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChallengeHomeTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and the first null breaks out of this block, so id then holds
    // the first missing view's id and the views after it are not searched.
    missingId: {
      id = ResourceIds.IdRes2.campaign_home_challenge_tab;
      RelativeLayout campaignHomeChallengeTab = rootView.findViewById(id);
      if (campaignHomeChallengeTab == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_home_challenge_tab_line;
      View campaignHomeChallengeTabLine = rootView.findViewById(id);
      if (campaignHomeChallengeTabLine == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_home_challenge_tab_text;
      TextView campaignHomeChallengeTabText = rootView.findViewById(id);
      if (campaignHomeChallengeTabText == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_home_reward_tab;
      RelativeLayout campaignHomeRewardTab = rootView.findViewById(id);
      if (campaignHomeRewardTab == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_home_reward_tab_line;
      View campaignHomeRewardTabLine = rootView.findViewById(id);
      if (campaignHomeRewardTabLine == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_home_reward_tab_text;
      TextView campaignHomeRewardTabText = rootView.findViewById(id);
      if (campaignHomeRewardTabText == null) {
        break missingId;
      }

      return new ViewChallengeHomeTabBinding((LinearLayout) rootView, campaignHomeChallengeTab,
          campaignHomeChallengeTabLine, campaignHomeChallengeTabText, campaignHomeRewardTab,
          campaignHomeRewardTabLine, campaignHomeRewardTabText);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
