/*
 * Gives typed access to the reward list layout: a pull-to-refresh root holding three
 * RewardListItemView rows, a LinearLayout container and an empty-state TextView. Both inflate
 * overloads lead into bind, which looks up each child by ID in a fixed order. It either returns a
 * binding with every field set or throws a NullPointerException that names the first ID it could
 * not find. The root view serves both as getRoot and as rewardListRefreshView.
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

import app.resources.ResourceIds;
import com.global.seller.center.home.nsmd.widget.RewardListItemView;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

public final class FragmentRewardListBinding implements ViewBinding {
  @NonNull
  private final CoPullToRefreshView rootView;

  @NonNull
  public final RewardListItemView rewardItemBooster;

  @NonNull
  public final RewardListItemView rewardItemFreeshipping;

  @NonNull
  public final RewardListItemView rewardItemPackage;

  @NonNull
  public final LinearLayout rewardListHaveRewards;

  /**
   * This is the same object as the root view, because bind casts rootView rather than finding it
   * by ID.
   */
  @NonNull
  public final CoPullToRefreshView rewardListRefreshView;

  @NonNull
  public final TextView rewardsListEmptyTip;

  private FragmentRewardListBinding(@NonNull CoPullToRefreshView rootView,
      @NonNull RewardListItemView rewardItemBooster,
      @NonNull RewardListItemView rewardItemFreeshipping,
      @NonNull RewardListItemView rewardItemPackage,
      @NonNull LinearLayout rewardListHaveRewards,
      @NonNull CoPullToRefreshView rewardListRefreshView, @NonNull TextView rewardsListEmptyTip) {
    this.rootView = rootView;
    this.rewardItemBooster = rewardItemBooster;
    this.rewardItemFreeshipping = rewardItemFreeshipping;
    this.rewardItemPackage = rewardItemPackage;
    this.rewardListHaveRewards = rewardListHaveRewards;
    this.rewardListRefreshView = rewardListRefreshView;
    this.rewardsListEmptyTip = rewardsListEmptyTip;
  }

  @Override
  @NonNull
  public CoPullToRefreshView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRewardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a given parent only supplies layout params. Passing
    // attachToParent as true then adds the view with addView and requires a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.fragment_reward_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRewardListBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup just attempted, so after any break it names the missing
    // view. For example, if the booster and free-shipping rows exist but the package row does not,
    // the block exits with id equal to reward_item_package.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.reward_item_booster;
      RewardListItemView rewardItemBooster = rootView.findViewById(id);
      if (rewardItemBooster == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.reward_item_freeshipping;
      RewardListItemView rewardItemFreeshipping = rootView.findViewById(id);
      if (rewardItemFreeshipping == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.reward_item_package;
      RewardListItemView rewardItemPackage = rootView.findViewById(id);
      if (rewardItemPackage == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.reward_list_have_rewards;
      LinearLayout rewardListHaveRewards = rootView.findViewById(id);
      if (rewardListHaveRewards == null) {
        break missingId;
      }

      // This is not an ID lookup, so the root itself must be a CoPullToRefreshView. Otherwise the
      // cast throws ClassCastException rather than the missing-view error.
      CoPullToRefreshView rewardListRefreshView = (CoPullToRefreshView) rootView;

      id = ResourceIds.IdRes2.rewards_list_empty_tip;
      TextView rewardsListEmptyTip = rootView.findViewById(id);
      if (rewardsListEmptyTip == null) {
        break missingId;
      }

      return new FragmentRewardListBinding((CoPullToRefreshView) rootView, rewardItemBooster,
          rewardItemFreeshipping, rewardItemPackage, rewardListHaveRewards, rewardListRefreshView,
          rewardsListEmptyTip);
    }
    // This is reached only through a break. It turns the numeric ID into its resource name so the
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
