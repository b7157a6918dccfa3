/*
 * Wraps the popup_chart_choose_time layout, whose LinearLayout root holds one RecyclerView stored
 * under popup_chart_choose_time_list and exposed as chooseTimeList. inflate builds the tree and
 * calls bind. bind throws a NullPointerException naming that id when the list is missing, and
 * otherwise returns the holder.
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

import app.resources.generated.home.values.R;

public final class PopupChartChooseTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView chooseTimeList;

  private PopupChartChooseTimeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView chooseTimeList) {
    this.rootView = rootView;
    this.chooseTimeList = chooseTimeList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupChartChooseTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupChartChooseTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params suited to the
    // parent, while the returned view stays the layout root that bind expects.
    View root = inflater.inflate(R.layout.popup_chart_choose_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupChartChooseTimeBinding bind(@NonNull View rootView) {
    int id = R.id.popup_chart_choose_time_list;
    RecyclerView chooseTimeList = rootView.findViewById(id);
    if (chooseTimeList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast to LinearLayout runs after the child check, so a root of another type fails with
    // ClassCastException only once the list has been found.
    return new PopupChartChooseTimeBinding((LinearLayout) rootView, chooseTimeList);
  }
}
