/*
 * Lists the statements of one tab. onCreateView reads the "tab" argument, picks the tip text and
 * sets up the RecyclerView with a divider and an adapter whose clicks open
 * DarazNewFinanceDetailActivity for the tapped StatementItem. onViewCreated then requests
 * statements for that tab type. The callback switches between the list with its tip and the empty
 * view, using views that onCreateView must already have found.
 */
package com.global.seller.center.business.wallet.finance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.R;
import com.global.seller.center.business.wallet.finance.adapter.DarazNewFinanceAdapter;
import com.global.seller.center.business.wallet.finance.utils.DefaultAbsMtopListenerImpl;
import com.global.seller.center.business.wallet.finance.utils.StatementBean;
import com.global.seller.center.business.wallet.finance.utils.StatementItem;
import com.global.seller.center.business.wallet.finance.utils.WalletMtopCallback;
import com.global.seller.center.business.wallet.finance.utils.WalletUtils;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;

public class DarazNewFinanceFragment extends AbsBaseFragment {
    private DarazNewFinanceAdapter mAdapter;
    private TextView mEmptyView;
    private RecyclerView mRecyclerView;
    private String mTabType;
    private TextView mTipView;

    /**
     * Wraps the given drawable in a vertical DividerItemDecoration, which draws it between rows.
     */
    private RecyclerView.ItemDecoration getRecyclerViewDivider(@DrawableRes int drawableId) {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(drawableId));
        return dividerItemDecoration;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_daraz_finance, viewGroup, false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Left null when no arguments were set, and that null is later passed to the request
            // as it is.
            this.mTabType = arguments.getString("tab");
        }
        this.mEmptyView = (TextView) rootView.findViewById(R.id.fragment_daraz_finance_empty);
        this.mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fragment_daraz_finance_list);
        this.mTipView = (TextView) rootView.findViewById(R.id.fragment_daraz_finance_tip);
        // Any tab value other than "paid", including null, selects the not-paid tip.
        this.mTipView.setText(getResources().getString("paid".equals(this.mTabType) ? R.string.daraz_wallet_statement_paid_tip : R.string.daraz_wallet_statement_not_paid_tip));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.addItemDecoration(getRecyclerViewDivider(R.drawable.recycler_divider));
        this.mAdapter = new DarazNewFinanceAdapter(getContext());
        this.mAdapter.setOnItemClickListener(new DarazNewFinanceAdapter.OnRecyclerViewItemClickListener<StatementItem>() {

            @Override
            public void onItemClick(View view, StatementItem statementItem) {
                DarazNewFinanceDetailActivity.newInstance(view.getContext(), statementItem);
            }
        });
        this.mRecyclerView.setAdapter(this.mAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        showLazLoading();
        WalletUtils.requestStatement(this.mTabType, new DefaultAbsMtopListenerImpl<>(new WalletMtopCallback<StatementBean>() {

            @Override
            public void onFailure(String retCode, String retMsg) {
                // Failure shows the empty view and hides both the list and its tip.
                DarazNewFinanceFragment.this.hideLazLoading();
                DarazNewFinanceFragment.this.mEmptyView.setVisibility(View.VISIBLE);
                DarazNewFinanceFragment.this.mRecyclerView.setVisibility(View.GONE);
                DarazNewFinanceFragment.this.mTipView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String retCode, String retMsg, StatementBean statementBean) {
                DarazNewFinanceFragment.this.hideLazLoading();
                // An empty statement list is shown like a failed request
                if (statementBean == null || statementBean.getStatementData() == null || statementBean.getStatementData().size() <= 0) {
                    onFailure(retCode, retMsg);
                    return;
                }
                // Visibility is reset on success too, since the fragment's initial state comes
                // from the layout.
                DarazNewFinanceFragment.this.mEmptyView.setVisibility(View.GONE);
                DarazNewFinanceFragment.this.mRecyclerView.setVisibility(View.VISIBLE);
                DarazNewFinanceFragment.this.mTipView.setVisibility(View.VISIBLE);
                // Data reaches the adapter only after the non-empty check above.
                DarazNewFinanceFragment.this.mAdapter.update(statementBean.getStatementData());
            }
        }));
    }
}
