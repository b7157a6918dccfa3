/*
 * Binds the layout_ssu_tools layout to typed fields: a LinearLayout root holding an ImageView and
 * two RecyclerViews. bind resolves the image and both lists by id and throws, naming the first one
 * missing, while toolsContainer is the root itself. inflate feeds bind with a freshly inflated
 * tree.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.resources.ResourceIds;

public final class LayoutSsuToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView basicFunctionList;

  @NonNull
  public final ImageView headerLogo;

  @NonNull
  public final RecyclerView marketingList;

  @NonNull
  public final LinearLayout toolsContainer;

  /**
   * The constructor takes the container first and the lists last, which differs from the field
   * declaration order. bind must pass its arguments in this parameter order.
   */
  private LayoutSsuToolsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerTools, @NonNull ImageView homeHeaderLogo,
      @NonNull RecyclerView ssuToolsBasicFunctionList, @NonNull RecyclerView ssuToolsMarketingList) {
    this.rootView = rootView;
    this.basicFunctionList = ssuToolsBasicFunctionList;
    this.headerLogo = homeHeaderLogo;
    this.marketingList = ssuToolsMarketingList;
    this.toolsContainer = containerTools;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSsuToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSsuToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. Passing attachToParent as
    // true with a null parent fails at addView.
    View root = inflater.inflate(ResourceIds.LayoutRes.layout_ssu_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSsuToolsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException at once. When it succeeds, toolsContainer is the same object as
      // getRoot().
      LinearLayout toolsContainer = (LinearLayout) rootView;

      id = ResourceIds.IdRes.home_header_logo;
      ImageView headerLogo = rootView.findViewById(id);
      if (headerLogo == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.ssu_tools_basic_function_list;
      RecyclerView basicFunctionList = rootView.findViewById(id);
      if (basicFunctionList == null) {
        break missingId;
      }

      id = ResourceIds.IdRes.ssu_tools_marketing_list;
      RecyclerView marketingList = rootView.findViewById(id);
      if (marketingList == null) {
        break missingId;
      }

      return new LayoutSsuToolsBinding((LinearLayout) rootView, toolsContainer, headerLogo,
          basicFunctionList, marketingList);
    }
    // For example, if ssu_tools_marketing_list is absent, the first two lookups pass, id holds the
    // marketing list id, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
