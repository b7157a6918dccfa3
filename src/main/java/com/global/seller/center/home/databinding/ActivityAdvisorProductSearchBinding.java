/*
 * Holds typed references to the views of the advisor product search layout: a back ImageView, an
 * EditText, a RecyclerView and the pull-to-refresh view around it, under a LinearLayout root.
 * inflate creates the layout and hands it to bind. bind looks each view up by id in a fixed order
 * and builds the holder only when all four are found; otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;

public final class ActivityAdvisorProductSearchBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, unlike the child views.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView advisorProductSearchBack;

  @NonNull
  public final EditText advisorProductSearchInput;

  @NonNull
  public final RecyclerView advisorProductSearchResultList;

  @NonNull
  public final CoPullToRefreshView advisorProductSearchResultListRefreshView;

  private ActivityAdvisorProductSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView advisorProductSearchBack, @NonNull EditText advisorProductSearchInput,
      @NonNull RecyclerView advisorProductSearchResultList,
      @NonNull CoPullToRefreshView advisorProductSearchResultListRefreshView) {
    this.rootView = rootView;
    this.advisorProductSearchBack = advisorProductSearchBack;
    this.advisorProductSearchInput = advisorProductSearchInput;
    this.advisorProductSearchResultList = advisorProductSearchResultList;
    this.advisorProductSearchResultListRefreshView = advisorProductSearchResultListRefreshView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvisorProductSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvisorProductSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout attributes are resolved against it; attaching
    // is done by addView below, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.activity_advisor_product_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvisorProductSearchBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // Lookups run in order. For example, if the input is missing, id holds
    // advisor_product_search_input when the block exits, and the back view found earlier is
    // discarded.
    missingId: {
      id = ResourceIds.IdRes2.advisor_product_search_back;
      ImageView advisorProductSearchBack = rootView.findViewById(id);
      if (advisorProductSearchBack == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_search_input;
      EditText advisorProductSearchInput = rootView.findViewById(id);
      if (advisorProductSearchInput == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_search_result_list;
      RecyclerView advisorProductSearchResultList = rootView.findViewById(id);
      if (advisorProductSearchResultList == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_search_result_list_refresh_view;
      CoPullToRefreshView advisorProductSearchResultListRefreshView = rootView.findViewById(id);
      if (advisorProductSearchResultListRefreshView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; another root type throws
      // ClassCastException here.
      return new ActivityAdvisorProductSearchBinding((LinearLayout) rootView, advisorProductSearchBack,
          advisorProductSearchInput, advisorProductSearchResultList,
          advisorProductSearchResultListRefreshView);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
