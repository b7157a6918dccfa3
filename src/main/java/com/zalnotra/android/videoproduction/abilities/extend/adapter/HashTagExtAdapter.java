/*
 * Supplies hashtags to a selector screen. It binds an activity-scoped HashTagItemViewModel,
 * forwards each LiveData change to the ObserverCallback, and fills the view model from two
 * sources. request() sends the auction ids of the products from the launching intent to the
 * hashtag service, and onSuccess() turns the reply into a selection limit and a tab with id 0.
 * getIntentData() turns hashtags returned by another screen into the current selection and a tab
 * with id -1. Each new tab goes to the view model, and also to the pager when getPageAdapter() has
 * already run.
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
import com.zalnotra.android.videoproduction.abilities.extend.hashtag.HashTagSelectorPagerAdapter;
import com.zalnotra.android.videoproduction.abilities.extend.vm.ExtViewModel;
import com.zalnotra.android.videoproduction.abilities.extend.vm.HashTagItemViewModel;
import com.zalnotra.android.videoproduction.model.HashTagCategoryItem;
import com.zalnotra.android.videoproduction.model.HashTagItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.network.NetService;
import com.zalnotra.android.videoproduction.network.Request;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class HashTagExtAdapter
    implements ExtAdapter<HashTagItem, HashTagCategoryItem>, Request.NetworkListener {
  private List<HashTagCategoryItem> categoryItems;
  private HashTagItemViewModel viewModel;
  private ArrayList<ProductItem> productItems;
  private HashTagSelectorPagerAdapter hashTagSelectorPagerAdapter;
  private Context context;

  public HashTagExtAdapter(AppCompatActivity activity,
                           ExtAdapter.ObserverCallback observerCallback) {
    context = activity.getBaseContext();
    // ViewModelProviders scopes the view model to the activity, so anything asking with the same
    // activity gets this instance, and its state outlives configuration changes.
    viewModel = ViewModelProviders.of(activity).get(HashTagItemViewModel.class);
    // Each observer is bound to the activity's lifecycle: its callback runs only while the
    // activity is at least started, and it is dropped when the activity is destroyed.
    viewModel.getCategoryItems().observe(activity, new Observer<List<HashTagCategoryItem>>() {
      @Override public void onChanged(@Nullable List<HashTagCategoryItem> o) {
        observerCallback.categoryItemsOnChanged(o);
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
    viewModel.getSelectItems().observe(activity, new Observer<ArrayList<HashTagItem>>() {
      @Override public void onChanged(@Nullable ArrayList<HashTagItem> hashTagItems) {
        observerCallback.itemOnChanged(hashTagItems);
      }
    });
    // Carries the maxSelect limit that onSuccess posts.
    viewModel.getMaxCount().observe(activity, new Observer<Integer>() {
      @Override public void onChanged(@Nullable Integer integer) {
        observerCallback.macCountChanged(integer);
      }
    });
    // Products passed in by the launching screen; this is null when the extra is absent, and then
    // request() sends nothing.
    productItems = activity.getIntent().getParcelableArrayListExtra("KEY_EXTRACT_INFO");
  }

  @Override public void addItems(ArrayList<HashTagItem> items) {
    viewModel.addSelectItems(items);
  }

  @Override public void clearItems() {
    // The selection is emptied in place and then set again through setValue, so its observers
    // are notified. The category list is kept.
    if (viewModel.getSelectItems().getValue() != null) {
      viewModel.getSelectItems().getValue().clear();
      viewModel.getSelectItems().setValue(viewModel.getSelectItems().getValue());
    }
  }

  @Override public MutableLiveData<List<HashTagCategoryItem>> getCategoryItems() {
    return viewModel.getCategoryItems();
  }

  @Override public ArrayList<HashTagItem> getIntentData(Intent data, String key) {
    final ArrayList<HashTagItem> hashtags = data.getParcelableArrayListExtra(key);
    // A missing or empty extra changes nothing, and the list, possibly null, is still returned to
    // the caller.
    if (hashtags != null && !hashtags.isEmpty()) {
      viewModel.addSelectItems(hashtags);
      // The returned hashtags get their own tab with id -1, named by the selected-tab string,
      // beside the network tab with id 0.
      HashTagCategoryItem selectPage = new HashTagCategoryItem();
      selectPage.id = -1;
      selectPage.name = context.getResources().getString(R.string.video_product_selected_tab);
      selectPage.items = hashtags;
      // The pager is updated only if getPageAdapter has created it; the view model is updated in
      // either case.
      if (hashTagSelectorPagerAdapter != null) hashTagSelectorPagerAdapter.updateCategoryItem(selectPage);
      viewModel.addCategoryItem(selectPage);
    }
    return hashtags;
  }

  @Override public PagerAdapter getPageAdapter(FragmentManager fragmentManager) {
    // Each call builds a new pager and replaces the one that later results are pushed to.
    hashTagSelectorPagerAdapter = new HashTagSelectorPagerAdapter(fragmentManager, productItems);
    return hashTagSelectorPagerAdapter;
  }

  @Override public MutableLiveData<ArrayList<HashTagItem>> getSelectItems() {
    return viewModel.getSelectItems();
  }

  @Override public ExtViewModel<HashTagItem, HashTagCategoryItem> getViewModel() {
    return viewModel;
  }

  @Override public void onSuccess(JSONObject response) {
    // A null reply, or one without a result object, leaves all state unchanged.
    if(response==null)return;
    JSONObject jsonObject = response.getJSONObject("result");
    if (jsonObject != null) {
      // getIntValue gives 0 when maxSelect is absent. postValue hands the value to the main
      // thread, so observers see it later; for example, maxSelect 3 reaches macCountChanged(3).
      int maxSelect = jsonObject.getIntValue("maxSelect");
      viewModel.getMaxCount().postValue(maxSelect);
      JSONArray themeInfos = jsonObject.getJSONArray("themeInfos");
      List<HashTagItem> hashTagItems = null;
      // Without themeInfos the tab is still added, with null items.
      if (themeInfos != null)
        hashTagItems = JSON.parseArray(themeInfos.toJSONString(), HashTagItem.class);
      HashTagCategoryItem hashTagCategoryItem = new HashTagCategoryItem();
      hashTagCategoryItem.id = 0;
      hashTagCategoryItem.items = hashTagItems;
      hashTagCategoryItem.name = context.getResources().getString(R.string.video_hash_tag_tab);
      if (hashTagSelectorPagerAdapter != null) hashTagSelectorPagerAdapter.updateCategoryItem(hashTagCategoryItem);
      viewModel.addCategoryItem(hashTagCategoryItem);
    }
  }

  @Override public void request() {
    if (productItems != null && productItems.size() > 0) {
      JSONArray pids = new JSONArray();
      // Builds the id array from each product's auctionId: products with auctionIds 123 and 456
      // give pids [123, 456].
      for (int i =0;i<productItems.size();i++){
        pids.add(Long.valueOf(productItems.get(i).auctionId));
      }
      // The endpoint depends on which side the runtime reports; when it is neither, no request is
      // sent and no callback follows.
      if (LazVideoSDKRuntime.getInstance().isInLazadaBuyer()) {
        NetService.loadHashTagSelectorDataForBuyer(pids, this);
      } else if (LazVideoSDKRuntime.getInstance().isInLazadaSeller()) {
        NetService.loadHashTagSelectorDataForSeller(pids, this);
      }
    }
  }

  /**
   * A failure raises the fail tips, so the user is told the load failed.
   */
  @Override public void onFailure(MtopResponse mtopResponse, String errorMsg) {
    viewModel.getFailTips().setValue(true);
  }
}
