/*
 * Binds the layout_ssu_todo layout, whose root must be a LinearLayout, to a typed holder for its
 * list and title views. inflate builds the tree and delegates to bind, which looks up both
 * children by id and throws, naming the first one absent.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class LayoutSsuTodoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ssuTodoListView;

  @NonNull
  public final TextView ssuTodoTitle;

  private LayoutSsuTodoBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ssuTodoListView, @NonNull TextView ssuTodoTitle) {
    this.rootView = rootView;
    this.ssuTodoListView = ssuTodoListView;
    this.ssuTodoTitle = ssuTodoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSsuTodoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSsuTodoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps the parent's layout params while leaving
    // attachment to the check below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(ResourceIds.LayoutRes.layout_ssu_todo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSsuTodoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = ResourceIds.IdRes.ssu_todo_list_view;
      RecyclerView ssuTodoListView = rootView.findViewById(id);
      if (ssuTodoListView == null) {
        break missingId;
      }

      // If this lookup fails, id already holds ssu_todo_title, so the message names that view and
      // not ssu_todo_list_view, which was found.
      id = ResourceIds.IdRes.ssu_todo_title;
      TextView ssuTodoTitle = rootView.findViewById(id);
      if (ssuTodoTitle == null) {
        break missingId;
      }

      return new LayoutSsuTodoBinding((LinearLayout) rootView, ssuTodoListView, ssuTodoTitle);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
