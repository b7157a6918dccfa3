/*
 * Binds the list and title bar of the challenge rewards layout, which has a LinearLayout root, to
 * two typed fields. inflate builds the layout and hands the root to bind, which resolves both ids
 * in order and throws a NullPointerException naming the first one not found.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import app.resources.ResourceIds.IdRes2;
import app.resources.ResourceIds.LayoutRes2;

public final class ActivityChallengeRewardsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView nsmdChallengeRewardsList;

  @NonNull
  public final LazadaTitleBar nsmdChallengeRewardsTitle;

  private ActivityChallengeRewardsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView nsmdChallengeRewardsList,
      @NonNull LazadaTitleBar nsmdChallengeRewardsTitle) {
    this.rootView = rootView;
    this.nsmdChallengeRewardsList = nsmdChallengeRewardsList;
    this.nsmdChallengeRewardsTitle = nsmdChallengeRewardsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChallengeRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root with no parent-derived layout params; placing it in a container
    // is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChallengeRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout's root, not the parent, as the returned view, while a
    // non-null parent still shapes its layout params.
    View root = inflater.inflate(LayoutRes2.activity_challenge_rewards, parent, false);
    if (attachToParent) {
      // A true flag with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChallengeRewardsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = IdRes2.nsmd_challenge_rewards_list;
      RecyclerView nsmdChallengeRewardsList = rootView.findViewById(id);
      if (nsmdChallengeRewardsList == null) {
        break missingId;
      }

      id = IdRes2.nsmd_challenge_rewards_title;
      LazadaTitleBar nsmdChallengeRewardsTitle = rootView.findViewById(id);
      if (nsmdChallengeRewardsTitle == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the root cast is last, so a
      // non-LinearLayout root throws ClassCastException only after both children were found.
      return new ActivityChallengeRewardsBinding((LinearLayout) rootView, nsmdChallengeRewardsList,
          nsmdChallengeRewardsTitle);
    }
    // If the list is found but the title is not, id is nsmd_challenge_rewards_title when this
    // runs, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
