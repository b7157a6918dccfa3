/*
 * Shows one tab of quality-check products in a paged, pull-to-refresh list, backed by a
 * QCListViewModel that loads data and publishes results through LiveData. onCreate wires the
 * observers and starts the first loads. Each observer then updates a field or a view: query info
 * goes into the conditions bar, products into the adapter and status view, paging info into
 * pageBean, and reject reasons into a field. Every reload goes through buildQueryParams, which
 * merges the tab, seller id and page size with the sort and status filter picked in the conditions
 * bar. Item taps open a solution dialog whose actions reject, edit, deactivate or delete a
 * product, and finished actions reload the list. The PRICE_SCAM tab swaps the conditions bar for a
 * notice banner and uses its own SKU dialog.
 */
package com.global.seller.center.products.qc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.globalui.base.AbsBaseFragment;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayout;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.global.seller.center.products.qc.bean.PageBean;
import com.global.seller.center.products.qc.bean.ProductBean;
import com.global.seller.center.products.qc.bean.QueryBean;
import com.global.seller.center.products.qc.bean.SortItemBean;
import com.global.seller.center.products.qc.bean.StatusFilterItemBean;
import com.global.seller.center.products.qc.view.QCConditionsLayout;
import com.global.seller.center.products.widget.KeyNoticeView;
import com.global.seller.center.products_v2.viewmodel.QCListViewModel;
import com.global.seller.center.products_v2.viewmodel.factory.QCListViewModelFactory;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import product.ProductRepositoryImpl;

import org.json.JSONObject;
import service.ServiceLocator;

public class QCListFragment extends AbsBaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    public RecyclerView recyclerView;
    public QCProductAdapter adapter;
    public SwipyRefreshLayout refreshLayout;
    public PageBean pageBean;
    /**
     * Tab key read from the arguments. It is sent as the request type, selects the PRICE_SCAM
     * layout, and is passed to the adapter and to the reject call.
     */
    public String tab;
    /**
     * Reasons loaded from onCreate; while still null, the reject step opens nothing.
     */
    public List<String> rejectReasons;
    /**
     * True only between a bottom-swipe page request and the next list delivery; onListLoaded hands
     * it to the adapter with the list and then resets it.
     */
    public boolean loadingMore = false;

    // viewModel数据管理
    public QCListViewModel viewModel;
    // 状态搜索
    public QCConditionsLayout conditionsLayout;
    // 筛选项(状态筛选 搜索筛选)
    public SortItemBean sortItem;
    public StatusFilterItemBean statusFilter;
    public MultipleStatusView statusView;

    /**
     * Keeps the tab in the arguments Bundle, which the system restores when it recreates the
     * fragment.
     */
    public static QCListFragment newInstance(String tab) {
        QCListFragment fragment = new QCListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tab", tab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            tab = bundle.getString("tab");
        }

        // The ViewModel is scoped to this fragment, so it outlives configuration changes. The
        // observers use the fragment as owner, and LiveData delivers only once the owner is
        // started, which is after onCreateView has set up the views they touch.
        viewModel = ViewModelProviders.of(this, new QCListViewModelFactory()).get(QCListViewModel.class);
        viewModel.getQueryLiveData().observe(this, this::onQueryChanged);
        viewModel.getProductsLiveData().observe(this, this::onListLoaded);
        viewModel.getPageLiveData().observe(this, this::updatePage);
        viewModel.getRejectReasonsLiveData().observe(this, this::updateRejectReasons);
        viewModel.getRejectResultLiveData().observe(this, this::onRejectResult);
        // All three loads start here, before any view exists; their results reach the views only
        // through the observers above.
        viewModel.loadRejectReasons(tab);
        viewModel.loadQueryInfo(tab);
        viewModel.loadProducts(buildQueryParams());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qc_list, container, false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        statusView = (MultipleStatusView) view.findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(this::onRetryClick);

        KeyNoticeView noticeView = (KeyNoticeView) view.findViewById(R.id.view_info);
        conditionsLayout = (QCConditionsLayout) view.findViewById(R.id.tools_layout);
        // PRICE_SCAM has no sort or filter bar; a notice banner is shown instead, and tapping it
        // opens the notice page through the navigator service.
        if (TextUtils.equals(tab, "PRICE_SCAM")) {
            conditionsLayout.setVisibility(View.GONE);
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setData(3, getString(R.string.global_products_qc_pricescambanner), Integer.MAX_VALUE);
            noticeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ServiceLocator.getInstance().getService(INavigatorService.class)
                            .navigate(QCListFragment.this.getContext(), QCUtils.getNoticeUrl());
                }
            });
        } else {
            noticeView.setVisibility(View.GONE);
        }

        // Each pick replaces the stored sort or filter and triggers a fresh load from
        // buildQueryParams, which carries no page number.
        conditionsLayout.setSortSelectListener(new QCConditionsLayout.OnSortSelectListener() {
            @Override
            public void onSortSelected(SortItemBean sort) {
                QCListFragment.this.sortItem = sort;
                viewModel.loadProducts(buildQueryParams());
            }
        });

        conditionsLayout.setFilterSelectListener(new QCConditionsLayout.OnFilterSelectListener() {
            @Override
            public void onFilterSelected(StatusFilterItemBean filter) {
                QCListFragment.this.statusFilter = filter;
                viewModel.loadProducts(buildQueryParams());
            }
        });

        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_list);
        adapter = new QCProductAdapter(tab);
        adapter.setOnItemClickListener(new QCProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Context context, ProductBean product) {
                // PRICE_SCAM 特殊处理
                if (TextUtils.equals(tab, "PRICE_SCAM")) {
                    showPriceScamSolutionDialog(context, product);
                } else {
                    showSolutionDialog(context, product);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false);
        // Keeps no off-screen views in the cache, so a row scrolled back into view goes through
        // the adapter's bind again.
        recyclerView.setItemViewCacheSize(0);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(view.getContext(), R.drawable.product_qc_divider_item));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void onRetryClick(View view) {
        viewModel.loadProducts(buildQueryParams());
    }

    /**
     * Null query info is ignored, which leaves the conditions bar as it is.
     */
    private void onQueryChanged(QueryBean query) {
        if (null != query) {
            conditionsLayout.init(query);
        }
    }

    private void updatePage(PageBean page) {
        pageBean = page;
    }

    /**
     * Null from the ViewModel shows the error state and an empty list shows the empty state; only
     * a non-empty list reaches the adapter. In every case the spinner stops and loadingMore is
     * cleared.
     */
    private void onListLoaded(List<ProductBean> productBeans) {
        refreshLayout.setRefreshing(false); // 结束刷新动画
        if (null == productBeans) {
            statusView.showError();
        } else if (productBeans.isEmpty()) {
            statusView.showEmpty();
        } else {
            statusView.showContent();
            adapter.updateItems(loadingMore, productBeans);
        }
        loadingMore = false;
    }

    private void updateRejectReasons(List<String> reasons) {
        this.rejectReasons = reasons;
    }

    /**
     * Only a true result reacts: the toast is followed by a reload so the rejected product's new
     * state shows.
     */
    private void onRejectResult(Boolean result) {
        if (result) {
            ToastUtils2.showLongSuccessToast(getContext(), getText(R.string.global_products_qc_reject_succ));
            // 重新加载
            viewModel.loadProducts(buildQueryParams());
        }
    }

    /**
     * The ViewModel takes the description before the product id, the reverse of this method's
     * parameters; the outcome arrives through onRejectResult.
     */
    public final void rejectProduct(String rejectProductId, String description) {
        viewModel.rejectProduct(description, rejectProductId, tab);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A bottom swipe asks for the next page only while pages remain. With pageSize 10, current
        // 2 and total 25, 20 is below 25, so page 3 is requested; at current 3, 30 is not below 25
        // and the spinner just stops. Without paging info the spinner also stops.
        if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            if (null != pageBean && pageBean.pageSize * pageBean.current < pageBean.total) {
                loadingMore = true;
                Map<String, String> params = buildQueryParams();
                params.put("current", String.valueOf(pageBean.current + 1));
                viewModel.loadProducts(params);
            } else {
                refreshLayout.setRefreshing(false); // 结束刷新动画
            }
        } else {
            // A top swipe reloads with the current conditions and clears loadingMore, so the
            // adapter receives false with the result.
            loadingMore = false;
            viewModel.loadProducts(buildQueryParams());
        }
    }

    /**
     * The page size is fixed at 10, and the seller id is read from the login session on each call.
     */
    public final Map<String, String> createBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", tab);
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("pageSize", "10");
        return params;
    }

    /**
     * Returns a new map on each call, so onRefresh can add a page number without affecting later
     * requests. A sort adds both sort and sortKey and a status filter adds status; neither is sent
     * while its pick is null.
     */
    public final Map<String, String> buildQueryParams() {
        Map<String, String> params = createBaseParams();
        if (null != sortItem) {
            params.put("sort", sortItem.sort);
            params.put("sortKey", sortItem.key);
        }
        if (null != statusFilter) {
            params.put("status", statusFilter.value);
        }
        return params;
    }

    // QC 求助弹窗
    public final void showSolutionDialog(Context context, ProductBean product) {
        // Both category strings must be non-empty, otherwise the tap does nothing. Whether the
        // status equals zero is passed to the dialog as a flag.
        if (null == product.auctionCategory || null == product.suggestedCategory ||
                product.auctionCategory.isEmpty() || product.suggestedCategory.isEmpty()) {
            return;
        }
        QCSolutionDialog dialog = new QCSolutionDialog(context, product.status == 0, product.auctionCategory, product.suggestedCategory);
        dialog.setListener(new QCSolutionDialog.QCSolutionListener() {

            @Override
            public void reject() {
                // Dismisses first, then chains to the reason picker with whatever reasons are
                // loaded at that moment.
                dialog.dismiss();
                showRejectReasonsDialog(context, product.auctionId, rejectReasons);
            }

            @Override
            public void edit() {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("productId", product.auctionId);
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, "shopseller://sellercenter.example/lightpublish/presentSemi", bundle);
            }
        });
        dialog.show();
    }

    // 选择理由弹窗下一步弹窗
    public final void showRejectReasonsDialog(Context context, String rejectProductId, List<String> rejectReasons) {
        // Nothing opens while the reasons are null or empty, for example before loadRejectReasons
        // has delivered.
        if (null == rejectReasons || rejectReasons.isEmpty()) {
            return;
        }
        RejectReasonsDialog reasonsDialog = new RejectReasonsDialog(context, rejectReasons);
        reasonsDialog.setListener(description -> dismissAndReject(reasonsDialog, rejectProductId, description));
        reasonsDialog.show();
    }

    /**
     * Closes the reason picker before sending the reject, whose result comes back through
     * onRejectResult.
     */
    private void dismissAndReject(RejectReasonsDialog dialog, String rejectProductId, String description) {
        dialog.dismiss();
        rejectProduct(rejectProductId, description);
    }

    // 价格Scam弹窗
    public final void showPriceScamSolutionDialog(Context context, ProductBean product) {
        // A product with null or empty skus opens nothing.
        if (null == product.skus || product.skus.isEmpty()) {
            return;
        }
        QCPriceScamSolutionDialog dialog = new QCPriceScamSolutionDialog(context);
        dialog.setProduct(product);
        dialog.setCallback(new QCPriceScamSolutionDialog.Callback() {
            @Override
            public void deactivate() {
                // Sends the inactivate action for this product. The dialog stays open on an error
                // response and closes only once a response succeeds.
                ProductRepositoryImpl.getInstance().operation(null, product.auctionId, "inactivate", new AbsMtopListener() {
                    @Override
                    public void onResponseError(String errorCode, String errorMsg, JSONObject data) {
                        // Uses the message chosen from the error response, falling back to a
                        // generic failure string when that message is empty.
                        String finalMsg = ProductRepositoryImpl.chooseMessage(errorCode, errorMsg, data);
                        if (TextUtils.isEmpty(finalMsg)) {
                            finalMsg = context.getString(R.string.global_products_operation_failed);
                        }
                        ToastUtils2.showLongFailToast(context, finalMsg);
                    }

                    @Override
                    public void onResponseSuccess(String apiName, String v, JSONObject data) {
                        dialog.dismiss();
                        // A successful call can still carry a batch error title in its data; if
                        // so, that title is shown and the list is not reloaded.
                        String finalMsg = ProductRepositoryImpl.extractBatchErrorTitle(data);
                        if (!TextUtils.isEmpty(finalMsg)) {
                            ToastUtils2.showShortFailToast(context, finalMsg);
                            return;
                        }
                        // Shows the spinner explicitly because this reload was not started by a
                        // swipe; onListLoaded stops it.
                        refreshLayout.setRefreshing(true);
                        viewModel.loadProducts(buildQueryParams());
                        ToastUtils2.showLongSuccessToast(context, context.getString(R.string.global_products_productdeactivated));
                    }
                });
            }

            @Override
            public void delete() {
                // Same flow as deactivate, using the delete action and showing a deleted message
                // on success.
                ProductRepositoryImpl.getInstance().operation(null, product.auctionId, "delete", new AbsMtopListener() {
                    @Override
                    public void onResponseError(String errorCode, String errorMsg, JSONObject data) {
                        String finalMsg = ProductRepositoryImpl.chooseMessage(errorCode, errorMsg, data);
                        if (TextUtils.isEmpty(finalMsg)) {
                            finalMsg = context.getString(R.string.global_products_operation_failed);
                        }
                        ToastUtils2.showLongFailToast(context, finalMsg);
                    }

                    @Override
                    public void onResponseSuccess(String apiName, String v, JSONObject data) {
                        dialog.dismiss();
                        String finalMsg = ProductRepositoryImpl.extractBatchErrorTitle(data);
                        if (!TextUtils.isEmpty(finalMsg)) {
                            ToastUtils2.showShortFailToast(context, finalMsg);
                            return;
                        }
                        refreshLayout.setRefreshing(true);
                        viewModel.loadProducts(buildQueryParams());
                        ToastUtils2.showLongSuccessToast(context, context.getString(R.string.global_products_productdeleted));
                    }
                });
            }

            @Override
            public void edit() {
                // Navigates to the same route as the regular solution dialog's edit, with the
                // product id in a Bundle.
                dialog.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("productId", product.auctionId);
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, "shopseller://sellercenter.example/lightpublish/presentSemi", bundle);
            }
        });
        dialog.show();
    }
}
