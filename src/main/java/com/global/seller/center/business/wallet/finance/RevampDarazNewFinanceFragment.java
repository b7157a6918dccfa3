/*
 * Shows one tab's paged statement list, fetching pages through RevampWalletUtils.requestStatement
 * and passing the first page's header data up to the hosting RevampDarazNewFinanceActivity.
 * onCreateView reads the tab from the "tab" argument and wires the adapter, whose loadMore
 * callback fetches the next page, and the retry button, which reloads. pageIndex is the shared
 * cursor: it starts at 1, is sent with each request, and advances only after a non-empty page. The
 * empty and error layouts appear only while the adapter holds no rows; once rows exist, an empty
 * page marks the end of data instead.
 */
package com.global.seller.center.business.wallet.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.finance.adapter.RevampDarazNewFinanceAdapter;
import com.global.seller.center.business.wallet.finance.utils.DefaultAbsMtopListenerImpl;
import com.global.seller.center.business.wallet.finance.utils.RevampStatementBean;
import com.global.seller.center.business.wallet.finance.utils.RevampWalletUtils;
import com.global.seller.center.business.wallet.finance.utils.WalletMtopCallback;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;

import lib.platform.app.base.module.res.R;

public class RevampDarazNewFinanceFragment extends AbsBaseFragment {
  private RelativeLayout mEmptyView;
  private RecyclerView mRecyclerView;
  private RevampDarazNewFinanceAdapter mAdapter;
  private TextView mTipView;
  private String mTabType;
  /**
   * One-based page number sent with the next request; it is never reset, so retry and loadMore
   * both ask for this same value.
   */
  private int pageIndex = 1;
  /**
   * True only when the tab argument is exactly "paid"; it picks the tip text and is forwarded with
   * the header data.
   */
  private boolean isPaid;
  private LinearLayout noDataView;
  private LinearLayout responseErrorView;
  private Button retry;

  /**
   * The page number is turned into a string when the request is built, so the page requested is
   * the one left by the last successful non-empty load.
   */
  private void refreshData() {
    RevampWalletUtils.requestStatement(mTabType, new DefaultAbsMtopListenerImpl<>(
        new WalletMtopCallback<RevampStatementBean>() {
          @Override
          public void onSuccess(String retCode, String retMsg, RevampStatementBean data) {
            hideLazLoading();
            // Only the first page refreshes the header, so pages fetched through loadMore leave it
            // unchanged.
            if (data != null && pageIndex == 1) {
              refreshHeaderData(data, isPaid);
            }
            if (data != null && data.getItemList() != null && data.getItemList().size() > 0) {
              mEmptyView.setVisibility(View.GONE);
              mRecyclerView.setVisibility(View.VISIBLE);
              mTipView.setVisibility(View.VISIBLE);
              if (data.getSummary() != null) {
                String childNumberLabel = data.getSummary().getChildNumberLabel();
                String childAmountLabel = data.getSummary().getChildAmountLabel();
                mAdapter.update(data.getItemList(), childNumberLabel, childAmountLabel);
              } else {
                mAdapter.update(data.getItemList());
              }
              // Advanced only after a non-empty page, so an empty or failed load asks for the same
              // page again next time.
              pageIndex++;
            } else {
              // With no rows shown, onFailure first shows the error layout and hides the list and
              // tip, then showEmptyView(false) swaps the error layout for the no-data layout.
              boolean hasData = (mAdapter != null && mAdapter.getItemCount() > 0);
              if (!hasData) {
                onFailure(retCode, retMsg);
                showEmptyView(false);
              }
              // With rows already shown, an empty page tells the adapter there is nothing more to
              // load; a null data leaves the list as it is.
              if (hasData && data != null && (data.getItemList() == null || data.getItemList().size() == 0)) {
                mAdapter.setNoMoreData(true);
              }
            }
          }

          @Override
          public void onFailure(String retCode, String retMsg) {
            hideLazLoading();
            // A failure after rows are loaded keeps the list on screen instead of replacing it
            // with the error view.
            boolean hasData = (mAdapter != null && mAdapter.getItemCount() > 0);
            if (!hasData) {
              showEmptyView(true);
              mRecyclerView.setVisibility(View.GONE);
              mTipView.setVisibility(View.GONE);
            }
          }
        }), String.valueOf(pageIndex));
  }
  /**
   * Forwards only when hosted by RevampDarazNewFinanceActivity; any other host, or a null activity
   * once detached, drops the header data.
   */
  private void refreshHeaderData(RevampStatementBean data, boolean isPaid) {
    if (getActivity() != null && getActivity() instanceof RevampDarazNewFinanceActivity) {
      ((RevampDarazNewFinanceActivity) getActivity()).refreshHeaderData(data, isPaid);
    }
  }


  /**
   * isError chooses which of the two child layouts shows inside mEmptyView; hiding the list and
   * tip is left to the caller.
   */
  private void showEmptyView(boolean isError) {
    mEmptyView.setVisibility(View.VISIBLE);
    if (isError) {
      responseErrorView.setVisibility(View.VISIBLE);
      noDataView.setVisibility(View.GONE);
    } else {
      responseErrorView.setVisibility(View.GONE);
      noDataView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Retry path: shows the loading indicator and fetches pageIndex again without resetting it.
   */
  private void updateData() {
    showLazLoading();
    refreshData();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.revamp_fragment_daraz_finance, container, false);
    Bundle bundle = getArguments();
    if (bundle != null) {
      mTabType = bundle.getString("tab");
    }
    mEmptyView = view.findViewById(R.id.fragment_daraz_finance_empty);
    responseErrorView = view.findViewById(R.id.response_error_view);
    noDataView = view.findViewById(R.id.no_data_view);
    retry = view.findViewById(R.id.error_retry_view);
    mRecyclerView = view.findViewById(R.id.fragment_daraz_finance_list);
    mTipView = view.findViewById(R.id.fragment_daraz_finance_tip);
    // Worked out before the tip text is set, since the paid and not-paid tabs show different tips.
    isPaid = "paid".equals(mTabType);
    mTipView.setText(getResources().getString(isPaid ? R.string.daraz_wallet_statement_paid_tip : R.string.daraz_wallet_statement_not_paid_tip));
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);

    mAdapter = new RevampDarazNewFinanceAdapter(getContext());
    mAdapter.setOnItemClickListener(new RevampDarazNewFinanceAdapter.OnRecyclerViewItemClickListener<RevampStatementBean.StatementItemBean>() {
      @Override
      public void backTop() {
        mRecyclerView.smoothScrollToPosition(0);
      }

      @Override
      public void loadMore() {
        refreshData();
      }

      @Override
      public void onItemClick(View view, RevampStatementBean.StatementItemBean data) {
        // Rows flagged as the bottom view open no detail screen.
        if (!data.isBottomView()) {
          RevampDarazNewFinanceDetailActivity.newInstance(view.getContext(), data);
        }
      }
    });
    retry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        updateData();
      }
    });
    mRecyclerView.setAdapter(mAdapter);
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    showLazLoading();
    updateData();
  }

}
