/*
 * Lists the products of one category in a scrolling list that fetches 20 items per page and lets
 * the user tick products into a selection. The selection lives in a view model shared across the
 * activity. The list holds the category's own item list, so every fetch or reset changes the data
 * the adapter shows. Reaching the end of the list while idle asks for the next page from the buyer
 * or seller service. A new search text clears the list and starts over, and a generation counter
 * drops replies from requests made before that.
 */
package com.zalnotra.android.videoproduction.abilities.extend.product;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.extend.vm.ProductItemViewModel;
import com.zalnotra.android.videoproduction.model.ProductCategoryItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.network.NetService;
import com.zalnotra.android.videoproduction.network.Request;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Purpose:分类页面
 */

public class ProductSelectorPageFragment extends LazLoadingFragment implements Request.NetworkListener {

  /**
   * Page size used both when asking for a page and when deciding that the last page was reached.
   */
  public static final int DEFAULT_PAGE_SIZE = 20;
  public static final int LIST_VIEW_TYPE_PRODUCT = 1;
  public static final int LIST_VIEW_TYPE_LOADMORE = 2;

  private View mEmptyView;
  private ProductCategoryItem category;
  private RecyclerView mRecyclerView;
  private ProductListAdapter mProductListAdapter;
  private String mSearchText;
  private ProductItemViewModel productItemViewModel;
  /**
   * Becomes true when a page returns fewer than DEFAULT_PAGE_SIZE items. It stops further loading
   * and hides the footer row.
   */
  private boolean isHasNoMoreData = false;
  /**
   * Stays true from sending a request until its reply is handled, so scrolling cannot start a
   * second request in the meantime.
   */
  private boolean isLoadingData = false;
  /**
   * Incremented on each search change. A reply is handled only if this still equals the value
   * captured when its request was sent.
   */
  private int mRequestGeneration = 0;

  @Override
  public boolean isAddLoadingView() {
    return true;
  }

  private void initLoad() {
    // The search tab (id -1) sends no request here. Its first load comes from setSearchText.
    if ("search".endsWith(category.name) && category.id == -1) {
      // 搜索tab 默认不加载数据
      setLoadingState(LoadingState.END_STATE);
    } else if (category.items.size() > 0) {
      setLoadingState(LoadingState.END_STATE);
      isHasNoMoreData = category.items.size() < DEFAULT_PAGE_SIZE;
      mProductListAdapter.setHasNoMoreData(isHasNoMoreData);
      mProductListAdapter.notifyDataSetChanged();
    } else {
      loadMoreData();
    }
  }

  private void loadMoreData() {
    isLoadingData = true;
    // Captured so the callbacks below can tell whether setSearchText ran after this request was
    // sent.
    final int generation = mRequestGeneration;
    Request.NetworkListener listener = new Request.NetworkListener() {
      @Override
      public void onFailure(MtopResponse mtopResponse, String specificMsg) {
        if (generation == mRequestGeneration) {
          ProductSelectorPageFragment.this.onFailure(mtopResponse, specificMsg);
        }
      }

      @Override
      public void onSuccess(JSONObject response) {
        if (generation == mRequestGeneration) {
          ProductSelectorPageFragment.this.onSuccess(response);
        }
      }
    };
    if (LazVideoSDKRuntime.getInstance().isInLazadaBuyer()) {
      // Buyer
      NetService
          .loadProductSelectorDataForBuyer(category.id, category.items.size() / DEFAULT_PAGE_SIZE + 1,
              DEFAULT_PAGE_SIZE, mSearchText, listener);
    } else {
      // Seller
      long shopId = LazVideoSDKRuntime.getInstance().getIVideoSDKRuntimeProvider().getShopId();
      NetService.loadProductSelectorDataForSeller(shopId, category.id, category.items.size() / DEFAULT_PAGE_SIZE + 1,
          DEFAULT_PAGE_SIZE, mSearchText, listener);
    }
  }

  public static ProductSelectorPageFragment newInstance(ProductCategoryItem category) {
    ProductSelectorPageFragment fragment = new ProductSelectorPageFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(category.getClass().getSimpleName(), category);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_product_selector_layout;
  }

  public ProductListAdapter getProductListAdapter() {
    return mProductListAdapter;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Bundle bundle = getArguments();
    // Read with the same key that newInstance uses, which is the category class's simple name.
    category = bundle.getParcelable(ProductCategoryItem.class.getSimpleName());
    if (category == null) {
      // The adapter is left null in this case and nothing is loaded.
      mEmptyView.setVisibility(View.VISIBLE);
      return;
    }
    // Scoped to the activity, so every category page reads and writes the same selection.
    productItemViewModel = ViewModelProviders.of(getActivity()).get(ProductItemViewModel.class);
    // The adapter keeps a reference to category.items, not a copy. Code that changes that list
    // must notify the adapter afterwards.
    mProductListAdapter = new ProductListAdapter(category.items, productItemViewModel);
    mRecyclerView.setAdapter(mProductListAdapter);
    // Shown first. initLoad may switch it to the end state right away.
    setLoadingState(LoadingState.LOADING_STATE);
    initLoad();
  }

  @Override
  public void onContentViewCreated(View contentView) {
    super.onContentViewCreated(contentView);
    mEmptyView = contentView.findViewById(R.id.emptyView);
    mRecyclerView = contentView.findViewById(R.id.recyclerView);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
          int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
          // Fires only when the final row is fully visible. With 20 items and a footer, the count
          // is 21 and the last position is 20.
          if (lastPosition + 1 == mProductListAdapter.getItemCount()) {
            if (!isHasNoMoreData && !isLoadingData) {
              loadMoreData();
            }
          }
        }
      }
    });
  }

  @Override
  public void onFailure(MtopResponse mtopResponse, String specificMsg) {
    // Clearing the flag lets a later scroll to the end retry the same page.
    isLoadingData = false;
    setLoadingState(LoadingState.FAIL_STATE);
  }

  @Override
  public void onSuccess(JSONObject response) {
    isLoadingData = false;
    setLoadingState(LoadingState.END_STATE);
    JSONArray jsonArray = response.getJSONArray("data");
    List<ProductItem> productItemList = JSON.parseArray(jsonArray.toJSONString(), ProductItem.class);
    List<ProductItem> filterList = new ArrayList<>();
    for (ProductItem item : productItemList) {
      // Items the list already holds, as judged by List.contains, are skipped so they are not
      // shown twice.
      if (!category.items.contains(item)) {
        filterList.add(item);
      }
    }
    // Counted before filtering, e.g. 20 returned with 5 repeats is still a full page, so paging
    // continues.
    isHasNoMoreData = productItemList.size() < DEFAULT_PAGE_SIZE;
    mProductListAdapter.setHasNoMoreData(isHasNoMoreData);
    category.items.addAll(filterList);
    // If nothing has loaded in total, the empty view is shown and the adapter is not notified.
    if (category.items.isEmpty()) {
      mEmptyView.setVisibility(View.VISIBLE);
    } else {
      mEmptyView.setVisibility(View.GONE);
      mProductListAdapter.notifyDataSetChanged();
    }
  }

  public void setSearchText(String text) {
    // The same text, including null compared with null, changes nothing and sends no request.
    if (TextUtils.equals(text, mSearchText)) {
      return;
    }
    mSearchText = text;
    // Raising the generation makes the callbacks of any request still in flight ignore their
    // replies.
    mRequestGeneration++;
    // Clearing the list also resets the page number computed in loadMoreData back to 1.
    category.items.clear();
    mProductListAdapter.notifyDataSetChanged();
    loadMoreData();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Rebinds the rows when the tab becomes visible, so the checkboxes show selections made on
    // other tabs.
    if (isVisibleToUser) {
      if (mProductListAdapter != null) {
        mProductListAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Displays one row per product and, while more pages may exist, adds one footer row that shows a
   * loading animation.
   */
  public static class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ProductItem> productItems;
    private ProductItemViewModel productItemViewModel;
    private boolean isHasNoMoreData;

    public ProductListAdapter(List<ProductItem> productItems, ProductItemViewModel viewModel) {
      this.productItems = productItems;
      this.productItemViewModel = viewModel;
    }

    @Override
    public int getItemCount() {
      // The footer is left out when the last page is reached or when the list is empty, so an
      // empty list has zero rows.
      if (isHasNoMoreData || productItems.isEmpty()) {
        return productItems.size();
      } else {
        return productItems.size() + 1;  //增加底部加载view
      }

    }

    @Override
    public int getItemViewType(int position) {
      // Only the position just past the last product is the footer, and only while more data may
      // come.
      if (isHasNoMoreData || position != productItems.size()) {
        return LIST_VIEW_TYPE_PRODUCT;
      } else {
        return LIST_VIEW_TYPE_LOADMORE;
      }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
      // Footer rows have no data to bind.
      if (holder instanceof ProductItemViewHolder) {
        final ProductItem productItem = productItems.get(position);
        ProductItemViewHolder itemHolder = (ProductItemViewHolder) holder;
        itemHolder.title.setText(productItem.title);
        // The discounted price is shown when it is set. Otherwise the regular price is shown.
        if (!TextUtils.isEmpty(productItem.discountPriceFormatted)){
          itemHolder.price.setText(productItem.discountPriceFormatted);
        }else {
          itemHolder.price.setText(productItem.priceFormatted);
        }
        itemHolder.image.setImageUrl(productItem.imageUrl);
        // Detached before setChecked so that a recycled holder's listener does not react to the
        // state being restored for the new item.
        itemHolder.checkBox.setOnCheckedChangeListener(null);
        // Checked only if the shared selection holds this product. A null selection means nothing
        // is checked.
        itemHolder.checkBox
            .setChecked(productItemViewModel.getSelectItems().getValue() != null && productItemViewModel.getSelectItems()
                .getValue().contains(productItem));
        itemHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
              // At most the max count of items can be selected. Unchecking here runs this listener again with
              // isChecked false, which calls removeSelectItem for an item that was not added.
              if (productItemViewModel.getSelectItems().getValue() != null && productItemViewModel.getSelectItems()
                  .getValue().size() >= productItemViewModel.getIntMaxCount()) {
                productItemViewModel.getShowTips().setValue(true);
                buttonView.setChecked(false);
              } else {
                productItemViewModel.addSelectItem(productItem);
              }
            } else {
              productItemViewModel.removeSelectItem(productItem);
            }
          }
        });
      }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      View view;
      if (viewType == LIST_VIEW_TYPE_LOADMORE) {
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_product_load_more_layout, parent, false);
        holder = new LoadMoreViewHolder(view);
      } else {
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_video_product_selector_layout, parent, false);
        holder = new ProductItemViewHolder(view);
      }
      return holder;
    }

    public class ProductItemViewHolder extends RecyclerView.ViewHolder {

      private TUrlImageView image;
      private TextView title;
      private TextView price;
      private CheckBox checkBox;

      public ProductItemViewHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.product_image);
        title = itemView.findViewById(R.id.product_title);
        price = itemView.findViewById(R.id.product_price);
        checkBox = itemView.findViewById(R.id.checkBox);

      }
    }

    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
      private LazLoadingBar lazLoadingBar;

      public LoadMoreViewHolder(@NonNull View itemView) {
        super(itemView);
        lazLoadingBar = itemView.findViewById(R.id.loading_bar);
        // The animation runs only while the footer is attached to the window. Exceptions from the
        // bar are printed and not rethrown.
        lazLoadingBar.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
          @Override
          public void onViewAttachedToWindow(View v) {
            try {
              lazLoadingBar.startLoadingAnimaton();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onViewDetachedFromWindow(View v) {
            try {
              lazLoadingBar.stopLoadingAnimation();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });

      }
    }

    /**
     * Takes effect on the row count only after the caller notifies the adapter.
     */
    public void setHasNoMoreData(boolean isHasNoMoreData) {
      this.isHasNoMoreData = isHasNoMoreData;
    }
  }
}
