/*
 * Runs a paged order search screen: the header collects the search parameters, searchOrders
 * fetches a page through OrderApi, and the results fill an OrderAdapter that also drives
 * load-more. A keyword and an order-number flag may arrive as intent extras and preset the header.
 * Paging state lives in pageInfo and isLoadingMore: a header search clears both so page 1 replaces
 * the list, while load-more advances the page and appends. Local events of type 33 on the
 * order_list_v2 channel re-run the current search.
 */
package com.global.seller.center.order.v2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event2.LocalEventBus;
import app.order.net.OrderApi;
import app.order.net.ResultCallback2;

import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.bean.OrderInfo;
import com.global.seller.center.order.v2.bean.PageInfo;
import com.global.seller.center.order.v2.bean.SearchItem;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.global.seller.center.order.v2.widget.OrderSearchHeaderLayout;
import com.global.seller.center.order.returned.widget.loadmore.LoadMoreAdapter;
import com.global.seller.center.order.returned.widget.loadmore.LoadMoreHelper;
import com.global.seller.center.storepickup.api.IStorePickupService;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

/**
 * Searches orders by order number, tracking number, customer or product.
 */
public class OrderSearchActivity extends AbsBaseActivity {

    /**
     * keyword and isOrderNumberSearch come from intent extras in initData. hasKeyword is true only
     * for a non-empty keyword.
     */
    public String keyword;
    public boolean isOrderNumberSearch;

    public OrderSearchHeaderLayout headerLayout;
    public MultipleStatusView statusView;
    public RecyclerView recyclerView;

    public OrderChameleonManager chameleonManager;
    public OrderAdapter adapter;
    public LoadMoreHelper loadMoreHelper;
    /**
     * Null until the header reports its first search, and searchOrders does nothing while it is
     * null.
     */
    public Map<String, String> searchParams;
    /**
     * Server paging info from the last successful response. Null means the next request asks for
     * page 1.
     */
    public PageInfo pageInfo;

    public boolean hasKeyword;
    public boolean isLoadingMore;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_v2_search);
        initData();
        initView();
        // Registration here is paired with unregistration in onDestroy, so the callback, which
        // reaches into this activity, stops getting events once the activity is destroyed.
        LocalEventBus.getInstance().registerCallback(eventCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance().unregisterCallback(eventCallback);
    }

    public static void newIntent(Context context) {
        // This overload adds no extras, so hasKeyword is false and getSearchType returns 0.
        context.startActivity(new Intent(context, OrderSearchActivity.class));
    }

    public static void newIntent(Context context, boolean isOrderNumber, String keyword) {
        Intent intent = new Intent(context, OrderSearchActivity.class);
        intent.putExtra("isOrderNumber", isOrderNumber);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    public final void initData() {
        isOrderNumberSearch = getIntent().getBooleanExtra("isOrderNumber", false);
        keyword = getIntent().getStringExtra("keyword");
        hasKeyword = !TextUtils.isEmpty(keyword);
    }

    public final void initView() {
        setStatusBarTranslucent();

        headerLayout = findViewById(R.id.search_layout);
        statusView = findViewById(R.id.multiple_status_view);
        recyclerView = findViewById(R.id.recyclerView);

        // Each screen builds its own Chameleon manager and hands it to the adapter.
        chameleonManager = new OrderChameleonManager();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new OrderAdapter(this, chameleonManager);
        loadMoreHelper = LoadMoreHelper.with(adapter);
        loadMoreHelper
                .setAutoLoadEnabled(true)
                .setBlockLoadEnabled(true)
                .into(recyclerView);
        loadMoreHelper.setListener(this::onLoadMore);


        headerLayout.init(getSearchType(), keyword, buildSearchItems());
        headerLayout.addHeaderListener(new OrderSearchHeaderLayout.OrderSearchHeaderListener() {
            @Override
            public void cancelAction() {
                finish();
            }

            @Override
            public void search(Map<String, String> params) {
                //The search param is in here
                if (params != null) {
                    searchParams = params;
                    // Dropping pageInfo makes searchOrders request page 1.
                    pageInfo = null;
                    isLoadingMore = false;
                    searchOrders();
                }
            }
        });
        statusView.setOnRetryClickListener(this::onRetryClick);
    }

    /**
     * 1 - Tracking number
     * 0 - Others
     */
    public final int getSearchType() {
        // Returns 1 only when a keyword was passed in and the order-number flag is false. Every
        // other case, including no keyword, gives 0.
        return (hasKeyword && !isOrderNumberSearch) ? 1 : 0;
    }

    public final List<SearchItem> buildSearchItems() {

        SearchItem orderNumber = new SearchItem();
        orderNumber.key = ("orderNumber");
        orderNumber.title = getString(R.string.order_search_filter_order_number);

        SearchItem trackingCode = new SearchItem();
        trackingCode.key = ("trackingNumber");
        trackingCode.title = getString(R.string.order_package_tracking_number);

        SearchItem customer = new SearchItem();
        customer.key = ("customer");
        customer.title = getString(R.string.order_search_filter_customer);

        SearchItem product = new SearchItem();
        product.key = ("product");
        product.title = getString(R.string.order_search_filter_product);

        // Order number sits at index 0 and tracking number at index 1, the two values
        // getSearchType can return.
        List<SearchItem> items = new ArrayList<>();
        items.add(orderNumber);
        items.add(trackingCode);
        items.add(customer);
        items.add(product);

        return items;
    }

    private void onLoadMore(LoadMoreAdapter.LoadMoreListener listener) {
        if (pageInfo != null) {
            // No request is made once the adapter holds as many items as the server total;
            // otherwise the page advances before fetching. With no pageInfo yet, page 1 is
            // fetched.
            if (pageInfo.getTotal() == adapter.getItemCount()) {
                return;
            }
            pageInfo.setPage(pageInfo.getPage() + 1);
        }
        isLoadingMore = true;
        searchOrders();
    }

    private void onRetryClick(View view) {
        // Retries the current page with the same parameters, since pageInfo is left unchanged.
        searchOrders();
    }

    public ILocalEventCallback eventCallback = new ILocalEventCallback() {
        @Override
        public void onEvent(LocalMessage localMessage) {
            try {
                // Type 33 messages re-run the search for the current page. Any exception from the
                // reload is swallowed.
                if (localMessage != null && localMessage.getType() == 33) {
                    searchOrders();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public String getEventType() {
            return "order_list_v2";
        }
    };

    public final void searchOrders() {
        if(searchParams == null)return;
        showProgress();
        // The page comes from pageInfo, whose page number onLoadMore has already advanced.
        int page = pageInfo == null ? 1 : pageInfo.getPage();
        OrderApi.queryAllOrders(page, searchParams, new ResultCallback2<OrderInfo>() {
            @Override
            public void onError(String code, String msg) {
                hideProgress();
                // Any error, not only an empty result, shows the no-result empty state.
                statusView.showEmpty(getResources().getString(R.string.order_search_no_result));
            }

            @Override
            public void onSuccess(String code, String msg, OrderInfo data) {
                hideProgress();
                // Store pickup handling sees the server list before prepareOrderItems runs on it.
                handleStorePickup(data.getDataSource());
                OrderV2CommonUtils.prepareOrderItems(true, data.getDataSource());
                if (isLoadingMore) {
                    adapter.appendItems(data.getDataSource());
                } else {
                    adapter.setItems(data.getDataSource());
                }
                if (adapter.getItemCount() == 0) {
                    statusView.showEmpty(getResources().getString(R.string.order_search_no_result));
                } else {
                    statusView.showContent();
                }
                pageInfo = data.getPageInfo();
                // Load-more stays on while the adapter holds fewer items than the server total.
                // With a total of 45, holding 40 keeps it on and holding 45 turns it off.
                if (adapter.getTotalCount() >= pageInfo.getTotal()) {
                    loadMoreHelper.setLoadMoreEnabled(false);
                } else {
                    loadMoreHelper.setLoadMoreEnabled(true);
                }
                // Cleared on success and on a new header search, so the next plain search replaces
                // rather than appends.
                isLoadingMore = false;
            }
        });
    }

    public final void handleStorePickup(List<OrderItem> orders) {
        // Only the first order is checked; when it is an in-store pickup order, its number goes to
        // the store pickup service. A null or empty list does nothing.
        if (orders != null && !orders.isEmpty() && orders.get(0).isInStoreO2O()) {
            IStorePickupService storePickupService = ServiceLocator.getInstance().getService(IStorePickupService.class);
            storePickupService.processCode(this, orders.get(0).getOrderNumber());
        }
    }

}
