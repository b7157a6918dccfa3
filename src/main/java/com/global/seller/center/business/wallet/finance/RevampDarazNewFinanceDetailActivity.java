/*
 * Shows the breakdown of one settlement statement, received as a serialized item in the launching
 * intent. onCreate inflates the layout and binds views in initView. If the item has a settle
 * cycle, it starts two independent requests: the statement summary and the first page of payout
 * orders. Summary results fill the summarize adapter, the status, the total payout and expected
 * payout date, and the details adapter. Payout pages go to the payout adapter, and pageIndex
 * advances only after a non-empty page. Each section has its own error and no-data views and a
 * retry button; mCurrency is set from the summary and used when amount rows are built.
 */
package com.global.seller.center.business.wallet.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.finance.adapter.DarazNewFinanceDetailSummarizeAdapter;
import com.global.seller.center.business.wallet.finance.adapter.DarazNewFinanceDetailsAdapter;
import com.global.seller.center.business.wallet.finance.adapter.PayoutDetailsAdapter;
import com.global.seller.center.business.wallet.finance.utils.DarazNewFinanceDetailActionListener;
import com.global.seller.center.business.wallet.finance.utils.DefaultAbsMtopListenerImpl;
import com.global.seller.center.business.wallet.finance.utils.RevampStatementBean;
import com.global.seller.center.business.wallet.finance.utils.RevampStatementDetailBean;
import com.global.seller.center.business.wallet.finance.utils.RevampStatementSubDetailItem;
import com.global.seller.center.business.wallet.finance.utils.RevampWalletUtils;
import com.global.seller.center.business.wallet.finance.utils.StatementPayoutBean;
import com.global.seller.center.business.wallet.finance.utils.WalletMtopCallback;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import service.ServiceLocator;
import app.resources.ResourceIds;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class RevampDarazNewFinanceDetailActivity extends AbsBaseActivity {
    /**
     * Key used both by newInstance to store the statement item and by onCreate to read it back, so
     * both sides must agree on it.
     */
    private static final String EXTRA_ITEM = "item";
    /**
     * Statement being shown. It is null when the activity is started without the extra, and then
     * onCreate sends no request.
     */
    private RevampStatementBean.StatementItemBean mStatementItem;
    private View detailExpectPayoutDateLayout;
    private TextView detailExpectPayoutTitle;
    private TextView detailTotalPayoutTitle;
    private TextView mTimeView;
    private DarazNewFinanceDetailsAdapter detailsAdapter;
    private PayoutDetailsAdapter payoutDetailsAdapter;
    private DarazNewFinanceDetailSummarizeAdapter summarizeAdapter;
    private RecyclerView detailsRecyclerView;
    private RecyclerView summarizeRecyclerView;
    private RecyclerView payoutDetailsRecyclerView;
    private RelativeLayout showMoreButton;
    private RelativeLayout statementDetail;
    private TextView showMoreText;
    private TextView showMoreIcon;
    private ScrollView scrollView;
    /**
     * PAGE_SIZE rows are asked for per payout page; pageIndex starts at 1 and is only advanced
     * after a non-empty page.
     */
    private static final int PAGE_SIZE = 20;
    private int pageIndex = 1;
    /**
     * Starts false, so the first tap on the show-more button makes the statement detail visible
     * and switches the label to "show less".
     */
    private boolean isShowMore;
    /**
     * Taken from the summary's currency code and kept unchanged when a response carries none;
     * getAmountText appends it after each amount.
     */
    private String mCurrency;
    private LinearLayout summaryResponseErrorView;
    private LinearLayout summaryNoDataView;
    private Button payoutDetailRetry;
    private Button summaryRetry;
    private LinearLayout payoutDetailResponseErrorView;
    private LinearLayout payoutDetailNoDataView;
    private TextView detailStatus;
    private TextView detailTotalPayout;
    private TextView detailExpectPayoutDate;
    private View detailTotalPayoutLayout;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarTranslucent();
        setContentView(ResourceIds.LayoutIds.revamp_activity_daraz_finance_detail);
        // getSerializableExtra returns null when the extra is missing, which the guard below
        // relies on.
        mStatementItem = (RevampStatementBean.StatementItemBean) getIntent().getSerializableExtra(EXTRA_ITEM);
        // Views and click listeners are set up before the guard so the screen still lays out when
        // there is no item; the guard only keeps the two requests from reading a null item.
        initView();
        if (mStatementItem == null || TextUtils.isEmpty(mStatementItem.getSettleCycle())) {
            return;
        }
        // The two requests are independent, and their responses may arrive in either order since
        // each updates only its own section.
        refreshSummaryResult();
        refreshPayoutOrders();
    }

    /**
     * A null or empty amount is shown as zero, e.g. ("", "USD") gives "0.00 USD", while ("12.50",
     * "USD") gives "12.50 USD".
     */
    private String getAmountText(String amount, String mCurrency) {
        if (TextUtils.isEmpty(amount)) {
            amount = "0.00";
        }

        return amount + " " + mCurrency;
    }

    /**
     * Builds one 50dp white row with the item name on the left and its amount with currency on the
     * right; the 0.5dp top margin leaves a thin gap above each row.
     */
    private LinearLayout getItemView(RevampStatementSubDetailItem item) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(50));
        params.setMargins(0, DisplayUtils.dpToPx(0.5f), 0, 0);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(getResources().getColor(ResourceIds.ColorIds.white));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(DisplayUtils.dpToPx(15), 0, DisplayUtils.dpToPx(15), 0);

        TextView statementName = new TextView(this);
        // Width 0 with weight 1 lets the name take whatever width the wrap-content price leaves
        // over, keeping the price right-aligned.
        LinearLayout.LayoutParams paramsName = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsName.weight = 1;
        statementName.setLayoutParams(paramsName);
        statementName.setTextSize(15);
        statementName.setTextColor(getResources().getColor(ResourceIds.ColorIds.daraz_wallet_sub_title));
        statementName.setText(item.getName());

        TextView statementPrice = new TextView(this);
        LinearLayout.LayoutParams paramsPrice = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statementPrice.setLayoutParams(paramsPrice);
        statementPrice.setTextSize(15);
        statementPrice.setTextColor(getResources().getColor(ResourceIds.ColorIds.daraz_wallet_sub_title));
        statementPrice.setText(getAmountText(item.getAmount(), mCurrency));

        linearLayout.addView(statementName);
        linearLayout.addView(statementPrice);
        return linearLayout;
    }

    /**
     * Builds a black 15sp section label with 15dp left and top margins and 10dp below it.
     */
    private TextView getLabelView(String name) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(15), 0, DisplayUtils.dpToPx(10));
        textView.setLayoutParams(params);
        textView.setTextColor(getResources().getColor(ResourceIds.ColorIds.black));
        textView.setTextSize(15);
        textView.setText(name);
        return textView;
    }

    /**
     * Only non-null parts of the response change the screen; a null field leaves whatever the
     * views showed before, so a retry never clears earlier data.
     */
    private void handleResult(RevampStatementDetailBean result) {
        if (result.getSummary() != null) {
            if (result.getSummary().getCurrencyCode() != null) {
                mCurrency = result.getSummary().getCurrencyCode();
            }

            // With null or empty rows the summarize adapter is not touched; the currency-aware
            // update is used only when the response has a currency code.
            if (result.getSummary().getRows() != null && result.getSummary().getRows().size() > 0) {
                if (result.getSummary().getCurrencyCode() != null) {
                    summarizeAdapter.update(result.getSummary().getRows(), result.getSummary().getCurrencyCode());
                } else {
                    summarizeAdapter.update(result.getSummary().getRows());
                }
            }

            // The status is made visible when present but is not hidden again when a later
            // response has none.
            if (result.getSummary().getStatus() != null) {
                detailStatus.setVisibility(View.VISIBLE);
                detailStatus.setText(result.getSummary().getStatus());
            }

            if (result.getSummary().getExprows() != null) {
                detailExpectPayoutDateLayout.setVisibility(View.VISIBLE);
                detailTotalPayoutLayout.setVisibility(View.VISIBLE);

                // First row fills the total payout, second row the expected payout date
                List<RevampStatementDetailBean.StatementRows.SummaryExpRows> exprows = result.getSummary().getExprows();
                // Only indexes 0 and 1 are read, and any further rows are ignored. A one-row list
                // fills the total payout and leaves the expected-date title and value as they
                // were.
                for (int index = 0 ; index < exprows.size(); index++) {
                    if (index == 0 && exprows.get(index) != null) {
                        detailTotalPayoutTitle.setText(exprows.get(index).getName());
                        detailTotalPayout.setText(exprows.get(index).getValue());
                    }

                    if (index == 1 && exprows.get(index) != null) {
                        detailExpectPayoutTitle.setText(exprows.get(index).getName() );
                        detailExpectPayoutDate.setText(exprows.get(index).getValue());
                    }
                }
            } else {
                // Without exprows both payout rows are hidden together, so the two layouts always
                // share one visibility.
                detailExpectPayoutDateLayout.setVisibility(View.GONE);
                detailTotalPayoutLayout.setVisibility(View.GONE);
            }

        }
        // Detail rows follow the same rule as the summary rows: empty or null leaves the details
        // adapter as it was.
        if (result.getRows() != null && result.getRows().size() > 0) {
            detailsAdapter.update(result.getRows());
        }
    }

    private void hidePayoutDetailEmptyView() {
        payoutDetailResponseErrorView.setVisibility(View.GONE);
        payoutDetailNoDataView.setVisibility(View.GONE);
    }

    private void hideSummaryEmptyView() {
        summaryResponseErrorView.setVisibility(View.GONE);
        summaryNoDataView.setVisibility(View.GONE);
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout.
     */
    private void initView() {
        mTimeView = findViewById(ResourceIds.ViewIds.detail_time);
        detailStatus = findViewById(ResourceIds.ViewIds.detail_status);
        scrollView = findViewById(ResourceIds.ViewIds.scrollview);
        showMoreButton = findViewById(ResourceIds.ViewIds.show_more);
        statementDetail = findViewById(ResourceIds.ViewIds.statement_detail);
        showMoreText = findViewById(ResourceIds.ViewIds.show_more_text);
        showMoreIcon = findViewById(ResourceIds.ViewIds.show_more_icon);
        detailsRecyclerView = findViewById(ResourceIds.ViewIds.detail_recyclerView);
        summarizeRecyclerView = findViewById(ResourceIds.ViewIds.detail_summarize_recyclerView);
        payoutDetailsRecyclerView = findViewById(ResourceIds.ViewIds.payout_details_recyclerView);
        summaryResponseErrorView = findViewById(ResourceIds.ViewIds.summary_response_error_view);
        summaryNoDataView = findViewById(ResourceIds.ViewIds.summary_no_data_view);
        payoutDetailResponseErrorView = findViewById(ResourceIds.ViewIds.payout_detail_response_error_view);
        payoutDetailNoDataView = findViewById(ResourceIds.ViewIds.payout_detail_no_data_view);
        payoutDetailRetry = findViewById(ResourceIds.ViewIds.payout_detail_retry_view);
        summaryRetry = findViewById(ResourceIds.ViewIds.summary_retry_view);
        detailTotalPayout = findViewById(ResourceIds.ViewIds.account_detail_total_payout);
        detailTotalPayoutLayout = findViewById(ResourceIds.ViewIds.account_detail_total_payout_layout);
        detailExpectPayoutDate = findViewById(ResourceIds.ViewIds.account_detail_payout_date);
        detailExpectPayoutDateLayout = findViewById(ResourceIds.ViewIds.account_detail_payout_date_layout);
        detailExpectPayoutTitle = findViewById(ResourceIds.ViewIds.account_detail_payout_date_title);
        detailTotalPayoutTitle = findViewById(ResourceIds.ViewIds.account_detail_total_payout_title);

        // The period is shown as "start - end" from the item's two dates, joined as they are with
        // no formatting.
        if (mStatementItem != null) {
            String time = mStatementItem.getStartDate() + " - " + mStatementItem.getEndDate();
            mTimeView.setText(time);
        }
        detailsAdapter = new DarazNewFinanceDetailsAdapter(this);
        detailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailsRecyclerView.setAdapter(detailsAdapter);
        summarizeAdapter = new DarazNewFinanceDetailSummarizeAdapter(this);
        summarizeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        summarizeRecyclerView.setAdapter(summarizeAdapter);

        // The payout adapter calls back into the activity to open an order, scroll the page back
        // to the top, or request the next page.
        payoutDetailsAdapter = new PayoutDetailsAdapter(this, new DarazNewFinanceDetailActionListener() {
            @Override
            public void IntentToOrderDetail(String orderId) {
                // Opens the order detail route for the tapped order with the "all" tab; CLEAR_TOP
                // and NEW_TASK are added to the navigation intent.
                ServiceLocator.getInstance().build("/order/detail")
                        .withString("orderId", orderId)
                        .withString("tab", "all")
                        .withString("warmStart", "0")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(RevampDarazNewFinanceDetailActivity.this);
            }

            @Override
            public void backTop() {
                // Scrolls the outer ScrollView, not the RecyclerView, since the lists sit inside
                // it.
                scrollView.smoothScrollTo(0,0);
            }

            @Override
            public void loadMore() {
                // Uses the current pageIndex, which already points past the last loaded page.
                refreshPayoutOrders();
            }
        });
        payoutDetailsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        payoutDetailsRecyclerView.setAdapter(payoutDetailsAdapter);

        showMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag, and the section visibility, label text and arrow are
                // all set from the new value.
                isShowMore = !isShowMore;
                statementDetail.setVisibility(isShowMore ? View.VISIBLE : View.GONE);
                showMoreText.setText(isShowMore ? getResources().getString(ResourceIds.StringIds.daraz_show_less)
                        :getResources().getString(ResourceIds.StringIds.daraz_show_more));
                showMoreIcon.setText(isShowMore ? getResources().getString(ResourceIds.StringIds.arrow_up)
                        :getResources().getString(ResourceIds.StringIds.arrow_down));
            }
        });
        payoutDetailRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed page did not advance pageIndex, so retry asks for that same page again.
                refreshPayoutOrders();
            }
        });

        summaryRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshSummaryResult();
            }
        });
    }

    /**
     * Starts the activity with the item stored under EXTRA_ITEM; the item must be Serializable to
     * go into the bundle.
     */
    public static void newInstance(Context context, RevampStatementBean.StatementItemBean item) {
        Intent intent = new Intent(context, RevampDarazNewFinanceDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_ITEM, item);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Requires a non-null mStatementItem, since it reads the settle cycle. The callback decides
     * between the empty view, the no-more-data marker or new rows based on what the adapter
     * already shows.
     */
    private void refreshPayoutOrders() {
        showLazLoading();
        RevampWalletUtils.requestStatementPayoutDetails(mStatementItem.getSettleCycle(), pageIndex, PAGE_SIZE,
                new DefaultAbsMtopListenerImpl<StatementPayoutBean>(new WalletMtopCallback<StatementPayoutBean>() {
                    @Override
                    public void onSuccess(String retCode, String retMsg, StatementPayoutBean result) {
                        hideLazLoading();
                        // An empty page with no rows yet on screen shows the no-data view. An
                        // empty but non-null list after rows are shown marks the end of data
                        // instead, and a null result with rows on screen changes nothing. In every
                        // empty case pageIndex stays put.
                        if (result == null || result.getItemList() == null || result.getItemList().size() <= 0) {
                            boolean hasResult = payoutDetailsAdapter != null && payoutDetailsAdapter.getItemCount() > 0;
                            if (!hasResult) {
                                showPayoutDetailEmptyView(false);
                            }

                            // Example: page 1 returns 20 rows and pageIndex becomes 2; page 2
                            // returns 0 rows, so setNoMoreData(true) is called and pageIndex stays
                            // 2.
                            if (hasResult && result != null && (result.getItemList() == null || result.getItemList().size() == 0)) {
                                payoutDetailsAdapter.setNoMoreData(true);
                            }
                            return;
                        }

                        hidePayoutDetailEmptyView();
                        updatePayoutOrders(result);
                        // Advanced only after the rows are handed over, so an empty or failed
                        // response retries the same page.
                        pageIndex++;
                    }

                    @Override
                    public void onFailure(String retCode, String retMsg) {
                        hideLazLoading();
                        // A failure after some rows are loaded keeps those rows and shows no
                        // error; the error view only appears when nothing is listed.
                        boolean hasResult = payoutDetailsAdapter != null && payoutDetailsAdapter.getItemCount() > 0;
                        if (!hasResult) {
                            showPayoutDetailEmptyView(true);
                        }
                    }
                }));
    }

    /**
     * Requires a non-null mStatementItem. A null result shows the no-data view, and a failure
     * shows the error view with its retry button.
     */
    private void refreshSummaryResult() {
        showLazLoading();
        RevampWalletUtils.requestStatementDetail(mStatementItem.getSettleCycle(), new DefaultAbsMtopListenerImpl<RevampStatementDetailBean>(
                new WalletMtopCallback<RevampStatementDetailBean>() {
            @Override
            public void onSuccess(String retCode, String retMsg, RevampStatementDetailBean result) {
                hideLazLoading();
                if (result != null) {
                    hideSummaryEmptyView();
                    handleResult(result);
                } else {
                    showSummaryEmptyView(false);
                }
            }

            @Override
            public void onFailure(String retCode, String retMsg) {
                // Unlike onSuccess, the error view is shown before the loading indicator is
                // hidden; both happen on every failure.
                showSummaryEmptyView(true);
                hideLazLoading();
            }
        }));
    }

    /**
     * The error and no-data views are mutually exclusive; the flag picks which one is visible.
     */
    private void showPayoutDetailEmptyView(boolean isResponseError) {
        if (isResponseError) {
            payoutDetailResponseErrorView.setVisibility(View.VISIBLE);
            payoutDetailNoDataView.setVisibility(View.GONE);
        } else {
            payoutDetailResponseErrorView.setVisibility(View.GONE);
            payoutDetailNoDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same rule as the payout section: exactly one of the two summary empty views is visible after
     * this call.
     */
    private void showSummaryEmptyView(boolean isResponseError) {
        if (isResponseError) {
            summaryResponseErrorView.setVisibility(View.VISIBLE);
            summaryNoDataView.setVisibility(View.GONE);
        } else {
            summaryResponseErrorView.setVisibility(View.GONE);
            summaryNoDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the list again so that a null or empty list never reaches the adapter.
     */
    private void updatePayoutOrders(StatementPayoutBean payoutBean) {
        List<StatementPayoutBean.OrderLines> list = payoutBean.getItemList();
        if (list != null && list.size() > 0) {
            payoutDetailsAdapter.update(list);
        }
    }

    /**
     * Rounds half-up to two places before formatting with thousands grouping, e.g. 1234.5 gives
     * "1,234.50". new BigDecimal(double) uses the exact binary value, so 2.675 becomes 2.67, and
     * NaN or infinity throws NumberFormatException.
     */
    public String formatMoney(double min) {
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00#");
        BigDecimal bigDecimal = new BigDecimal(min).setScale(2, BigDecimal.ROUND_HALF_UP);
        return decimalFormat.format(bigDecimal);
    }
}
