/*
 * Shared logic for the paged free-shipping tab lists. Subclasses set the status type and paging
 * state in initData, and write pageNum, pageSize and status into queryParams in buildQueryParams.
 * requestData sends these to the freeshipping query API. handleResponse parses each element of the
 * response's "model" array into a ShippingOrder, appends it to dataList and then notifies the
 * adapter. onCreateView starts a first fetch and wires pull-down to onRefresh (reset, then fetch)
 * and pull-up to onLoadMore.
 */
package com.global.seller.center.business.freeshipping.freeshipping.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.global.seller.center.business.freeshipping.freeshipping.FreeShippingRVAdapter;
import com.global.seller.center.business.freeshipping.freeshipping.IContracts;
import com.global.seller.center.middleware.net.NetUtil;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.uikit.feature.view.TRecyclerView;

import app.platform.core.common.module.res.FreeShippingResourceIds;
import shared.infra.app.common.module.freeshipping.model.ShippingOrder;
import com.global.seller.center.foundation.session.RequestParamsBuilder;
import com.global.seller.center.middleware.log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment 抽象base类
 */
public abstract class FreeShippingBaseFragment extends Fragment {


    private static final String TAG = "FreeShippingBaseFragment";

    /**
     * Appended to by handleResponse and emptied only by subclass initData; the adapter is built
     * over this list and notified after each change.
     */
    public List<ShippingOrder> dataList = new ArrayList<>();
    // no list type assigned yet; subclasses set it in initData()
    public int type = -100;
    public FreeShippingRVAdapter adapter;
    public Map<String, String> queryParams = new HashMap<>();
    public IContracts presenter;
    private View rootView;
    public TRecyclerView recyclerView;
    public CoPullToRefreshView refreshView;
    /**
     * Used both as the pull distance that starts a refresh and as the header height kept while
     * loading.
     */
    private final int refreshOffset = 80;

    public static final int TYPE_ACTIVE = 1;
    public static final int TYPE_INACTIVE = 0;
    public static final int TYPE_TEMPLATE = -4;

    public FreeShippingBaseFragment() {
        // initData runs here, before subclass field initializers. This works because base fields
        // such as dataList and queryParams already exist, and subclass initializers repeat the
        // values initData sets (pageNum 1, pageEnd false).
        initData();
    }


    public abstract boolean isLastPage();

    public abstract void buildQueryParams();

    /**
     * Missing keys fall back to org.json defaults: false, NaN for conditionAmount, empty strings,
     * and 0 for the int and long fields. A null object yields a ShippingOrder left as constructed.
     */
    private ShippingOrder parseItem(JSONObject obj) {
        ShippingOrder item = new ShippingOrder();
        if (obj != null) {
            item.active = obj.optBoolean("active");
            item.conditionAmount = obj.optDouble("conditionAmount");
            item.conditionName = obj.optString("conditionName");
            item.conditionType = obj.optInt("conditionType");
            item.period = obj.optString("period");
            item.promoApplyTo = obj.optString("promoApplyTo");
            item.promotionId = obj.optLong("promotionId");
            item.promotionName = obj.optString("promotionName");
            item.region = obj.optString("region");
        }
        return item;
    }

    public void requestData() {
        // No request is made once the last page is reached; onRefresh avoids this by resetting
        // pageEnd in initData first.
        if (isLastPage()) {
            return;
        }
        buildQueryParams();
        NetUtil.postStringMaybeCached("mtop.lazada.lsms.campaign.freeshipping.query", ReflectUtil.convertMapToDataStr(RequestParamsBuilder.buildParams(queryParams)), true, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Every callback stops the refresh indicator before looking at the result, so a
                // failed call still ends it.
                refreshView.setRefreshComplete("");
                if (mtopResponse == null || !mtopResponse.isApiSuccess()) {
                    AppLogger.debug(TAG, "FetchFromServer  type=" + type + " data is null");
                    return;
                }
                // Dispatches to the subclass override, which runs this class's parsing and then
                // advances pageNum.
                handleResponse(mtopResponse);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                refreshView.setRefreshComplete("");
                AppLogger.error(TAG, "FetchFromServer error: i=" + i + " response" + mtopResponse.toString());
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                refreshView.setRefreshComplete("");
                AppLogger.error(TAG, "FetchFromServer systemError: i=" + i + " response" + mtopResponse.toString());
            }
        });
    }


    public abstract void onLoadMore();

    public void handleResponse(MtopResponse response) {
        if (response == null || !response.isApiSuccess()) {
            return;
        }
        JSONObject obj = response.getDataJsonObject();
        // A successful call without a data object adds nothing but still refreshes the adapter.
        if (obj == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        AppLogger.debug(TAG, "FetchFromServer type=" + type + " data: " + obj.toString());
        try {
            // If "model" is missing, length() on the null array throws and the exception is caught
            // below. A bad element stops the loop but keeps earlier items: with three elements and
            // the second not an object, only the first is appended.
            JSONArray freeShippingOBJS = obj.optJSONArray("model");
            for (int i = 0; i < freeShippingOBJS.length(); i++) {
                JSONObject o = freeShippingOBJS.getJSONObject(i);
                ShippingOrder item = parseItem(o);
                dataList.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();

    }

    public abstract void initData();

    /**
     * Clears the list and resets paging before fetching, so pull-down replaces the rows instead of
     * appending the next page.
     */
    public void onRefresh() {
        initData();
        requestData();
    }

    /**
     * Must be set before onCreateView first runs, since the adapter receives it only when it is
     * created.
     */
    public void setPresenter(IContracts contracts) {
        presenter = contracts;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(FreeShippingResourceIds.layout.lyt_freeshipping_fragment, container, false);
        recyclerView = v.findViewById(FreeShippingResourceIds.id.shipping_order_list);
        // The adapter is kept across view recreation, so a new view shows the rows already loaded.
        if (adapter == null) {
            adapter = new FreeShippingRVAdapter(getActivity(), dataList);
            AppLogger.debug(TAG, "Create adapter : adapter=" + adapter + " mType=" + type);
            adapter.setContracts(presenter);
        } else {
            AppLogger.debug(TAG, "adapter exists" + adapter + " mType=" + type);
        }

        refreshView = v.findViewById(FreeShippingResourceIds.id.swipe_refresh_layout);
        refreshView.setOffsetToRefresh(refreshOffset);
        refreshView.setOffsetToKeepHeaderWhileLoading(refreshOffset);
        refreshView.setDurationToClose(500);
        refreshView.setDurationToBack(500);
        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                onRefresh();
            }

            @Override
            public void onPullUp() {
                onLoadMore();
            }
        });

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Fetches using the current pageNum, so on a recreated view the next page is appended
        // rather than page 1 reloaded.
        requestData();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible makes this the presenter's current fragment; becoming hidden does
        // nothing.
        if (isVisibleToUser) {
            AppLogger.debug(TAG, "OnResume Fragment : mType=" + type);
            if (presenter != null) {
                presenter.setCurrentFragment(this);
            }
        }
    }
}
