/*
 * Binds the real-time card layout: a RelativeLayout root whose hint, number, point, title and
 * title row views are looked up by id and held as public final fields. The point is the custom
 * RealtimePoint view. Callers either use inflate, which builds the layout and hands the root to
 * bind, or call bind directly on a view they already have. bind checks the five ids in field order
 * and throws on the first one it does not find.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.advisor.widget.RealtimePoint;

import app.resources.ResourceIds;

public final class LayoutRealTimeCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView num;

  /**
   * findViewById returns a generic type, so a view of some other class under this id would throw
   * ClassCastException at the assignment in bind.
   */
  @NonNull
  public final RealtimePoint point;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleLayout;

  private LayoutRealTimeCardBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView realTimeCardHint, @NonNull TextView realTimeCardNum,
      @NonNull RealtimePoint realTimeCardPoint, @NonNull TextView realTimeCardTitle,
      @NonNull LinearLayout realTimeCardTitleLayout) {
    this.root = rootView;
    this.hint = realTimeCardHint;
    this.num = realTimeCardNum;
    this.point = realTimeCardPoint;
    this.title = realTimeCardTitle;
    this.titleLayout = realTimeCardTitleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutRealTimeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRealTimeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the view is added to it below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_real_time_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRealTimeCardBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Example: if only the title view is missing, the first three lookups succeed, id holds
    // real_time_card_title when the break runs, and the thrown message names that id.
    missingId: {
      id = ResourceIds.IdRes2.real_time_card_hint;
      TextView realTimeCardHint = rootView.findViewById(id);
      if (realTimeCardHint == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.real_time_card_num;
      TextView realTimeCardNum = rootView.findViewById(id);
      if (realTimeCardNum == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.real_time_card_point;
      RealtimePoint realTimeCardPoint = rootView.findViewById(id);
      if (realTimeCardPoint == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.real_time_card_title;
      TextView realTimeCardTitle = rootView.findViewById(id);
      if (realTimeCardTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.real_time_card_title_layout;
      LinearLayout realTimeCardTitleLayout = rootView.findViewById(id);
      if (realTimeCardTitleLayout == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root of another type throws ClassCastException after all
      // the lookups have passed.
      return new LayoutRealTimeCardBinding((RelativeLayout) rootView, realTimeCardHint,
          realTimeCardNum, realTimeCardPoint, realTimeCardTitle, realTimeCardTitleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
