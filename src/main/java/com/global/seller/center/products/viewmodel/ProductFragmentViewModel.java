/*
 * Backs a product list screen: loadProducts builds a paged, optionally searched and sorted query,
 * sends it through the inherited repository and posts the outcome to productListData.
 * requestOptRender fetches the form for a per-product operation and posts it to renderData;
 * submitOperation submits an operation and posts the result to optResultData. Each network
 * callback first reports the outcome through ProductNavigator tracking, then clears the loading
 * state, then publishes. Search text reaches the query through updateSearchParams, and the flags
 * changedFromSearch and paramsChanged tell callers a reload is due until loadProducts resets them.
 */
package com.global.seller.center.products.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.global.seller.center.globalui.base.LoadingObserver;
import com.global.seller.center.middleware.net.mtop.gson.AbsCommonDataGsonMtopListener;
import com.global.seller.center.middleware.net.mtop.model.Data;
import com.global.seller.center.middleware.net.mtop.model.Extra;
import com.global.seller.center.products.beans.EditPriceSku;
import com.global.seller.center.products.beans.EditStockSku;
import com.global.seller.center.products.beans.OptRenderElementResp;
import com.global.seller.center.products.beans.OptTag;
import com.global.seller.center.products.beans.OptValue;
import com.global.seller.center.products.beans.Product;
import com.global.seller.center.products.beans.ProductResp;
import com.global.seller.center.products.beans.RejectReasonSku;
import com.global.seller.center.products.beans.Response;
import com.global.seller.center.products.beans.SearchParams;
import com.global.seller.center.products.beans.TabItem;
import com.global.seller.center.products.beans.req.AuctionBody;
import com.global.seller.center.products.beans.req.JsonBodyReq;
import com.global.seller.center.products.beans.req.OptRenderReq;
import com.global.seller.center.products.beans.req.OptReq;
import com.global.seller.center.products.beans.req.ProductReq;
import com.global.seller.center.products.utils.ProductNavigator;
import com.google.gson.reflect.TypeToken;
import com.zalnotra.android.share.api.ShareRequest;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.List;

public class ProductFragmentViewModel extends BasePagerAndroidViewModel {
    public SearchParams searchParams;
    public TabItem.Param sortParams;

    /**
     * Set by setChangedFromSearch and cleared at the start of each loadProducts call; read by
     * isDataChanged.
     */
    public boolean changedFromSearch;

    public final MutableLiveData<Response<ProductResp>> productListData = new MutableLiveData<>();
    public final MutableLiveData<Response<Product>> optResultData = new MutableLiveData<>();
    private final MutableLiveData<Response<OptRenderElementResp<?>>> renderData = new MutableLiveData<>();
    /**
     * Paging cursor from the last successful response; it is null before the first page, which
     * makes the next load start at page 1.
     */
    private ProductResp.Pagination.NextPageArgs nextPageArgs;
    public boolean searchMode;
    /**
     * Set when updateSearchParams receives a different object; cleared by clearParamsChanged, by
     * setChangedFromSearch(true) and by each loadProducts call.
     */
    public boolean paramsChanged;

    public ProductFragmentViewModel(@NonNull Application application) {
        super(application);
    }

    public void setSortParams(TabItem.Param sortParams) {
        this.sortParams = sortParams;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
    }

    public void markChangedFromSearch() {
        setChangedFromSearch(true);
    }

    /**
     * Sets changedFromSearch to true whatever the argument is; the argument only decides whether
     * paramsChanged is also cleared, and markChangedFromSearch passes true.
     */
    public void setChangedFromSearch(boolean clearChangedFromSearchState) {
        this.changedFromSearch = true;
        if (clearChangedFromSearchState) {
            clearParamsChanged();
        }
    }

    /**
     * True after a search change or when the inherited hasNoItems reports true, so a caller can
     * reload in either case.
     */
    public boolean isDataChanged() {
        return changedFromSearch || hasNoItems();
    }

    public void clearParamsChanged() {
        this.paramsChanged = false;
    }

    /**
     * Asks the server for the form of operation optId on one product; fragmentTabName is used only
     * for tracking, and the product's tab and id go into the request, so product must not be null.
     * The optId, product and position travel back in an OptTag so the observer can tell which row
     * the result belongs to.
     */
    public Disposable requestOptRender(String fragmentTabName, final String optId, final Product product, final int position) {
        final OptRenderReq body = new OptRenderReq(optId);
        body.tab = product.tab;
        body.productId = product.id;
        loadingState.setValue(true);
        return this.repository.getOptRender(body, new AbsCommonDataGsonMtopListener<OptRenderElementResp<OptValue.Sku>>() {
            @Override
            public void onError(boolean isSystem, @Nullable String retCode, @Nullable String retMsg, @Nullable Data<Void, Extra> fullData) {
                ProductNavigator.trackOptRender(searchMode, false, optId, fragmentTabName, product.id, retCode, retMsg);
                loadingState.setValue(false);
                // setValue delivers synchronously to active observers, so they see this response
                // before the value is reset to null just below; an observer that becomes active
                // later sees only null rather than a stale result, so every observer must accept
                // null.
                renderData.setValue(Response.error(isSystem, retCode, retMsg, null, new OptTag(optId, product, position)));
                // 重置状态
                renderData.setValue(null);
            }

            @Override
            public void onSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable OptRenderElementResp<OptValue.Sku> data, @Nullable Extra extra) {
                ProductNavigator.trackOptRender(searchMode, true, optId, fragmentTabName, product.id, retCode, retMsg);
                loadingState.setValue(false);
                // A success with no body is published as a non-system error, so the observer has a
                // single failure path.
                if (data != null) {
                    renderData.setValue(Response.success(retCode, retMsg, data, new OptTag(optId, product, position)));
                } else {
                    renderData.setValue(Response.error(false, retCode, retMsg, null, new OptTag(optId, product, position)));
                }
                // 重置状态
                renderData.setValue(null);
            }

            @Override
            public Type getModeType() {
                // The listener's type arguments are erased, so Gson gets the full
                // Data<OptRenderElementResp<Sku>, Extra> type built at runtime; for example optId
                // "globalLzdEditStock" yields Data<OptRenderElementResp<EditStockSku>, Extra>.
                return TypeToken.getParameterized(Data.class, getRespType(), Extra.class).getType();
            }

            private Type getRespType() {
                return TypeToken.getParameterized(OptRenderElementResp.class, getSkuType()).getType();
            }

            private Type getSkuType() {
                // Picks the Sku class Gson fills in for each operation; any optId not listed falls
                // back to the generic OptValue.Sku.
                switch (optId) {
                    case "globalDrzEditPrice":
                        return EditPriceSku.class;
                    case "globalLzdEditStock":
                        return EditStockSku.class;
                    case "lzdQcReject":
                        return RejectReasonSku.class;
                    default:
                        return OptValue.Sku.class;
                }

            }
        }).addToComposite(disposables);
    }

    /**
     * Loads one page of products for tab; refresh, or the absence of a stored cursor, starts at
     * page 1. Returns null without sending a request when in search mode with no keyword, so
     * callers must accept a null Disposable.
     */
    public Disposable loadProducts(@NonNull String tab, final boolean refresh) {
        // Both flags are cleared before the request, so a load consumes the pending change even if
        // the request later fails.
        changedFromSearch = false;
        paramsChanged = false;
        final ProductReq req = new ProductReq();
        if (searchMode) {
            // Without a keyword there is nothing to search: the loading state is closed and an
            // empty success is posted instead of querying the full list.
            if (searchParams == null || TextUtils.isEmpty(searchParams.keyword)) {
                loadingState.setValue(new LoadingObserver.LoadingState(false, refresh));
                productListData.setValue(Response.<ProductResp>success("", "", null, showError(null, true)));
                return null;
            }
            ProductReq.Filter filter = new ProductReq.Filter();
            // searchType picks which filter field holds the keyword; any value outside 0 to 3,
            // such as the -1 from SearchProductActivityViewModel.mapSearchType, sets no field and
            // sends an empty filter.
            switch (searchParams.searchType) {
                case 0:
                    filter.title = searchParams.keyword;
                    break;
                case 1:
                    filter.productId = searchParams.keyword;
                    break;
                case 2:
                    filter.sellerSku = searchParams.keyword;
                    break;
                case 3:
                    filter.shopSku = searchParams.keyword;
                    break;
            }
            req.filter = filter;
        }
        req.tab = tab;

        // Sorting is sent only once sort params are set; otherwise the request carries no table.
        if (sortParams != null) {
            ProductReq.Table table = new ProductReq.Table();
            table.sortKey = sortParams.sortKey;
            table.sortValue = sortParams.sortValue;
            req.table = table;
        }
        // Example: a first call with refresh false and no cursor gives realRefresh true and asks
        // for page 1 with 20 items; after a success that returns a cursor, a non-refresh call asks
        // for that cursor's page index and size.
        boolean realRefresh = refresh || nextPageArgs == null;
        if (realRefresh) {
            req.pagination = new ProductReq.Pagination(1, 20); // 第一页，每页20条
        } else {
            req.pagination = new ProductReq.Pagination(nextPageArgs.pageIndex, nextPageArgs.pageSize);
        }
        return this.repository.getProducts(new JsonBodyReq<>(req), new AbsCommonDataGsonMtopListener<ProductResp>() {

            @Override
            public void onError(boolean isSystem, @Nullable String retCode, @Nullable String retMsg, @Nullable Data<Void, Extra> fullData) {
                ProductNavigator.trackLoadProducts(searchMode, false, tab, sortParams, realRefresh, searchParams, retCode, retMsg);
                // The loading flag uses refresh, not realRefresh, and is always false in search
                // mode.
                loadingState.setValue(new LoadingObserver.LoadingState(false, refresh && !searchMode));
                // nextPageArgs is left unchanged here, so a later non-refresh call retries the
                // same page.
                productListData.setValue(Response.<ProductResp>error(isSystem, retCode, retMsg, null, getRenderDataOf(realRefresh, isSystem, retMsg)));
            }

            @Override
            public void onSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable ProductResp data, @Nullable Extra extra) {
                ProductNavigator.trackLoadProducts(searchMode, true, tab, sortParams, realRefresh, searchParams, retCode, retMsg);

                List<Product> list = null;
                if (data != null) {
                    if (data.table != null) {
                        list = data.table.dataSource;
                    }
                    // The cursor is updated only when a body arrives; a null body keeps the
                    // previous one.
                    nextPageArgs = data.getNextPageArgs();
                }
                loadingState.setValue(new LoadingObserver.LoadingState(false, refresh && !searchMode));
                // realRefresh, not refresh, is handed to showError together with the page's items,
                // so a load without a cursor counts as a first page.
                productListData.setValue(Response.success(retCode, retMsg, data, showError(list, realRefresh)));
            }
        }).addToComposite(disposables);
    }

    public boolean isParamsChanged() {
        return paramsChanged;
    }

    /**
     * 更新搜索参数
     *
     * @return 是否改变了
     */
    public boolean updateSearchParams(SearchParams params) {
        // Compares references only: a new SearchParams object with the same type and keyword still
        // counts as a change and sets paramsChanged, while the same object, or null twice, returns
        // false.
        if (this.searchParams == params) {
            return false;
        }
        this.searchParams = params;
        this.paramsChanged = true;
        return true;
    }

    /**
     * Submits operation optId for one product and reports on optResultData, using the same order
     * as requestOptRender: track, clear loading, publish, then reset to null. Only the shelf up
     * and shelf down operations carry a body listing the product id; other operations send a null
     * body. The Disposable is added to the composite but not returned.
     */
    public void submitOperation(String fragmentTabName, final String optId, final Product product, final int position) {
        AuctionBody body = null;
        if ("upShelfProduct".equals(optId) || "downShelfProduct".equals(optId)) {
            body = new AuctionBody();
            body.addItem(product.id);
        }
        OptReq<AuctionBody> req = new OptReq<>(optId, body);
        req.tab = product.tab;
        req.productId = product.id;
        loadingState.setValue(true);
        this.repository.submitOpt(req, new AbsCommonDataGsonMtopListener<Void>() {
            @Override
            public void onError(boolean isSystem, @Nullable String retCode, @Nullable String retMsg, @Nullable Data<Void, Extra> fullData) {
                ProductNavigator.trackSubmitOperation(searchMode, false, optId, fragmentTabName, product.id, retCode, retMsg);
                loadingState.setValue(false);
                optResultData.setValue(Response.<Product>error(isSystem, retCode, retMsg, null, new OptTag(optId, product, position)));
                // 重置状态
                optResultData.setValue(null);
            }

            @Override
            public void onSuccess(@Nullable String retCode, @Nullable String retMsg, @Nullable Void data, @Nullable Extra extra) {
                ProductNavigator.trackSubmitOperation(searchMode, true, optId, fragmentTabName, product.id, retCode, retMsg);
                loadingState.setValue(false);
                // The response has no body, so the submitted product itself is published as the
                // data.
                optResultData.setValue(Response.<Product>success(retCode, retMsg, product, new OptTag(optId, product, position)));
                // 重置状态
                optResultData.setValue(null);
            }
        }).addToComposite(disposables);
    }

    public LiveData<Response<Product>> getOptResultData() {
        return optResultData;
    }

    public LiveData<Response<ProductResp>> getProductListData() {
        return productListData;
    }

    public LiveData<Response<OptRenderElementResp<?>>> getRenderData() {
        return renderData;
    }

    public void sharePlatform(ShareRequest.SHARE_PLATFORM channel, ShareRequest.SHARE_PLATFORM platform) {
        repository.share(channel, platform);
    }
}
