/*
 * Wraps the chart_mark_view layout, a RelativeLayout root with a nested RelativeLayout and three
 * TextViews, and exposes each as a final field. Callers either inflate the layout through one of
 * the inflate overloads or pass an existing tree to bind. Both paths end in bind, which checks
 * every id and fails on the first one that is absent.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.R;

public final class ChartMarkViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout chartMarkBubble;

  @NonNull
  public final TextView chartMarkCountryCode;

  @NonNull
  public final TextView chartMarkDate;

  @NonNull
  public final TextView chartMarkValue;

  private ChartMarkViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout chartMarkBubble, @NonNull TextView chartMarkCountryCode,
      @NonNull TextView chartMarkDate, @NonNull TextView chartMarkValue) {
    this.root = rootView;
    this.chartMarkBubble = chartMarkBubble;
    this.chartMarkCountryCode = chartMarkCountryCode;
    this.chartMarkDate = chartMarkDate;
    this.chartMarkValue = chartMarkValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChartMarkViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the view's layout
    // parameters must be supplied by whoever later adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChartMarkViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set would return the parent rather than the layout root, so attachment
    // is done by hand after inflation.
    View root = inflater.inflate(R.layout.chart_mark_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartMarkViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups proceed in field order. When one returns null, the block exits with id left at that
    // view's id, which the code below turns into the exception message.
    missingId: {
      id = R.id.chart_mark_bubble;
      RelativeLayout chartMarkBubble = (RelativeLayout) rootView.findViewById(id);
      if (chartMarkBubble == null) {
        break missingId;
      }

      id = R.id.chart_mark_country_code;
      TextView chartMarkCountryCode = (TextView) rootView.findViewById(id);
      if (chartMarkCountryCode == null) {
        break missingId;
      }

      id = R.id.chart_mark_date;
      TextView chartMarkDate = (TextView) rootView.findViewById(id);
      if (chartMarkDate == null) {
        break missingId;
      }

      id = R.id.chart_mark_value;
      TextView chartMarkValue = (TextView) rootView.findViewById(id);
      if (chartMarkValue == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so no field of the result is ever null.
      return new ChartMarkViewBinding((RelativeLayout) rootView, chartMarkBubble, chartMarkCountryCode,
          chartMarkDate, chartMarkValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
