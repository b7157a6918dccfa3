/*
 * Binds the tools_layout layout: a LinearLayout root holding a title bar with back and edit
 * buttons, a title, and a RecyclerView. inflate builds the tree and passes its root to bind. bind
 * resolves five children by id and reuses the root as contentLayout. Because contentLayout and
 * getRoot return the same object, a change made through either one shows through both.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class ToolsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout backBtn;

  @NonNull
  public final TextView editBtn;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * contentLayout is the same instance as rootView, not a separate child view.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout titleBar;

  private ToolsLayoutBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout backBtn,
      @NonNull TextView editBtn, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout contentLayout, @NonNull TextView title,
      @NonNull FrameLayout titleBar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.editBtn = editBtn;
    this.recyclerView = recyclerView;
    this.contentLayout = contentLayout;
    this.title = title;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind gets the LinearLayout root rather than the parent; the
    // parent still supplies layout parameters.
    View root = inflater.inflate(ResourceIds.LayoutRes2.tools_layout, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Before each lookup, id is set to the view being sought, so a break leaves it naming the
    // first missing one in the order back_btn, edit_btn, recycler_view, title, title_bar.
    missingId: {
      id = ResourceIds.IdRes2.back_btn;
      FrameLayout backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.edit_btn;
      TextView editBtn = rootView.findViewById(id);
      if (editBtn == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root itself also serves as the content layout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // The root cast just above needs no id check and leaves id unchanged. If the root is not a
      // LinearLayout, it throws ClassCastException before title and title_bar are ever looked up.
      id = ResourceIds.IdRes2.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.title_bar;
      FrameLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The same root object is passed twice: once as the root and once as contentLayout.
      return new ToolsLayoutBinding((LinearLayout) rootView, backBtn, editBtn, recyclerView,
          contentLayout, title, titleBar);
    }
    // id still holds the lookup that failed, so the resource name in the message identifies that
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
