/*
 * Binds the small history tab layout, whose LinearLayout root holds three required TextViews for
 * the all, completed and expired tabs. inflate creates the root and optionally adds it to a parent
 * before calling bind, which finds the tabs in that order and either returns the filled binding or
 * throws a NullPointerException naming the first tab it could not find.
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

import app.resources.home.generated.res.R;

public final class LayoutHistorySmallTabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView historyTabAll;

  @NonNull
  public final TextView historyTabCompleted;

  @NonNull
  public final TextView historyTabExpired;

  private LayoutHistorySmallTabBinding(@NonNull LinearLayout rootView,
      @NonNull TextView historyTabAll, @NonNull TextView historyTabCompleted,
      @NonNull TextView historyTabExpired) {
    this.rootView = rootView;
    this.historyTabAll = historyTabAll;
    this.historyTabCompleted = historyTabCompleted;
    this.historyTabExpired = historyTabExpired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHistorySmallTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistorySmallTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout parameters but with attach false; attaching, when requested,
    // happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_history_small_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHistorySmallTabBinding bind(@NonNull View rootView) {
    // Records the ID of each lookup in turn; e.g. if history_tab_all and history_tab_completed
    // resolve but history_tab_expired does not, id ends as R.id.history_tab_expired and the
    // message names it.
    int id;
    missingId: {
      id = R.id.history_tab_all;
      TextView historyTabAll = (TextView) rootView.findViewById(id);
      if (historyTabAll == null) {
        break missingId;
      }

      id = R.id.history_tab_completed;
      TextView historyTabCompleted = (TextView) rootView.findViewById(id);
      if (historyTabCompleted == null) {
        break missingId;
      }

      id = R.id.history_tab_expired;
      TextView historyTabExpired = (TextView) rootView.findViewById(id);
      if (historyTabExpired == null) {
        break missingId;
      }

      return new LayoutHistorySmallTabBinding((LinearLayout) rootView, historyTabAll,
          historyTabCompleted, historyTabExpired);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
