/*
 * Supplies products to a selector screen. It binds an activity-scoped ProductItemViewModel,
 * forwards its LiveData changes to the ObserverCallback, fetches categories through request(), and
 * builds a selected tab from intent results. Unlike HashTagExtAdapter it has no selection limit
 * and no input products, and request() fetches the category list for the buyer or the seller side.
 * onSuccess() pushes the returned categories into both the pager and the view model. It uses the
 * pager that getPageAdapter() creates once, so getPageAdapter() is expected to have run first.
 */
package com.zalnotra.android.videoproduction.abilities.extend.adapter;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.extend.product.ProductSelectorPagerAdapter;
import com.zalnotra.android.videoproduction.abilities.extend.vm.ExtViewModel;
import com.zalnotra.android.videoproduction.abilities.extend.vm.ProductItemViewModel;
import com.zalnotra.android.videoproduction.model.ProductCategoryItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.network.NetService;
import com.zalnotra.android.videoproduction.network.Request;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class ProductExtAdapter
    implements ExtAdapter<ProductItem, ProductCategoryItem>, Request.NetworkListener {
  private List<ProductCategoryItem> categoryItems;
  private ProductItemViewModel viewModel;
  private ProductSelectorPagerAdapter productSelectorPagerAdapter;
  private Context context;

  public ProductExtAdapter(AppCompatActivity activity,
                           @Nullable ExtAdapter.ObserverCallback observerCallback) {
    context = activity.getBaseContext();
    // The view model is shared by everything that asks with the same activity, and it survives
    // configuration changes.
    viewModel = ViewModelProviders.of(activity).get(ProductItemViewModel.class);
    viewModel.getCategoryItems().observe(activity, new Observer<List<ProductCategoryItem>>() {
      @Override
      public void onChanged(@Nullable List<ProductCategoryItem> categoryItems) {
        observerCallback.categoryItemsOnChanged(categoryItems);
      }
    });
    viewModel.getShowTips().observe(activity, new Observer<Boolean>() {
      @Override public void onChanged(@Nullable Boolean aBoolean) {
        observerCallback.showTipsOnChanged(aBoolean);
      }
    });
    viewModel.getFailTips().observe(activity, new Observer<Boolean>() {
      @Override public void onChanged(@Nullable Boolean aBoolean) {
        observerCallback.showFailToastOnChanged(aBoolean);
      }
    });
    // Unlike HashTagExtAdapter, no max-count observer is registered here.
    viewModel.getSelectItems().observe(activity, new Observer<ArrayList<ProductItem>>() {
      @Override
      public void onChanged(@Nullable ArrayList<ProductItem> productItems) {
        observerCallback.itemOnChanged(productItems);
      }
    });
  }




  @Override
  public void addItems(ArrayList<ProductItem> items) {
    viewModel.addSelectItems(items);
  }

  @Override public void clearItems() {
    if (viewModel.getSelectItems().getValue() != null) {
      viewModel.getSelectItems().getValue().clear();
      // Unlike HashTagExtAdapter, the emptied list is replaced by null, so itemOnChanged receives
      // null and getSelectItems().getValue() returns null afterwards.
      viewModel.getSelectItems().setValue(null);
    }
  }

  @Override public MutableLiveData<List<ProductCategoryItem>> getCategoryItems() {
    return viewModel.getCategoryItems();
  }

  @Override
  public ArrayList<ProductItem> getIntentData(Intent data, String key) {
    final ArrayList<ProductItem> items = data.getParcelableArrayListExtra(key);
    // Missing or empty results change nothing; the list is still returned.
    if (items != null && !items.isEmpty()) {
     viewModel.addSelectItems(items);
     // Selected products form a tab with id -1, named by the selected-tab string.
     ProductCategoryItem selectPage = new ProductCategoryItem();
     selectPage.items = items;
     selectPage.name =context.getResources().getString(R.string.video_product_selected_tab);
     selectPage.id= -1;
      if (productSelectorPagerAdapter!=null)productSelectorPagerAdapter.updateCategoryItem(selectPage);
      viewModel.addCategoryItem(selectPage);

    }
    return items;
  }

  @Override public PagerAdapter getPageAdapter(FragmentManager fragmentManager) {
    // The pager is created only once, so repeated calls return the same one that onSuccess and
    // getIntentData update.
    if(productSelectorPagerAdapter==null)
    productSelectorPagerAdapter = new ProductSelectorPagerAdapter(fragmentManager);
    return productSelectorPagerAdapter;
  }

  @Override public MutableLiveData<ArrayList<ProductItem>> getSelectItems() {
    return viewModel.getSelectItems();
  }

  @Override public ExtViewModel<ProductItem, ProductCategoryItem> getViewModel() {
    return viewModel;
  }

  @Override public void onSuccess(JSONObject response) {
    // Reads a data array of categories and parses each element into a ProductCategoryItem; a
    // two-element array gives two categories, passed to the pager and then to the view model.
    JSONArray array = response.getJSONArray("data");
    List<ProductCategoryItem> items =
        JSON.parseArray(array.toJSONString(), ProductCategoryItem.class);
    productSelectorPagerAdapter.updateCategoryItems(items);
    viewModel.addCategoryItems(items);
  }

  @Override public void request() {
    // The buyer side asks with a fixed true flag, and the seller side asks by the shop id from the
    // runtime provider; with neither side, nothing is sent.
    if (LazVideoSDKRuntime.getInstance().isInLazadaBuyer()) {
      NetService.requestCategoriesForBuyer(true, this);
    } else if (LazVideoSDKRuntime.getInstance().isInLazadaSeller()) {
      NetService.requestCategoriesForSeller(LazVideoSDKRuntime.getInstance().getIVideoSDKRuntimeProvider()
          .getShopId(), this);
    }
  }

  @Override public void onFailure(MtopResponse mtopResponse, String errorMsg) {
    // Raising the fail tips makes showFailToastOnChanged(true) run; the response and message are
    // not used.
    viewModel.getFailTips().setValue(true);
  }
}
