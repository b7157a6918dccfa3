/*
 * Binds the boost product selection layout to typed fields under a LinearLayout root: an
 * empty-state container, maximum and selected count labels, a search EditText and button, a submit
 * TextView, a SelectProductView and a LazadaTitleBar. inflate produces the root, and bind looks up
 * all eight views by id in order. It builds the holder only if each one is present and otherwise
 * throws with the first missing id. The public field names are shorter than the ids they come
 * from, so an id has to be traced through the constructor.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.campaign.widget.SelectProductView;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import app.resources.ResourceIds;

public final class ActivityBoostSelectProductBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final TextView maximumNum;

  @NonNull
  public final ImageView searchBt;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final TextView selectedNum;

  @NonNull
  public final TextView submitBt;

  @NonNull
  public final SelectProductView selectProductView;

  @NonNull
  public final LazadaTitleBar titleBar;

  /**
   * Parameters keep the id-derived names and are assigned to the shorter fields; for example
   * campaignSelectProductTitle becomes titleBar and boostSelectProductView becomes
   * selectProductView.
   */
  private ActivityBoostSelectProductBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout boostSelectProductEmptyView,
      @NonNull TextView boostSelectProductMaximumNum, @NonNull ImageView boostSelectProductSearchBt,
      @NonNull EditText boostSelectProductSearchEdit,
      @NonNull TextView boostSelectProductSelectedNum, @NonNull TextView boostSelectProductSubmitBt,
      @NonNull SelectProductView boostSelectProductView,
      @NonNull LazadaTitleBar campaignSelectProductTitle) {
    this.rootView = rootView;
    this.emptyView = boostSelectProductEmptyView;
    this.maximumNum = boostSelectProductMaximumNum;
    this.searchBt = boostSelectProductSearchBt;
    this.searchEdit = boostSelectProductSearchEdit;
    this.selectedNum = boostSelectProductSelectedNum;
    this.submitBt = boostSelectProductSubmitBt;
    this.selectProductView = boostSelectProductView;
    this.titleBar = campaignSelectProductTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoostSelectProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBoostSelectProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand with addView, so the inflater itself never attaches; a
    // true flag with a null parent fails at addView.
    View root = inflater.inflate(ResourceIds.LayoutRes2.activity_boost_select_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBoostSelectProductBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id kept for the error below.
    int id;
    // The first null lookup breaks out with id still naming that view. For example, a layout
    // lacking the submit button stops at boost_select_product_submit_bt after six checks, and the
    // views found before it are dropped.
    missingId: {
      id = ResourceIds.IdRes2.boost_select_product_empty_view;
      LinearLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.boost_select_product_maximum_num;
      TextView maximumNum = rootView.findViewById(id);
      if (maximumNum == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.boost_select_product_search_bt;
      ImageView searchBt = rootView.findViewById(id);
      if (searchBt == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.boost_select_product_search_edit;
      EditText searchEdit = rootView.findViewById(id);
      if (searchEdit == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.boost_select_product_selected_num;
      TextView selectedNum = rootView.findViewById(id);
      if (selectedNum == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.boost_select_product_submit_bt;
      TextView submitBt = rootView.findViewById(id);
      if (submitBt == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.boost_select_product_view;
      // Finding this view means its own constructor has already inflated its content and set up
      // its adapter.
      SelectProductView selectProductView = rootView.findViewById(id);
      if (selectProductView == null) {
        break missingId;
      }

      // The title bar is looked up by an id with a campaign prefix, not the boost prefix of the
      // others.
      id = ResourceIds.IdRes2.campaign_select_product_title;
      LazadaTitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a LinearLayout.
      return new ActivityBoostSelectProductBinding((LinearLayout) rootView, emptyView, maximumNum,
          searchBt, searchEdit, selectedNum, submitBt, selectProductView, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
