/*
 * Serves the local draft product list through repository.getLocalProducts and
 * repository.operateLocalProduct. loadProducts builds a ProductReq from the tab and, in search
 * mode, a filter with one field set, then publishes the result through setItems or showError.
 * submitOperation runs one operation on a product, posts a one-shot result on optResultData and
 * removes that product's row. Both methods register their subscriptions in disposables and set
 * loadingState before publishing results.
 */
package com.global.seller.center.products.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.global.seller.center.globalui.base.LoadingObserver;
import com.global.seller.center.products.beans.OptTag;
import com.global.seller.center.products.beans.Product;
import com.global.seller.center.products.beans.ProductResp;
import com.global.seller.center.products.beans.Response;
import com.global.seller.center.products.beans.req.OptReq;
import com.global.seller.center.products.beans.req.ProductReq;
import com.global.seller.center.products.utils.ProductNavigator;

import i.a.n.e_2;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class LocalDraftProductFragmentViewModel extends ProductFragmentViewModel {

    public LocalDraftProductFragmentViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public Disposable loadProducts(@NonNull final String tab, final boolean refresh) {
        // Both flags are cleared at the start of every load, whatever its outcome.
        changedFromSearch = false;
        paramsChanged = false;
        ProductReq params = new ProductReq();
        if (searchMode) {
            // A search with no keyword makes no request: it ends loading, shows the empty
            // placeholder and returns null, so callers must accept a null Disposable.
            if (searchParams == null || TextUtils.isEmpty(searchParams.keyword)) {
                loadingState.setValue(new LoadingObserver.LoadingState(false, refresh));
                productListData.setValue(Response.success("", "", null, setItems(null, true)));
                return null;
            }

            ProductReq.Filter filter = new ProductReq.Filter();
            // searchType: 0 标题, 1 产品id, 2 seller sku, 3 shop sku
            switch (searchParams.searchType) {
                case 1:
                    filter.productId = searchParams.keyword;
                    break;
                case 2:
                    filter.sellerSku = searchParams.keyword;
                    break;
                case 3:
                    filter.shopSku = searchParams.keyword;
                    break;
                case 0:
                    filter.title = searchParams.keyword;
                    break;
            }
            params.filter = filter;
        }
        params.tab = tab;
        Disposable disposable = repository.getLocalProducts(params, new e_2<List<Product>>() {
            @Override
            public void onSuccess(List<Product> products) {
                // During a search the loading state never reports a refresh, even when refresh is
                // true.
                loadingState.setValue(new LoadingObserver.LoadingState(false, refresh && !searchMode));
                ProductResp resp = new ProductResp();
                // The product list is wrapped in a ProductResp table so that it travels as the
                // Response model.
                resp.table = new ProductResp.Table();
                resp.table.dataSource = products;
                productListData.setValue(Response.success("", "", resp, setItems(products, refresh)));
            }

            @Override
            public void onError(Throwable e) {
                Log.e("local draft", "", e);
                loadingState.setValue(new LoadingObserver.LoadingState(false, refresh && !searchMode));
                // The failure is always shown as a network error, with the exception message as
                // its text.
                productListData.setValue(Response.error(true, "", "", null, LocalDraftProductFragmentViewModel.this.showError(refresh, true, e.getMessage())));
            }
        });
        disposables.add(disposable);
        return disposable;
    }

    @Override
    public void submitOperation(final String fragmentTab, final String optId, final Product product, final int position) {
        OptReq productOptReq = new OptReq<>(optId, null);
        productOptReq.tab = product.tab;
        productOptReq.productId = product.id;

        // Here loadingState is set to a plain Boolean, unlike the LoadingState objects that
        // loadProducts uses.
        loadingState.setValue(true);
        Disposable disposable = repository.operateLocalProduct(productOptReq, new e_2<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                ProductNavigator.reportOptResult(searchMode, true, optId, fragmentTab, product.id, "", "");
                loadingState.setValue(false);
                // The result is posted and then cleared to null at once, so an observer attached
                // later does not receive the same result again; observers must ignore null.
                optResultData.setValue(Response.success("", "", product, new OptTag(optId, product, position)));
                optResultData.setValue(null);
                Response listResponse = productListData.getValue();
                // The row at position is removed and the previous response model is kept, or null
                // if no list was ever published.
                productListData.setValue(Response.success("", "", listResponse == null ? null : (ProductResp) listResponse.model, removeItemAt(position)));
            }

            @Override
            public void onError(Throwable e) {
                ProductNavigator.reportOptResult(searchMode, false, optId, fragmentTab, product.id, "", e.getMessage());
                Log.e("local draft", "", e);
                loadingState.setValue(false);
                // On failure the list is left untouched; only the OptTag identifies which product
                // and position failed.
                optResultData.setValue(Response.error(true, "", "", null, new OptTag(optId, product, position)));
                optResultData.setValue(null);
            }
        });
        disposables.add(disposable);
    }
}
