/*
 * Binds the challenge reward type item layout, whose RelativeLayout root holds an image and a
 * container for it. inflate produces the view tree and bind checks both children before building
 * the immutable binding.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.ui.view.RoundImageView;

public final class ItemChallengeRewardTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundImageView img;

  @NonNull
  public final RelativeLayout imgLayout;

  private ItemChallengeRewardTypeBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundImageView itemChallengeRewardTypeImg,
      @NonNull RelativeLayout itemChallengeRewardTypeImgLayout) {
    this.rootView = rootView;
    this.img = itemChallengeRewardTypeImg;
    this.imgLayout = itemChallengeRewardTypeImgLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChallengeRewardTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChallengeRewardTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; a parent passed in still shapes the root's layout
    // params, and attaching below needs it to be non-null.
    View root = inflater.inflate(ResourceIds.LayoutRes2.item_challenge_reward_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChallengeRewardTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // img is looked up before imgLayout, so when both are missing the error names the img id.
    missingId: {
      id = ResourceIds.IdRes2.item_challenge_reward_type_img;
      RoundImageView itemChallengeRewardTypeImg = rootView.findViewById(id);
      if (itemChallengeRewardTypeImg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_challenge_reward_type_img_layout;
      RelativeLayout itemChallengeRewardTypeImgLayout = rootView.findViewById(id);
      if (itemChallengeRewardTypeImgLayout == null) {
        break missingId;
      }

      // Both children exist here; the cast requires the root itself to be a RelativeLayout.
      return new ItemChallengeRewardTypeBinding((RelativeLayout) rootView,
          itemChallengeRewardTypeImg, itemChallengeRewardTypeImgLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
