/*
 * Binds the voucher list detail layout. Its LinearLayout root holds an add-products TextView, a
 * CampaignCategoryView sub tab, an empty-state view, the voucher RecyclerView and its
 * CoPullToRefreshView. Both inflate overloads lead into bind, which checks five IDs in order and
 * throws on the first one missing. The empty-state view is wrapped in its own
 * CampaignNoDataBinding, so callers reach it through that binding rather than as a raw View.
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
import com.global.seller.center.home.campaign.widget.CampaignCategoryView;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

public final class FragmentVoucherListDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addProductsText;

  @NonNull
  public final CampaignCategoryView subTab;

  @NonNull
  public final CampaignNoDataBinding emptyView;

  @NonNull
  public final RecyclerView voucherList;

  @NonNull
  public final CoPullToRefreshView voucherListRefresh;

  /**
   * The public field names differ from the layout IDs. campaign_detail_product_add_products
   * becomes addProductsText, campaign_detail_product_sub_tab becomes subTab and
   * package_discount_exception_view becomes emptyView.
   */
  private FragmentVoucherListDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView campaignDetailProductAddProducts,
      @NonNull CampaignCategoryView campaignDetailProductSubTab,
      @NonNull CampaignNoDataBinding packageDiscountExceptionView,
      @NonNull RecyclerView voucherList, @NonNull CoPullToRefreshView voucherListRefresh) {
    this.rootView = rootView;
    this.addProductsText = campaignDetailProductAddProducts;
    this.subTab = campaignDetailProductSubTab;
    this.emptyView = packageDiscountExceptionView;
    this.voucherList = voucherList;
    this.voucherListRefresh = voucherListRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVoucherListDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVoucherListDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a given parent only lends layout params. The optional addView that
    // follows needs a non-null parent.
    View root = inflater.inflate(ResourceIds.LayoutRes2.fragment_voucher_list_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVoucherListDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.IdRes2.campaign_detail_product_add_products;
      TextView campaignDetailProductAddProducts = rootView.findViewById(id);
      if (campaignDetailProductAddProducts == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.campaign_detail_product_sub_tab;
      CampaignCategoryView campaignDetailProductSubTab = rootView.findViewById(id);
      if (campaignDetailProductSubTab == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.package_discount_exception_view;
      // This is fetched as a plain View because it becomes the root of a nested
      // CampaignNoDataBinding. The null check comes before the nested bind so a missing view is
      // reported under this ID.
      View packageDiscountExceptionView = rootView.findViewById(id);
      if (packageDiscountExceptionView == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged, before voucher_list and
      // voucher_list_refresh are even checked.
      CampaignNoDataBinding binding_packageDiscountExceptionView = CampaignNoDataBinding.bind(packageDiscountExceptionView);

      id = ResourceIds.IdRes2.voucher_list;
      RecyclerView voucherList = rootView.findViewById(id);
      if (voucherList == null) {
        break missingId;
      }

      id = ResourceIds.IdRes2.voucher_list_refresh;
      // Here the refresh view is a child found by ID, not the root. The root is cast to
      // LinearLayout instead.
      CoPullToRefreshView voucherListRefresh = rootView.findViewById(id);
      if (voucherListRefresh == null) {
        break missingId;
      }

      return new FragmentVoucherListDetailBinding((LinearLayout) rootView,
          campaignDetailProductAddProducts, campaignDetailProductSubTab,
          binding_packageDiscountExceptionView, voucherList, voucherListRefresh);
    }
    // For example, if every earlier view exists but voucher_list_refresh does not, id still holds
    // voucher_list_refresh and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
