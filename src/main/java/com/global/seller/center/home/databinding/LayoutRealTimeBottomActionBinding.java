/*
 * Binds the bottom action row layout: a LinearLayout root with three text views found by id and
 * exposed as public final fields. Both inflate overloads end in bind, and the one-argument form
 * inflates with no parent. bind checks the children in a fixed order and either returns the
 * binding or throws, naming the first missing id.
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

public final class LayoutRealTimeBottomActionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView graphAndMetrics;

  @NonNull
  public final TextView graph;

  @NonNull
  public final TextView metrics;

  /**
   * Only bind calls this, after every child view has been found, so none of the fields is null.
   */
  private LayoutRealTimeBottomActionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView graphAndMetricsBt, @NonNull TextView graphBt,
      @NonNull TextView metricsBt) {
    this.root = rootView;
    this.graphAndMetrics = graphAndMetricsBt;
    this.graph = graphBt;
    this.metrics = metricsBt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutRealTimeBottomActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRealTimeBottomActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params; the view is added below when asked, and
    // that step needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_real_time_bottom_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRealTimeBottomActionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.graph_and_metrics_bt;
      TextView graphAndMetricsBt = rootView.findViewById(id);
      if (graphAndMetricsBt == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.graph_bt;
      TextView graphBt = rootView.findViewById(id);
      if (graphBt == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.metrics_bt;
      TextView metricsBt = rootView.findViewById(id);
      if (metricsBt == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, even though all
      // three children were found.
      return new LayoutRealTimeBottomActionBinding((LinearLayout) rootView, graphAndMetricsBt,
          graphBt, metricsBt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
