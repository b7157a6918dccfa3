/*
 * Binds challenge_detail_qualification_item_layout, a LinearLayout with an icon and two text views
 * (a name and an action requirement), into typed fields. inflate makes a root and may attach it to
 * a parent; bind looks up the action requirement, icon and name in that order and throws on the
 * first that is missing. A binding is only returned when all three views are found.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class ChallengeDetailQualificationItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView qualificationActionRequirement;

  @NonNull
  public final ImageView qualificationIcon;

  @NonNull
  public final TextView qualificationName;

  private ChallengeDetailQualificationItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView qualificationActionRequirement, @NonNull ImageView qualificationIcon,
      @NonNull TextView qualificationName) {
    this.rootView = rootView;
    this.qualificationActionRequirement = qualificationActionRequirement;
    this.qualificationIcon = qualificationIcon;
    this.qualificationName = qualificationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeDetailQualificationItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent and no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeDetailQualificationItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so that root is the item's own root, which bind then expects to be a
    // LinearLayout.
    View root = inflater.inflate(ResourceIds.LayoutRes2.challenge_detail_qualification_item_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeDetailQualificationItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If the action requirement view is absent, the exception names
      // qualification_action_requirement, whatever else is also missing.
      id = ResourceIds.IdRes2.qualification_action_requirement;
      TextView qualificationActionRequirement = rootView.findViewById(id);
      if (qualificationActionRequirement == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.qualification_icon;
      // The view under qualification_icon must be an ImageView; any other class throws
      // ClassCastException at this assignment instead of the missing-view exception.
      ImageView qualificationIcon = rootView.findViewById(id);
      if (qualificationIcon == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.qualification_name;
      TextView qualificationName = rootView.findViewById(id);
      if (qualificationName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ChallengeDetailQualificationItemLayoutBinding((LinearLayout) rootView,
          qualificationActionRequirement, qualificationIcon, qualificationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
