/*
 * Binds a tool entry layout to typed fields: a RelativeLayout root holding an icon, a name text
 * and a second image exposed as newIcon. inflate creates the view tree and can attach it to a
 * parent. bind looks up all three children and fails fast if any is absent, so a returned binding
 * never holds a null field.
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

public final class AeSellerToolsItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView toolIcon;

  @NonNull
  public final TextView toolName;

  @NonNull
  public final ImageView newIcon;

  /**
   * Parameter names follow the layout ids while the fields drop the prefix; only bind calls this,
   * after all three lookups have succeeded.
   */
  private AeSellerToolsItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView aeSellerToolIcon, @NonNull TextView aeSellerToolName,
      @NonNull ImageView newIcon) {
    this.root = rootView;
    this.toolIcon = aeSellerToolIcon;
    this.toolName = aeSellerToolName;
    this.newIcon = newIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AeSellerToolsItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AeSellerToolsItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params for the root without attaching it, and
    // keeps the returned view the layout's own root.
    View root = inflater.inflate(ResourceIds.LayoutRes2.ae_seller_tools_item_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AeSellerToolsItemLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; leaves the block with the id of the first one missing.
    int id;
    // Lookup order is icon, name, then new icon; for example, if the name and new icon are both
    // missing, the exception names ae_seller_tool_name.
    missingId: {
      id = ResourceIds.IdRes2.ae_seller_tool_icon;
      ImageView aeSellerToolIcon = rootView.findViewById(id);
      if (aeSellerToolIcon == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.ae_seller_tool_name;
      TextView aeSellerToolName = rootView.findViewById(id);
      if (aeSellerToolName == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.new_icon;
      ImageView newIcon = rootView.findViewById(id);
      if (newIcon == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new AeSellerToolsItemLayoutBinding((RelativeLayout) rootView, aeSellerToolIcon,
          aeSellerToolName, newIcon);
    }
    // Converts the failing numeric id into its resource name so the exception message identifies
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
