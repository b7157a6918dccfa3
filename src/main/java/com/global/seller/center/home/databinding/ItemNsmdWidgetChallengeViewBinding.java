/*
 * Binds the item_nsmd_widget_challenge_view layout to typed references. inflate builds the view
 * tree from the layout resource, optionally adds it to a parent, and passes the root to bind. bind
 * looks up eleven child views by id and builds the binding only when every one is found. Once
 * built, the instance keeps fixed references to the RelativeLayout root and its children, so
 * callers reach those views through fields instead of repeating lookups.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;
import com.global.seller.center.middleware.ui.view.RoundImageView;

public final class ItemNsmdWidgetChallengeViewBinding implements ViewBinding {
  /**
   * 该类的根视图。
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RoundImageView anim;

  @NonNull
  public final TextView checkReward;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView join;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout logoLayout;

  @NonNull
  public final TextView tag;

  @NonNull
  public final TextView timeAndBonus;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView title;

  private ItemNsmdWidgetChallengeViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundImageView itemNsmdWidgetChallengeAnim,
      @NonNull TextView itemNsmdWidgetChallengeCheckReward,
      @NonNull TextView itemNsmdWidgetChallengeContent,
      @NonNull TextView itemNsmdWidgetChallengeJoin,
      @NonNull LinearLayout itemNsmdWidgetChallengeLayout,
      @NonNull ImageView itemNsmdWidgetChallengeLogo,
      @NonNull RelativeLayout itemNsmdWidgetChallengeLogoLayout,
      @NonNull TextView itemNsmdWidgetChallengeTag,
      @NonNull TextView itemNsmdWidgetChallengeTimeAndBonus,
      @NonNull LinearLayout itemNsmdWidgetChallengeTimeLayout,
      @NonNull TextView itemNsmdWidgetChallengeTitle) {
    this.root = rootView;
    this.anim = itemNsmdWidgetChallengeAnim;
    this.checkReward = itemNsmdWidgetChallengeCheckReward;
    this.content = itemNsmdWidgetChallengeContent;
    this.join = itemNsmdWidgetChallengeJoin;
    this.layout = itemNsmdWidgetChallengeLayout;
    this.logo = itemNsmdWidgetChallengeLogo;
    this.logoLayout = itemNsmdWidgetChallengeLogoLayout;
    this.tag = itemNsmdWidgetChallengeTag;
    this.timeAndBonus = itemNsmdWidgetChallengeTimeAndBonus;
    this.timeLayout = itemNsmdWidgetChallengeTimeLayout;
    this.title = itemNsmdWidgetChallengeTitle;
  }

  /**
   * Returns the RelativeLayout that bind received; when inflate ran with attachToParent false,
   * this is the view the caller still has to attach.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the layout_* attributes on the layout's root are not resolved against any
   * container, and the result stays detached.
   */
  @NonNull
  public static ItemNsmdWidgetChallengeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNsmdWidgetChallengeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because LayoutInflater returns the parent instead of
    // the inflated root when asked to attach, and bind needs the layout's own root; parent still
    // supplies the layout params.
    View root = inflater.inflate(ResourceIds.LayoutRes2.item_nsmd_widget_challenge_view, parent, false);
    // parent must be non-null when attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNsmdWidgetChallengeViewBinding bind(@NonNull View rootView) {
    // 任一子视图缺失时跳出，并以缺失的 id 抛出异常
    int id;
    // id is set before each lookup, so after a break it still holds the id that was not found.
    // Lookups run in field order, so when several views are missing only the first is reported.
    // For example, if anim is found and checkReward is null, id is
    // item_nsmd_widget_challenge_check_reward and the message names that resource.
    missingId: {
      id = ResourceIds.IdRes2.item_nsmd_widget_challenge_anim;
      RoundImageView anim = rootView.findViewById(id);
      if (anim == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_nsmd_widget_challenge_check_reward;
      TextView checkReward = rootView.findViewById(id);
      if (checkReward == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_nsmd_widget_challenge_content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_nsmd_widget_challenge_join;
      TextView join = rootView.findViewById(id);
      if (join == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_nsmd_widget_challenge_layout;
      LinearLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_nsmd_widget_challenge_logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_nsmd_widget_challenge_logo_layout;
      RelativeLayout logoLayout = rootView.findViewById(id);
      if (logoLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_nsmd_widget_challenge_tag;
      TextView tag = rootView.findViewById(id);
      if (tag == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_nsmd_widget_challenge_time_and_bonus;
      TextView timeAndBonus = rootView.findViewById(id);
      if (timeAndBonus == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_nsmd_widget_challenge_time_layout;
      LinearLayout timeLayout = rootView.findViewById(id);
      if (timeLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_nsmd_widget_challenge_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast requires the layout root to be a
      // RelativeLayout and throws ClassCastException otherwise.
      return new ItemNsmdWidgetChallengeViewBinding((RelativeLayout) rootView, anim, checkReward,
          content, join, layout, logo, logoLayout, tag, timeAndBonus, timeLayout, title);
    }
    // Turns the int id back into its package:type/name resource name so the exception message can
    // be read.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ". concat(missingId));
  }
}
