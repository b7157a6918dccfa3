/*
 * Binds one row from layout_ssu_todo_item to typed fields: actionName, number, title, statusImg
 * and the CircleImageView statusBg. bind checks five children by id in a fixed order and stops at
 * the first missing one. itemBg is the root itself cast to LinearLayout, so it and getRoot() are
 * the same object. Fields are final and are fixed by the private constructor.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.CircleImageView;

import app.resources.ResourceIds;

public final class LayoutSsuTodoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionName;

  @NonNull
  public final LinearLayout itemBg;

  @NonNull
  public final TextView number;

  @NonNull
  public final CircleImageView statusBg;

  @NonNull
  public final ImageView statusImg;

  @NonNull
  public final TextView title;

  /**
   * Parameter names differ from the field names they fill, and each is stored under the shorter
   * name; for example, ssuTodoItemTitle becomes title.
   */
  private LayoutSsuTodoItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ssuTodoItemActionName, @NonNull LinearLayout ssuTodoItemBg,
      @NonNull TextView ssuTodoItemNumber, @NonNull CircleImageView ssuTodoItemStatusBg,
      @NonNull ImageView ssuTodoItemStatusImg, @NonNull TextView ssuTodoItemTitle) {
    this.rootView = rootView;
    this.actionName = ssuTodoItemActionName;
    this.itemBg = ssuTodoItemBg;
    this.number = ssuTodoItemNumber;
    this.statusBg = ssuTodoItemStatusBg;
    this.statusImg = ssuTodoItemStatusImg;
    this.title = ssuTodoItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSsuTodoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSsuTodoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so layout params come from the parent; addView then runs only on
    // request and needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes.layout_ssu_todo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSsuTodoItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = ResourceIds.IdRes.ssu_todo_item_action_name;
      TextView actionName = rootView.findViewById(id);
      if (actionName == null) {
        break missingId;
      }

      // Taken from the root by cast, not by lookup, so it cannot be missing. A root that is not a
      // LinearLayout throws ClassCastException here, after action_name was found.
      LinearLayout itemBg = (LinearLayout) rootView;

      id = ResourceIds.IdRes.ssu_todo_item_number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.ssu_todo_item_status_bg;
      CircleImageView statusBg = rootView.findViewById(id);
      if (statusBg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.ssu_todo_item_status_img;
      ImageView statusImg = rootView.findViewById(id);
      if (statusImg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.ssu_todo_item_title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, and the root is passed twice: once as rootView
      // and once as itemBg.
      return new LayoutSsuTodoItemBinding((LinearLayout) rootView, actionName, itemBg, number,
          statusBg, statusImg, title);
    }
    // Reached only through a break, so id is the last one assigned, which is the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
