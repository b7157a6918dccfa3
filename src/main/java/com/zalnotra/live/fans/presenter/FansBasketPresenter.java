/*
 * Contract for a fans-side basket presenter: initData and loadMore fetch product pages and report
 * each result through a DataCallback, next to lifecycle hooks and product actions.
 */
package com.zalnotra.live.fans.presenter;

import com.zalnotra.live.anchor.base.IPresenter;
import com.zalnotra.live.anchor.model.ProductItem;

import java.util.List;

public interface FansBasketPresenter extends IPresenter {
    void initData(DataCallback callback);

    void showBasketDetails();

    void loadMore(DataCallback callback);

    void onCreate();

    void onDestroy();

    void addProduct(ProductItem product);

    void addToCart(ProductItem product);

    void setTotalProductCount(int totalProductCount);

    public abstract class DataCallback {
        public abstract void onSuccess(List<ProductItem> products, boolean hasMore, int totalCount);

        public abstract void onFailure();

    }
}
