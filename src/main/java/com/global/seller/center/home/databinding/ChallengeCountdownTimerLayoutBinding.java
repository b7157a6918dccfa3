/*
 * Binds the challenge_countdown_timer_layout, a LinearLayout with four TextViews for day, hour,
 * minute and second, into typed fields. inflate produces the root, attached to a parent or not,
 * and bind resolves the four ids in day-to-second order, failing on the first one that is missing.
 * A binding is returned only when all four views are found.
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

public final class ChallengeCountdownTimerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView day;

  @NonNull
  public final TextView hour;

  @NonNull
  public final TextView minute;

  @NonNull
  public final TextView second;

  private ChallengeCountdownTimerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView day, @NonNull TextView hour, @NonNull TextView minute,
      @NonNull TextView second) {
    this.rootView = rootView;
    this.day = day;
    this.hour = hour;
    this.minute = minute;
    this.second = second;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengeCountdownTimerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChallengeCountdownTimerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attaching is a separate step so that root is
    // always the layout's own root.
    View root = inflater.inflate(ResourceIds.LayoutRes2.challenge_countdown_timer_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengeCountdownTimerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides which id is reported: with minute and second both absent, the
      // exception names minute.
      id = ResourceIds.IdRes2.day;
      TextView day = rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.hour;
      TextView hour = rootView.findViewById(id);
      if (hour == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.minute;
      TextView minute = rootView.findViewById(id);
      if (minute == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.second;
      TextView second = rootView.findViewById(id);
      if (second == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ChallengeCountdownTimerLayoutBinding((LinearLayout) rootView, day, hour, minute,
          second);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
