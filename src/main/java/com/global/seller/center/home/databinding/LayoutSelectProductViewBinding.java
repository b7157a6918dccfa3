/*
 * Binds the product selection layout: a LinearLayout root with a RecyclerView list, a
 * CoPullToRefreshView, a select-all CheckBox, the selection row and a count text view. Both
 * inflate overloads lead into bind, which looks up all five children by id in field order. When
 * every view is found it returns the binding with direct references. Otherwise it throws,
 * reporting the first missing id, so a binding never holds a null field.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;

public final class LayoutSelectProductViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RecyclerView list;

  /**
   * Assigned whatever findViewById returns for its id, so a view of another class under that id
   * throws ClassCastException in bind.
   */
  @NonNull
  public final CoPullToRefreshView refreshView;

  @NonNull
  public final CheckBox selectAll;

  @NonNull
  public final RelativeLayout selectLine;

  @NonNull
  public final TextView selectNum;

  /**
   * The argument order matches the lookup order in bind: list, refresh view, select-all, select
   * line, count.
   */
  private LayoutSelectProductViewBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView selectProductList,
      @NonNull CoPullToRefreshView selectProductListRefreshView,
      @NonNull CheckBox selectProductSelectAllBt,
      @NonNull RelativeLayout selectProductSelectLine, @NonNull TextView selectProductSelectNum) {
    this.root = rootView;
    this.list = selectProductList;
    this.refreshView = selectProductListRefreshView;
    this.selectAll = selectProductSelectAllBt;
    this.selectLine = selectProductSelectLine;
    this.selectNum = selectProductSelectNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutSelectProductViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectProductViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent for layout params but does not attach; attaching below needs a
    // non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.layout_select_product_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectProductViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Example: with the CheckBox missing, id holds select_product_select_all_bt when the break
    // runs, and the remaining two lookups are skipped.
    missingId: {
      id = ResourceIds.IdRes2.select_product_list;
      RecyclerView selectProductList = rootView.findViewById(id);
      if (selectProductList == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.select_product_list_refresh_view;
      CoPullToRefreshView selectProductListRefreshView = rootView.findViewById(id);
      if (selectProductListRefreshView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.select_product_select_all_bt;
      CheckBox selectProductSelectAllBt = rootView.findViewById(id);
      if (selectProductSelectAllBt == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.select_product_select_line;
      RelativeLayout selectProductSelectLine = rootView.findViewById(id);
      if (selectProductSelectLine == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.select_product_select_num;
      TextView selectProductSelectNum = rootView.findViewById(id);
      if (selectProductSelectNum == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutSelectProductViewBinding((LinearLayout) rootView, selectProductList,
          selectProductListRefreshView, selectProductSelectAllBt, selectProductSelectLine,
          selectProductSelectNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
