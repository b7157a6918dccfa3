/*
 * Binds the growth card layout, a RelativeLayout root holding ten required children: two image
 * views, three relative layouts, a GrowthCardTimeCount and four text views. Callers either inflate
 * the layout, optionally adding it to a parent, or hand an existing root to bind. bind resolves
 * each child by ID in a fixed order and passes them all to the private constructor, so an instance
 * exists only when every child was found; the first absent one stops the search and its resource
 * name goes into a NullPointerException.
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

import com.global.seller.center.home.growthcenter.view.GrowthCardTimeCount;

import app.resources.home.generated.res.R;

public final class LayoutGrowthCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView haveMore;

  @NonNull
  public final ImageView iconReward;

  @NonNull
  public final RelativeLayout layoutContent;

  /**
   * Typed as the custom GrowthCardTimeCount view, so the view under layout_reward_time_count must
   * be that class or a subclass, or the cast in bind fails with ClassCastException.
   */
  @NonNull
  public final GrowthCardTimeCount layoutRewardTimeCount;

  @NonNull
  public final RelativeLayout layoutSignUp;

  @NonNull
  public final RelativeLayout layoutTopReward;

  @NonNull
  public final TextView tvGo;

  @NonNull
  public final TextView tvRewardTitle;

  @NonNull
  public final TextView tvSign;

  @NonNull
  public final TextView tvTaskDesc;

  private LayoutGrowthCardBinding(@NonNull RelativeLayout rootView, @NonNull ImageView haveMore,
      @NonNull ImageView iconReward, @NonNull RelativeLayout layoutContent,
      @NonNull GrowthCardTimeCount layoutRewardTimeCount, @NonNull RelativeLayout layoutSignUp,
      @NonNull RelativeLayout layoutTopReward, @NonNull TextView tvGo,
      @NonNull TextView tvRewardTitle, @NonNull TextView tvSign, @NonNull TextView tvTaskDesc) {
    this.rootView = rootView;
    this.haveMore = haveMore;
    this.iconReward = iconReward;
    this.layoutContent = layoutContent;
    this.layoutRewardTimeCount = layoutRewardTimeCount;
    this.layoutSignUp = layoutSignUp;
    this.layoutTopReward = layoutTopReward;
    this.tvGo = tvGo;
    this.tvRewardTitle = tvRewardTitle;
    this.tvSign = tvSign;
    this.tvTaskDesc = tvTaskDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGrowthCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGrowthCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching so the root gets layout parameters suited to
    // that parent; when attachToParent is true the view is added afterwards, which requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.layout_growth_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGrowthCardBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; when the labeled block is left early it still names the child
    // that failed, which the error message after the block relies on.
    int id;
    missingId: {
      id = R.id.have_more;
      ImageView haveMore = (ImageView) rootView.findViewById(id);
      if (haveMore == null) {
        break missingId;
      }

      id = R.id.icon_reward;
      ImageView iconReward = (ImageView) rootView.findViewById(id);
      if (iconReward == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = (RelativeLayout) rootView.findViewById(id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_reward_time_count;
      GrowthCardTimeCount layoutRewardTimeCount = (GrowthCardTimeCount) rootView.findViewById(id);
      if (layoutRewardTimeCount == null) {
        break missingId;
      }

      id = R.id.layout_sign_up;
      RelativeLayout layoutSignUp = (RelativeLayout) rootView.findViewById(id);
      if (layoutSignUp == null) {
        break missingId;
      }

      id = R.id.layout_top_reward;
      RelativeLayout layoutTopReward = (RelativeLayout) rootView.findViewById(id);
      if (layoutTopReward == null) {
        break missingId;
      }

      id = R.id.tv_go;
      TextView tvGo = (TextView) rootView.findViewById(id);
      if (tvGo == null) {
        break missingId;
      }

      id = R.id.tv_reward_title;
      TextView tvRewardTitle = (TextView) rootView.findViewById(id);
      if (tvRewardTitle == null) {
        break missingId;
      }

      id = R.id.tv_sign;
      TextView tvSign = (TextView) rootView.findViewById(id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tv_task_desc;
      TextView tvTaskDesc = (TextView) rootView.findViewById(id);
      if (tvTaskDesc == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed; the root is cast to RelativeLayout, so a root
      // of another type throws ClassCastException here.
      return new LayoutGrowthCardBinding((RelativeLayout) rootView, haveMore, iconReward,
          layoutContent, layoutRewardTimeCount, layoutSignUp, layoutTopReward, tvGo, tvRewardTitle,
          tvSign, tvTaskDesc);
    }
    // getResourceName turns the failed ID into its full resource name; e.g. if tv_go is absent,
    // the lookups for have_more through layout_top_reward pass, id is left at R.id.tv_go, and the
    // message ends with a name of the form package:id/tv_go.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
