/*
 * Binds the time chooser layout, whose LinearLayout root doubles as the time row and contains one
 * text view for the chosen value. inflate builds the layout and passes its root to bind. bind
 * casts the root and looks up the value view, then returns the binding or throws when that view is
 * absent.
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

public final class LayoutRealTimeChooseTimeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout timeLayout;

  @NonNull
  public final TextView value;

  /**
   * bind passes the same object for rootView and advisorRealtimeTimeLayout, so root and timeLayout
   * both reach the root view.
   */
  private LayoutRealTimeChooseTimeViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout advisorRealtimeTimeLayout, @NonNull TextView realTimeChooseTimeValue) {
    this.root = rootView;
    this.timeLayout = advisorRealtimeTimeLayout;
    this.value = realTimeChooseTimeValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutRealTimeChooseTimeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRealTimeChooseTimeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_real_time_choose_time_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRealTimeChooseTimeViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // The time row is the root itself, so it needs no lookup or null check. This cast runs
      // before the value lookup, so a root that is not a LinearLayout throws ClassCastException
      // first.
      LinearLayout advisorRealtimeTimeLayout = (LinearLayout) rootView;

      id = ResourceIds.IdRes2.real_time_choose_time_value;
      TextView realTimeChooseTimeValue = rootView.findViewById(id);
      if (realTimeChooseTimeValue == null) {
        break missingId;
      }

      return new LayoutRealTimeChooseTimeViewBinding((LinearLayout) rootView, advisorRealtimeTimeLayout,
          realTimeChooseTimeValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
