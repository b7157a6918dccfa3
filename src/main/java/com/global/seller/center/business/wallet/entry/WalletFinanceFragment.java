/*
 * Shows a wallet page as a list. It has a header row built from the wallet entry, one row per
 * finance record, and blank rows that fill the rest of the screen, with records loaded by a
 * FinancePresenter in pages of 20. Pulling from the top reloads both the wallet info and the
 * records, and pulling from the bottom loads more. Padding needs the list area's height, which a
 * global layout listener measures. When the header row's bottom scrolls up to the filter bar
 * height, a pinned filter bar appears and the title color animates; scrolling back reverses this.
 */
package com.global.seller.center.business.wallet.entry;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.entry.adapter.FinanceAdapter;
import com.global.seller.center.business.wallet.entry.adapter.FinanceHeaderHolder;
import com.global.seller.center.business.wallet.entry.bean.FinanceBean;
import com.global.seller.center.business.wallet.entry.bean.FinancePageBean;
import com.global.seller.center.business.wallet.entry.bean.WalletEntryBean;
import com.global.seller.center.business.wallet.view.OnFilterChangeListener;
import com.global.seller.center.business.wallet.view.TransactionFilterView;
import com.global.seller.center.middleware.ui.mvp.IView;
import com.global.seller.center.middleware.ui.mvp.MVPBaseFragment;
import com.global.seller.center.middleware.ui.view.recyclerview.DDecoration;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayout;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.SectionedSpanSizeLookup;

import app.resources.ResourceIds;
import lib.seller.app.modules.business.wallet.TrackingPages;
import app.modules.common.lib.business.wallet.entry.presenter.FinancePresenter;
import app.modules.common.lib.business.wallet.entry.presenter.WalletPresenter;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.ArrayList;
import java.util.List;

public class WalletFinanceFragment extends MVPBaseFragment<FinancePresenter> implements IView<List<FinanceBean>>, View.OnClickListener {


    /**
     * These three sizes start in dp, and initView converts them to pixels in place. They must be
     * converted before appendPaddingItems or onScrolled use them.
     */
    private int filterHeight = 44;
    private int itemHeight = 78;
    /**
     * Measured height of listLayout in pixels. A value of 0 means not yet measured, and
     * appendPaddingItems adds nothing while it is 0.
     */
    private int listHeight = 0;
    private int headerHeight = 192;
    /**
     * True when the last result held at least one record. It decides whether padding also covers
     * the header's space and whether an extra type 1 row is added.
     */
    private boolean hasData = false;
    public static final int PAGE_SIZE = 20;
    public SwipyRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TransactionFilterView filterView;
    public FinanceAdapter adapter;
    public FrameLayout listLayout;
    public WalletEntryBean walletEntry;
    public TextView warnText;
    public WalletPresenter walletPresenter;
    public LinearLayout filterLayout;

    private void setupFilterView(View view) {
        // This replaces the filterView found in initView, so later readers such as
        // HeaderScrollClickListener get this new instance. Subclasses choose its type by
        // overriding createFilterView.
        createFilterView(view);

        // Index 0 puts the bar ahead of any other children of filterLayout.
        filterLayout.addView(filterView, 0);
        // The 44dp height matches filterHeight, which the scroll threshold in onScrolled relies on.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(44));
        filterView.setPadding(DisplayUtils.dpToPx(16), 0, DisplayUtils.dpToPx(16), 0);
        filterView.setGravity(Gravity.CENTER_VERTICAL);

        filterView.setLayoutParams(params);
        filterView.enableClickListener();

        // Both callbacks store the filter type and a time window, then ask the presenter to
        // refresh. One gives a count of last days, the other an explicit from/to range.
        filterView.setOnFilterChangeListener(new OnFilterChangeListener() {
            @Override
            public void onChange(String str, int iLastDays) {
                presenter.setFilterType(str);
                presenter.setTimeFilter(iLastDays);
                presenter.refresh();
            }

            @Override
            public void onChange(String str, long from, long to) {
                presenter.setFilterType(str);
                presenter.setTimeRange(from, to);
                presenter.refresh();
            }
        });
    }

    private void loadWalletArgument() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // With no arguments, walletEntry keeps its previous value.
            walletEntry = (WalletEntryBean) bundle.get("extra_wallet");
        }
    }

    /**
     * Fills the remaining list height with placeholder rows once the list height is known.
     */
    private void appendPaddingItems(List<FinancePageBean> beans) {
        if (beans != null && beans.size() != 0 && listHeight != 0) {
            // Worked example at 3x density, with filter 132, header 576 and item 234. With no
            // data, a list height of 1800 gives 1800 - 132 - 576 = 1092, then 1092 / 234 + 1 = 5
            // padding rows. With data and 2 records, 1668 / 234 + 1 - 2 = 6.
            int paddingListHeight = listHeight - filterHeight;
            paddingListHeight -= (hasData ? 0 : headerHeight);
            // The +1 rounds up so the last partly visible row is also filled.
            int paddingItems = paddingListHeight / itemHeight + 1;
            // Subtracts only the record rows already present; the header at index 0 is not
            // counted.
            paddingItems -= (beans.size() - 1);
            if (!hasData) {
                // With no records, one type 1 row goes in before the padding, and it is not
                // subtracted from the padding count.
                beans.add(new FinancePageBean(null, 1));
            }
            // The count is zero or negative once the records fill the screen, and then no padding
            // is added.
            if (paddingItems > 0) {
                for (int i = 0; i < paddingItems; i++) {
                    // Padding rows use type -3 with a null item, the same type that
                    // showSuccessPage gives to record rows.
                    beans.add(new FinancePageBean(null, -3));
                }
            }
        }
    }

    /**
     * First half of the title change. It fades the activity's title color from opaque black to
     * half alpha over 300 ms and passes no text. TitleAnimatorListener then fades it back up with
     * the text picked by visiable.
     */
    private void animateTitleColor(final boolean visiable) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(255, 127);
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new LinearInterpolator());
        final String transactionTitle = getResources().getString(ResourceIds.StringIds.lazada_wallet_transaction_title);
        final String financeTitle = getResources().getString(ResourceIds.StringIds.lazada_wallet_finance);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stops if the fragment has no activity or the activity is finishing.
                if (getActivity() == null || getActivity().isFinishing()) {
                    valueAnimator.cancel();
                    return;
                }
                int scale = (int) animation.getAnimatedValue();
                final int color = Color.argb(scale, 0, 0, 0);
                if (getActivity() instanceof OnTextColorAnimation) {
                    ((OnTextColorAnimation) getActivity()).onTextAnimation(color, null);
                }

            }
        });
        valueAnimator.addListener(new TitleAnimatorListener(this, visiable, transactionTitle, financeTitle));
        valueAnimator.start();
    }

    /**
     * The list height is only known after layout. Each call registers a fresh listener, but only
     * the first measurement pads the adapter's current pages; later results are padded on arrival.
     */
    private void measureListHeight() {
        // The warning is refreshed on every call, so each caller of measureListHeight also updates
        // it.
        updateWarnText();
        listLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each registered listener measures only one
                // layout pass.
                listLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                boolean measured = listHeight != 0;
                listHeight = listLayout.getMeasuredHeight();
                // Negative measures are clamped to 0, which counts as not yet measured.
                listHeight = listHeight < 0 ? 0 : listHeight;
                if (!measured) {
                    appendPaddingItems(adapter.getPages());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * This must run only once per view, because it converts the dp fields in place and a second
     * call would scale them again. It also needs walletEntry already set, since measureListHeight
     * calls updateWarnText.
     */
    public void initView(View view) {
        filterHeight = DisplayUtils.dpToPx(filterHeight);
        itemHeight = DisplayUtils.dpToPx(itemHeight);
        headerHeight = DisplayUtils.dpToPx(headerHeight);

        filterView = (TransactionFilterView) view.findViewById(ResourceIds.ViewIds.transaction_filter);
        listLayout = view.findViewById(ResourceIds.ViewIds.list_layout);
        warnText = view.findViewById(ResourceIds.ViewIds.warn_text);
        recyclerView = view.findViewById(ResourceIds.ViewIds.recycler_view);
        refreshLayout = view.findViewById(ResourceIds.ViewIds.swipe_layout);
        filterLayout = view.findViewById(ResourceIds.ViewIds.transaction_filter_layout);
        filterLayout.setBackgroundColor(getResources().getColor(ResourceIds.ColorIds.qn_ffffff));
        measureListHeight();

        // The adapter starts with only the header row, type -1 holding the wallet entry. Records
        // arrive later in showSuccessPage.
        List<FinancePageBean> items = new ArrayList<FinancePageBean>(2);
        FinancePageBean walletEntryPageBean = new FinancePageBean(walletEntry, -1);
        items.add(walletEntryPageBean);
        adapter = new FinanceAdapter(getActivity(), items);
        // The header's filter control triggers the scroll followed by the pop-up.
        adapter.setFilterListener(new HeaderScrollClickListener(this));


        // A grid with one column, so every row takes the full width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, gridLayoutManager));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        DDecoration decoration = new DDecoration(1, 1, 1, 1, getResources().getColor(ResourceIds.ColorIds.qn_bcbbc1));
        recyclerView.addItemDecoration(decoration);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull refreshes the wallet info and the records together. Any other
                // direction asks for the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    refreshWalletInfo();
                    presenter.refresh();
                } else {
                    boolean meet = presenter.loadMore();
                    // If loadMore returns false, the spinner is stopped here. Otherwise
                    // showSuccessPage or showErrorPage clears it.
                    if (!meet) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                View first = recyclerView.getChildAt(0);
                // Only reacts while the header is the first visible child. Once it scrolls away,
                // the bar keeps its last state.
                if (first != null && first.getTag() instanceof FinanceHeaderHolder && first.getBottom() >= 0) {
                    // The threshold is filterHeight in pixels, for example 132 at 3x density. A
                    // header bottom of 130 shows the bar, and 140 hides it.
                    if (first.getBottom() <= filterHeight) {
                        // The visibility checks limit each crossing to one title animation instead
                        // of one per scroll event.
                        if (filterLayout.getVisibility() == View.GONE) {
                            filterLayout.setVisibility(View.VISIBLE);
                            animateTitleColor(true);
                        }
                    } else {
                        if (filterLayout.getVisibility() == View.VISIBLE) {
                            filterLayout.setVisibility(View.GONE);
                            animateTitleColor(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * Overridable factory for the pinned filter bar. This version builds a TransactionFilterView
     * with default filter values 0 and 3.
     */
    public void createFilterView(View view) {
        filterView = new TransactionFilterView(view.getContext());
        filterView.setDefaultFilterType(0, 3);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.LayoutIds.fragment_wallet_finance, container, false);
        // The order matters. Arguments are read before initView because updateWarnText reads
        // walletEntry. setupFilterView runs before the first refresh, so a subclass's presenter
        // filter setting takes effect in time.
        loadWalletArgument();
        initView(view);
        setupFilterView(view);
        presenter.refresh();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // walletPresenter exists only after a top pull. It is released and cleared here.
        if (walletPresenter != null) {
            walletPresenter.destroy();
            walletPresenter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.trackPageAppear(getActivity(), "Page_Wallet_Main", TrackingPages.WALLET_MAIN, null);
    }

    @Override
    public FinancePresenter createPresenter() {
        return new FinancePresenter(PAGE_SIZE);
    }


    /**
     * Re-reads the arguments and re-measures; padding of the current pages is skipped when
     * listHeight is already known. It then swaps in a new header row and reloads the records.
     */
    @Override
    public void refreshFragment() {
        super.refreshFragment();
        loadWalletArgument();
        measureListHeight();
        adapter.replaceFirstPage(new FinancePageBean(walletEntry, -1));
        presenter.refresh();
    }

    @Override
    public void showErrorPage(Throwable error) {
        // Errors only stop the spinner, and the current list stays as it is.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {

    }

    public void refreshWalletInfo() {

        // The wallet presenter is created on the first top pull. Each non-null result replaces
        // walletEntry, updates the warning through measureListHeight, and rebuilds the header row.
        if (walletPresenter == null) {
            walletPresenter = new WalletPresenter();
            walletPresenter.attachView(new IView<WalletEntryBean>() {
                @Override
                public void showSuccessPage(WalletEntryBean result) {
                    if (result != null) {
                        walletEntry = result;
                        measureListHeight();
                        adapter.replaceFirstPage(new FinancePageBean(walletEntry, -1));
                    }
                }

                @Override
                public void showErrorPage(Throwable error) {

                }
            });
        }
        walletPresenter.loadWallet(false);
    }

    public void updateWarnText() {
        // The warning shows when withdrawal is frozen or not allowed.
        boolean shouldshow = walletEntry.getWithdrawFrozenStatus() || !walletEntry.getWithdrawStatus();

        if (shouldshow) {
            warnText.setVisibility(View.VISIBLE);
            warnText.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_some_wallet_operations_are_restricted));
            warnText.setBackgroundColor(getResources().getColor(ResourceIds.ColorIds.qn_fdeca5));
            warnText.setTextColor(getResources().getColor(ResourceIds.ColorIds.qn_5aab37));
        } else {
            warnText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSuccessPage(List<FinanceBean> result) {
        // hasData is reset first, so a null or empty result counts as no data.
        hasData = false;
        // Pages are rebuilt from this result: the header row, then one type -3 row per record,
        // then padding.
        List<FinancePageBean> pages = new ArrayList<FinancePageBean>();
        pages.add(new FinancePageBean(walletEntry, -1));

        if (result != null) {
            for (FinanceBean item : result) {
                pages.add(new FinancePageBean(item, -3));
            }
            if (!result.isEmpty()) {
                hasData = true;
            }
        }
        appendPaddingItems(pages);
        refreshLayout.setRefreshing(false);

        // Bottom pull is enabled only while the presenter reports more pages.
        if (presenter.hasMore()) {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        } else {
            refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        }
        adapter.setPages(pages);
    }

}
