/*
 * Binds the item_realtime_share_page_metrics layout. inflate builds the tree, optionally attaches
 * it, and passes its root to bind. bind finds three TextViews by id and stores them together with
 * the LinearLayout root. A missing view stops the lookups and throws with that view's resource
 * name, so a partly filled binding is never returned.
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

public final class ItemRealtimeSharePageMetricsBinding implements ViewBinding {
  /**
   * 该类的根视图。
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView currencyCode;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private ItemRealtimeSharePageMetricsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemShareMetricsCurrencyCode, @NonNull TextView itemShareMetricsTitle,
      @NonNull TextView itemShareMetricsValue) {
    this.root = rootView;
    this.currencyCode = itemShareMetricsCurrencyCode;
    this.title = itemShareMetricsTitle;
    this.value = itemShareMetricsValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemRealtimeSharePageMetricsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRealtimeSharePageMetricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the returned view is the layout root and not parent; parent only
    // provides layout params here, and when attaching it must be non-null.
    View root = inflater.inflate(ResourceIds.LayoutRes2.item_realtime_share_page_metrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRealtimeSharePageMetricsBinding bind(@NonNull View rootView) {
    // 任一子视图缺失时跳出，并以缺失的 id 抛出异常
    int id;
    // Lookups run currency code, then title, then value. If only value is missing, the block is
    // left with id equal to item_share_metrics_value, and that name goes into the message.
    missingId: {
      id = ResourceIds.IdRes2.item_share_metrics_currency_code;
      TextView currencyCode = rootView.findViewById(id);
      if (currencyCode == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_share_metrics_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.item_share_metrics_value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemRealtimeSharePageMetricsBinding((LinearLayout) rootView, currencyCode, title,
          value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ". concat(missingId));
  }
}
