/*
 * Binds the tools_item layout and gives direct access to its icon ImageView and name TextView
 * under a RelativeLayout root. inflate builds the tree and hands it to bind. bind looks up
 * tools_icon, then tools_name, and throws naming the first one missing.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class ToolsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  /**
   * Resolved from the tools_name id, so the field name differs from the layout entry.
   */
  @NonNull
  public final TextView nameText;

  private ToolsItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView toolsIcon,
      @NonNull TextView toolsName) {
    this.rootView = rootView;
    this.icon = toolsIcon;
    this.nameText = toolsName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the attach below happens separately, so
    // bind works on the item's own root.
    View root = inflater.inflate(ResourceIds.LayoutRes2.tools_item, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.IdRes2.tools_icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.tools_name;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The cast requires the item's root element to be a RelativeLayout; any other root type
      // throws ClassCastException.
      return new ToolsItemBinding((RelativeLayout) rootView, icon, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
