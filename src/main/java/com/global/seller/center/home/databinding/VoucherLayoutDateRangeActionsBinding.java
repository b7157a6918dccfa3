/*
 * Gives callers the month, today and week checked text views of the date range action row as typed
 * fields, so they need no repeated lookups. Either inflate overload loads the layout and passes
 * its root to bind. bind finds each child by id and builds the binding only when all three are
 * present; otherwise it throws naming the first one not found. The root view itself fills both
 * getRoot and rangeActionLayout.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class VoucherLayoutDateRangeActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatCheckedTextView monthTv;

  @NonNull
  public final LinearLayout rangeActionLayout;

  @NonNull
  public final AppCompatCheckedTextView todayTv;

  @NonNull
  public final AppCompatCheckedTextView weekTv;

  private VoucherLayoutDateRangeActionsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatCheckedTextView monthTv, @NonNull LinearLayout rangeActionLayout,
      @NonNull AppCompatCheckedTextView todayTv, @NonNull AppCompatCheckedTextView weekTv) {
    this.rootView = rootView;
    this.monthTv = monthTv;
    this.rangeActionLayout = rangeActionLayout;
    this.todayTv = todayTv;
    this.weekTv = weekTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherLayoutDateRangeActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoucherLayoutDateRangeActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets parent supply layout params without attaching. Attaching happens below
    // only on request, so parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(ResourceIds.LayoutRes2.voucher_layout_date_range_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoucherLayoutDateRangeActionsBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = ResourceIds.IdRes2.month_tv;
      AppCompatCheckedTextView monthTv = rootView.findViewById(id);
      if (monthTv == null) {
        break missingId;
      }

      // There is no lookup here: the root is cast and stored, so rangeActionLayout is the same
      // view getRoot returns. A root that is not a LinearLayout throws ClassCastException instead
      // of reaching the missing-id report.
      LinearLayout rangeActionLayout = (LinearLayout) rootView;

      id = ResourceIds.IdRes2.today_tv;
      AppCompatCheckedTextView todayTv = rootView.findViewById(id);
      if (todayTv == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.week_tv;
      AppCompatCheckedTextView weekTv = rootView.findViewById(id);
      if (weekTv == null) {
        break missingId;
      }

      return new VoucherLayoutDateRangeActionsBinding((LinearLayout) rootView, monthTv,
          rangeActionLayout, todayTv, weekTv);
    }
    // The lookups run month, today, week, so with month_tv and week_tv both absent the message
    // names month_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
