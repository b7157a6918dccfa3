/*
 * Shows expired package discounts with the same request, listener and error/empty handling as the
 * current tab, but reads data.expire and loads lazily. The model is created in onCreateView, and a
 * request is sent then only if the tab is already visible to the user. After that,
 * setUserVisibleHint, pull-down and the retry button each trigger a reload. Each result comes back
 * through obtainDiscount, which stops the refresh spinner and either fills the adapter or shows
 * the error or no-data panel.
 */
package com.global.seller.center.home.nsmd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.nsmd.adapter.PackageDiscountAdapter;
import com.global.seller.center.home.nsmd.dto.PackageDiscountDto;
import com.global.seller.center.home.nsmd.model.PackageDiscountModel;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import shared.seller.app.core.home.R;
import shared.seller.app.core.middleware.util.ToastUtils;

public class PackageDiscountExpiredFragment extends AbsBaseFragment implements PackageDiscountModel.DiscountListener {

    private RecyclerView expiredList;
    private PackageDiscountAdapter adapter;
    private View exceptionView;
    private PackageDiscountModel model;
    private CoPullToRefreshView refreshView;
    private View responseErrorView;
    private View noDataView;
    private View retryView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_expired_package_discount, container, false);
        initView(view);
        // initData only creates the model. A request is sent here only if the tab is already
        // visible; otherwise loading starts from visibility, pull-down or retry.
        initData();
        if (getUserVisibleHint()) {
            refreshData();
        }
        return view;
    }

    private void initData() {
        model = new PackageDiscountModel();
    }

    private void initView(View view) {
        expiredList = (RecyclerView) view.findViewById(R.id.exired_package_discount_list);
        expiredList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PackageDiscountAdapter();
        // View type 2 sets this list apart from the current tab, which uses 1 with the same
        // adapter.
        adapter.setViewType(2);
        expiredList.setAdapter(adapter);
        exceptionView = view.findViewById(R.id.package_discount_exception_view);
        responseErrorView = view.findViewById(shared.seller.app.core.base.ui.R.id.response_error_view);
        noDataView = view.findViewById(shared.seller.app.core.base.ui.R.id.no_data_view);
        retryView = view.findViewById(shared.seller.app.core.base.ui.R.id.error_retry_view);
        retryView.setOnClickListener(v -> refreshData());

        refreshView = (CoPullToRefreshView) view.findViewById(R.id.package_discount_list_refresh_view);

        refreshView.setOnRefreshListener(new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                refreshData();
            }

            @Override
            public void onPullUp() {
            }
        });
    }

    private void refreshData() {
        model.obtainDiscountList(this);
    }

    @Override
    public void obtainDiscount(boolean success, PackageDiscountDto data, String message) {
        // Stopping the spinner before any branch makes it end on failure and on empty results too.
        refreshView.setRefreshComplete("");
        if (!success) {
            showErrorOrEmpty(true);
            ToastUtils.showToast(getContext(), message);
            return;
        }
        // A success with a null body or no expired vouchers shows the no-data panel rather than
        // the error panel.
        if (data == null || data.expire == null || data.expire.isEmpty()) {
            showErrorOrEmpty(false);
            return;
        }
        adapter.setVouchers(data.expire);
        exceptionView.setVisibility(View.GONE);
    }

    /**
     * Uses the same panel switching as the current tab: the exception container is shown with
     * either the retry-capable error panel or the no-data panel.
     */
    private void showErrorOrEmpty(boolean error) {
        exceptionView.setVisibility(View.VISIBLE);
        if (error) {
            responseErrorView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            responseErrorView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can run before onCreateView has created the model. The null check
        // skips loading in that case, and the visibility check in onCreateView covers it instead.
        // Each later change to visible reloads the list.
        if (isVisibleToUser && model != null) {
            refreshData();
        }
    }
}
