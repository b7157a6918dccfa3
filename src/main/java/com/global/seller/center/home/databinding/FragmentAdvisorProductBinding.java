/*
 * Holds typed references to the views of the advisor product fragment layout, so callers skip
 * repeated lookups. Callers get an instance from inflate, which builds the layout and passes its
 * root to bind, or they call bind directly on a view tree that is already inflated. bind looks up
 * each required child by id in a fixed order and wraps the nested popup-tip view in its own
 * binding. Only then does it build the instance; if any lookup returns null it throws, and no
 * instance is created. All references are final and set once in the private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.home.advisor.widget.AdvisorProductSearchBar;
import com.global.seller.center.home.advisor.widget.ChartChooseView;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;

/**
 * Every public field is non-null once construction succeeds, because bind will not construct while
 * any lookup came back null. Most fields drop the advisor_product_ prefix of their ids, so
 * listHeadNo maps to advisor_product_list_head_no.
 */
public final class FragmentAdvisorProductBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to RelativeLayout, so the layout's top element
   * must be one.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout chooseSortLayout;

  @NonNull
  public final ChartChooseView dayRangeChoose;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final LinearLayout listHead;

  @NonNull
  public final TextView listHeadLastline;

  @NonNull
  public final TextView listHeadName;

  @NonNull
  public final TextView listHeadNo;

  @NonNull
  public final CoPullToRefreshView listRefreshView;

  @NonNull
  public final AdvisorProductSearchBar searchView;

  @NonNull
  public final TextView sortTypeChooseTv;

  @NonNull
  public final CommonTabLayout subTab;

  @NonNull
  public final LinearLayout subTabLayout;

  @NonNull
  public final ImageView subTabLeftArrow;

  @NonNull
  public final ImageView subTabRightArrow;

  @NonNull
  public final LinearLayout tipLayout;

  /**
   * Found under dash_board_detail_chart_tip_title, not under the advisor_product_ prefix that most
   * fields share.
   */
  @NonNull
  public final TextView chartTipTitle;

  /**
   * Found under product_advisor_chart_tip_img.
   */
  @NonNull
  public final ImageView chartTipImg;

  /**
   * Not a view but a nested binding, built by LayoutPopupTipBinding.bind from the view with id
   * product_page_tip_window; the popup's children are reached through this field.
   */
  @NonNull
  public final LayoutPopupTipBinding tipWindow;

  /**
   * Private, so instances come only from bind after every lookup succeeded. The parameters are in
   * the same order as the lookups in bind, which keeps the positional call there aligned.
   */
  private FragmentAdvisorProductBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout advisorProductChooseSortLayout,
      @NonNull ChartChooseView advisorProductDayRangeChoose,
      @NonNull RecyclerView advisorProductList, @NonNull LinearLayout advisorProductListHead,
      @NonNull TextView advisorProductListHeadLastline,
      @NonNull TextView advisorProductListHeadName, @NonNull TextView advisorProductListHeadNo,
      @NonNull CoPullToRefreshView advisorProductListRefreshView,
      @NonNull AdvisorProductSearchBar advisorProductSearchView,
      @NonNull TextView advisorProductSortTypeChooseTv, @NonNull CommonTabLayout advisorProductSubTab,
      @NonNull LinearLayout advisorProductSubTabLayout,
      @NonNull ImageView advisorProductSubTabLeftArrow,
      @NonNull ImageView advisorProductSubTabRightArrow,
      @NonNull LinearLayout advisorProductTipLayout,
      @NonNull TextView dashBoardDetailChartTipTitle, @NonNull ImageView productAdvisorChartTipImg,
      @NonNull LayoutPopupTipBinding productPageTipWindow) {
    this.rootView = rootView;
    this.chooseSortLayout = advisorProductChooseSortLayout;
    this.dayRangeChoose = advisorProductDayRangeChoose;
    this.productList = advisorProductList;
    this.listHead = advisorProductListHead;
    this.listHeadLastline = advisorProductListHeadLastline;
    this.listHeadName = advisorProductListHeadName;
    this.listHeadNo = advisorProductListHeadNo;
    this.listRefreshView = advisorProductListRefreshView;
    this.searchView = advisorProductSearchView;
    this.sortTypeChooseTv = advisorProductSortTypeChooseTv;
    this.subTab = advisorProductSubTab;
    this.subTabLayout = advisorProductSubTabLayout;
    this.subTabLeftArrow = advisorProductSubTabLeftArrow;
    this.subTabRightArrow = advisorProductSubTabRightArrow;
    this.tipLayout = advisorProductTipLayout;
    this.chartTipTitle = dashBoardDetailChartTipTitle;
    this.chartTipImg = productAdvisorChartTipImg;
    this.tipWindow = productPageTipWindow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvisorProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached; the
    // caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvisorProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can build layout params for
    // the root from it without adding the root. When parent is null, no such params are made.
    View root = inflater.inflate(ResourceIds.LayoutRes2.fragment_advisor_product, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvisorProductBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that failed.
      // For example, if only advisor_product_list is absent, the first two lookups pass and the
      // error names that id.
      id = ResourceIds.IdRes2.advisor_product_choose_sort_layout;
      LinearLayout advisorProductChooseSortLayout = rootView.findViewById(id);
      if (advisorProductChooseSortLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_day_range_choose;
      ChartChooseView advisorProductDayRangeChoose = rootView.findViewById(id);
      if (advisorProductDayRangeChoose == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_list;
      RecyclerView advisorProductList = rootView.findViewById(id);
      if (advisorProductList == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_list_head;
      LinearLayout advisorProductListHead = rootView.findViewById(id);
      if (advisorProductListHead == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_list_head_lastline;
      TextView advisorProductListHeadLastline = rootView.findViewById(id);
      if (advisorProductListHeadLastline == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_list_head_name;
      TextView advisorProductListHeadName = rootView.findViewById(id);
      if (advisorProductListHeadName == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_list_head_no;
      TextView advisorProductListHeadNo = rootView.findViewById(id);
      if (advisorProductListHeadNo == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_list_refresh_view;
      CoPullToRefreshView advisorProductListRefreshView = rootView.findViewById(id);
      if (advisorProductListRefreshView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_search_view;
      AdvisorProductSearchBar advisorProductSearchView = rootView.findViewById(id);
      if (advisorProductSearchView == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_sort_type_choose_tv;
      TextView advisorProductSortTypeChooseTv = rootView.findViewById(id);
      if (advisorProductSortTypeChooseTv == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_sub_tab;
      CommonTabLayout advisorProductSubTab = rootView.findViewById(id);
      if (advisorProductSubTab == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_sub_tab_layout;
      LinearLayout advisorProductSubTabLayout = rootView.findViewById(id);
      if (advisorProductSubTabLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_sub_tab_left_arrow;
      ImageView advisorProductSubTabLeftArrow = rootView.findViewById(id);
      if (advisorProductSubTabLeftArrow == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_sub_tab_right_arrow;
      ImageView advisorProductSubTabRightArrow = rootView.findViewById(id);
      if (advisorProductSubTabRightArrow == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.advisor_product_tip_layout;
      LinearLayout advisorProductTipLayout = rootView.findViewById(id);
      if (advisorProductTipLayout == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.dash_board_detail_chart_tip_title;
      TextView dashBoardDetailChartTipTitle = rootView.findViewById(id);
      if (dashBoardDetailChartTipTitle == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.product_advisor_chart_tip_img;
      ImageView productAdvisorChartTipImg = rootView.findViewById(id);
      if (productAdvisorChartTipImg == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.product_page_tip_window;
      // Looked up as a plain View because only the nested binding knows the children of the
      // included popup layout.
      View productPageTipWindow = rootView.findViewById(id);
      if (productPageTipWindow == null) {
        break missingId;
      }
      // The nested bind runs after the null check, so it always receives a non-null view.
      LayoutPopupTipBinding tipWindow = LayoutPopupTipBinding.bind(productPageTipWindow);

      // The RelativeLayout cast happens only here, after all lookups. A wrong root type therefore
      // shows up as a ClassCastException rather than as the missing-view error.
      return new FragmentAdvisorProductBinding((RelativeLayout) rootView,
          advisorProductChooseSortLayout, advisorProductDayRangeChoose, advisorProductList,
          advisorProductListHead, advisorProductListHeadLastline, advisorProductListHeadName,
          advisorProductListHeadNo, advisorProductListRefreshView, advisorProductSearchView,
          advisorProductSortTypeChooseTv, advisorProductSubTab, advisorProductSubTabLayout,
          advisorProductSubTabLeftArrow, advisorProductSubTabRightArrow, advisorProductTipLayout,
          dashBoardDetailChartTipTitle, productAdvisorChartTipImg, tipWindow);
    }
    // Reached only through a break. getResourceName turns the failing id into its resource name
    // for the message, and only the first missing view is reported even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps the @NonNull result of bind and of both
    // inflate methods.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
