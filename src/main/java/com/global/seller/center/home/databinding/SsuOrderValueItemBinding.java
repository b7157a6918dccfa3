/*
 * Wraps a view tree built from the ssu_order_value_item layout and keeps typed references to its
 * root RelativeLayout and five child views, so callers can reach them without repeated lookups.
 * Both inflate overloads build the tree and pass its root to bind. bind is the only caller of the
 * private constructor. It looks up each child by id in a fixed order and either returns a complete
 * binding or throws, so a returned instance never holds a null field.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class SsuOrderValueItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView value;

  private SsuOrderValueItemBinding(@NonNull RelativeLayout rootView,
      @NonNull View ssuOrderItemSeperate, @NonNull ImageView ssuOrderValueItemArrow,
      @NonNull LinearLayout ssuOrderValueItemContainer, @NonNull TextView ssuOrderValueItemTitle,
      @NonNull TextView ssuOrderValueItemValue) {
    this.rootView = rootView;
    this.separator = ssuOrderItemSeperate;
    this.arrow = ssuOrderValueItemArrow;
    this.container = ssuOrderValueItemContainer;
    this.title = ssuOrderValueItemTitle;
    this.value = ssuOrderValueItemValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SsuOrderValueItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container until a later addView
    // gives it some.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SsuOrderValueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout parameters for the root
    // without attaching it. Attaching happens separately below, so bind receives the root itself
    // rather than the parent that inflate would return with true.
    View root = inflater.inflate(ResourceIds.LayoutRes2.ssu_order_value_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SsuOrderValueItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so breaking out of this block leaves id
    // holding the first view that was not found.
    missingId: {
      id = ResourceIds.IdRes2.ssu_order_item_seperate;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ssu_order_value_item_arrow;
      ImageView arrow = rootView.findViewById(id);
      if (arrow == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ssu_order_value_item_container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ssu_order_value_item_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ssu_order_value_item_value;
      TextView value = rootView.findViewById(id);
      if (value == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new SsuOrderValueItemBinding((RelativeLayout) rootView, separator, arrow, container,
          title, value);
    }
    // getResourceName turns the failing id into its full resource name for the message; for
    // example, a missing arrow reports the ssu_order_value_item_arrow entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
