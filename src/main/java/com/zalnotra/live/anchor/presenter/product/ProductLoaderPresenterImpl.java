/*
 * Backs a product picker. init reads the already-selected products, the max count, the live uuid
 * and the source module from the launching intent. loadCategories fetches shop categories for the
 * view. initLoad and loadMore page products for a category 20 at a time, accumulating them in that
 * category's items list. search resets the current category and reloads it with a keyword. The
 * selection is an insertion-ordered set capped at maxCount, and each change reports the count to
 * the view. doneSelection returns the selection as a list.
 */
package com.zalnotra.live.anchor.presenter.product;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.live.anchor.model.ProductCategoryItem;
import com.zalnotra.live.anchor.model.ProductItem;
import com.zalnotra.live.anchor.network.LiveNetService;
import com.zalnotra.live.anchor.network.Request;
import com.zalnotra.live.anchor.view.product.IProductLoaderView;
import com.zalnotra.android.compat.network.LazAbsRemoteListener;
import com.zalnotra.android.feedgenerator.base.network.LazMtopRequest;
import com.zalnotra.live.slimadapter.SlimAdapter;

import lib.lazlive.anchor.core.presenter.BasePresenter;
import lib.lazlive.anchor.support.network.RemoteRequest;
import lib.lazlive.anchor.support.track.Tracker;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

public class ProductLoaderPresenterImpl extends BasePresenter<IProductLoaderView> implements IProductLoaderPresenter {

    private List<ProductCategoryItem> categories = new ArrayList<>();

    /**
     * Insertion order is kept, and duplicates are decided by ProductItem equals and hashCode.
     */
    private LinkedHashSet<ProductItem> selectedItems = new LinkedHashSet<>();

    /**
     * Filled by addAdapter. setItems refreshes all of them, while search touches only index 0.
     */
    private ArrayList<SlimAdapter> adapters = new ArrayList<>();

    private ProductCategoryItem categoryItem;

    private String liveUuid;

    /**
     * Defaults to -1 when the intent lacks KEY_MAX_COUNT. With -1, size < maxCount is false, so
     * addSelected always refuses.
     */
    private int maxCount;

    /**
     * search keyword
     */
    private String keyword;

    private boolean fromLive = true;

    public ProductLoaderPresenterImpl(@NonNull IProductLoaderView view) {
        super(view);
    }

    @Override
    public void init(Activity activity) {
        // The parcelable list is preferred. The JSON string extra is read only when that list is
        // null or empty.
        List<ProductItem> items = activity.getIntent().getParcelableArrayListExtra("KEY_PRODUCT_SELECTED_SET");
        fromLive = activity.getIntent().getBooleanExtra("KEY_FROM_LIVE_MODULE", true);
        if (items == null || items.isEmpty()) {
            String itemsStr = activity.getIntent().getStringExtra("KEY_PRODUCT_SELECTED_SET_STR");
            if (!TextUtils.isEmpty(itemsStr)) {
                items = JSON.parseArray(itemsStr, ProductItem.class);
            }
        }

        // A local is used here, so the count update below already sees the intent's limit before
        // the field is assigned.
        int maxCount = activity.getIntent().getIntExtra("KEY_MAX_COUNT", -1);

        if (items != null) {
            selectedItems.addAll(items);
            getView().onUpdateCurrentCount(items.size(), maxCount);
        }

        this.liveUuid = activity.getIntent().getStringExtra("KEY_LIVEUUID");

        this.maxCount = maxCount;
    }

    @Override
    public void addAdapter(SlimAdapter adapter) {
        adapters.add(adapter);
    }

    @Override
    public String getLiveUuid() {
        return liveUuid;
    }

    /**
     * Items whose selected flag is true are never added or removed here; isSelectable mirrors that
     * test. Returns true whenever there was room, even if the set already held the item and did
     * not change. With maxCount 5 and 5 items chosen, it returns false.
     */
    @Override
    public boolean addSelected(ProductItem item) {
        if (item.selected) return false;
        if (selectedItems.size() < maxCount) {
            selectedItems.add(item);
            getView().onUpdateCurrentCount(selectedItems.size(), maxCount);
            return true;
        }
        return false;
    }

    @Override
    public LinkedHashSet<ProductItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public boolean isSelectable(ProductItem item) {
        return !item.selected;
    }

    @Override
    public void removeSelected(ProductItem item) {
        if (item.selected) return;

        selectedItems.remove(item);
        getView().onUpdateCurrentCount(selectedItems.size(), maxCount);
    }

    @Override
    public List<SlimAdapter> getAdapters() {
        return adapters;
    }

    @Override
    public void setCategoryItem(ProductCategoryItem categoryItem) {
        this.categoryItem = categoryItem;
    }

    @Override
    public void initLoad(ProductCategoryItem categoryItem, OnLoadedProducts onLoadedProductsListener) {
        if (categoryItem != null) {
            // The test is "search".endsWith(name), so any suffix of "search", such as "search" or
            // "ch", combined with id -1 skips loading. Cached items are reused, and hasMore is
            // assumed when at least 20 are cached.
            if ("search".endsWith(categoryItem.name) && categoryItem.id == -1) {
                onLoadedProductsListener.doNothing();
            } else if (categoryItem.items.size() > 0) {
                onLoadedProductsListener.onLoaded(categoryItem.items, categoryItem.items.size() >= 20);
            } else {
                loadMore(categoryItem, onLoadedProductsListener);
            }
        }
    }

    @Override
    public void loadMore(ProductCategoryItem categoryItem, OnLoadedProducts onLoadedProductsListener) {
        // The page is derived from the cached count. For example, 40 cached gives page 41/20 =
        // 40/20 + 1 = 3, and 25 cached gives page 2, which overlaps earlier items. The contains
        // filter drops those repeats. hasMore is true only when at least 20 new unique items
        // arrived.
        LiveNetService.queryProducts(categoryItem.id, categoryItem.items.size() / 20 + 1, 20, liveUuid, keyword, new Request.NetworkListener() {
            @Override
            public void onSuccess(JSONObject response) {
                List<ProductItem> items = JSON.parseArray(response.getJSONArray("data").toJSONString(), ProductItem.class);

                List<ProductItem> tmpItems = new ArrayList<>();

                for (ProductItem item : items) {
                    if (!categoryItem.items.contains(item)) {
                        tmpItems.add(item);
                    }
                }
                categoryItem.items.addAll(tmpItems);

                onLoadedProductsListener.onLoaded(tmpItems, tmpItems.size() >= 20);
            }

            @Override
            public void onFailure() {
                onLoadedProductsListener.onError();
            }
        });
    }

    @Override
    public void loadCategories(String liveUuid) {
        // A session-sensitive mtop call. On success, the category list is replaced wholesale
        // before the view is notified.
        LazMtopRequest request = new LazMtopRequest("mtop.lazada.live.shopcategory", "1.0");
        request.sessionSensitive = true;

        JSONObject param = new JSONObject();
        param.put("liveUuid", liveUuid);
        request.requestParams = param;

        new RemoteRequest(request, new LazAbsRemoteListener() {
            @Override
            public void onResultError(MtopResponse response, String msg) {
                getView().onLoadCategoriesFaild();
            }

            @Override
            public void onResultSuccess(JSONObject response) {

                List<ProductCategoryItem> tmp = JSON.parseArray(response.getJSONArray("data").toJSONString(), ProductCategoryItem.class);

                categories.clear();
                categories.addAll(tmp);

                getView().onCategoriesLoaded(categories);
            }
        }).execute();
    }

    @Override
    public ProductCategoryItem getCategoryItem() {
        return categoryItem;
    }

    /**
     * Replaces the whole selection and refreshes every registered adapter, so item states redraw.
     */
    @Override
    public void setItems(List<ProductItem> items) {
        selectedItems.clear();
        selectedItems.addAll(items);
        getView().onUpdateCurrentCount(items.size(), maxCount);
        for (int i = 0; i < adapters.size(); i++) {
            adapters.get(i).notifyDataSetChanged();
        }

    }

    @Override
    public boolean isFromLive() {
        return fromLive;
    }

    @Override
    public void search(String keyword, OnLoadedProducts onSearchedProduct) {
        // Repeating the last keyword only calls doNothing. A null keyword on the first search,
        // with nothing stored yet, still proceeds.
        if (this.keyword != null) {
            if (this.keyword.equals(keyword)) {
                //no need to reload;
                if (onSearchedProduct!= null) {
                    onSearchedProduct.doNothing();
                }
                return;
            }
        }

        Tracker.trackEvent("lazlive_anchor_product_search", Tracker.PAGE_PRODUCT, null);

        // Stored before loadMore, which sends it with the request.
        this.keyword = keyword;
        if (adapters.size() > 0 && adapters.get(0) != null) {
            if (categoryItem != null) {
                // Clearing the cached items restarts paging at page 0/20 + 1 = 1.
                categoryItem.items.clear();
            }
            adapters.get(0).n(null);
        }
        // With no current category, only the keyword is stored; it is used by the next loadMore.
        if (categoryItem != null) {
            loadMore(categoryItem, onSearchedProduct);
        }
    }

    @Override
    public void doneSelection() {
        // Passes a new list in selection order, so the view does not hold the live set.
        getView().onResult(new ArrayList<>(selectedItems));
    }

    @Override
    public int getMaxCount() {
        return maxCount;
    }
}
