/*
 * Shows the breakdown of one statement. newInstance starts it with a Parcelable StatementItem
 * under the "item" extra. initView shows that item's period and amount at once, and then the
 * detail is fetched using the item's settle cycle. A successful response goes to handleResult,
 * which fills three summary rows and appends one section per detail entry, building the rows in
 * code with getLabelView and getItemView. No request is made when the extra is missing or its
 * settle cycle is empty, so the screen then shows only what initView set.
 */
package com.global.seller.center.business.wallet.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.business.wallet.R;
import com.global.seller.center.business.wallet.finance.utils.DefaultAbsMtopListenerImpl;
import com.global.seller.center.business.wallet.finance.utils.StatementDetailBean;
import com.global.seller.center.business.wallet.finance.utils.StatementDetailItem;
import com.global.seller.center.business.wallet.finance.utils.StatementItem;
import com.global.seller.center.business.wallet.finance.utils.StatementSubDetailItem;
import com.global.seller.center.business.wallet.finance.utils.WalletMtopCallback;
import com.global.seller.center.business.wallet.finance.utils.WalletUtils;
import com.global.seller.center.middleware.core.utils.DisplayUtils;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

public class DarazNewFinanceDetailActivity extends AbsBaseActivity {
    /**
     * Extra key shared by newInstance, which writes it, and onCreate, which reads it back.
     */
    private static final String EXTRA_ITEM = "item";
    private TextView mAmountView;
    private TextView mClosingBalanceAmountView;
    private LinearLayout mClosingBalanceLayout;
    /**
     * Null until handleResult stores the response currency; getItemView reads it for every amount
     * row.
     */
    private String mCurrency;
    private TextView mOpeningBalanceAmountView;
    private LinearLayout mOpeningBalanceLayout;
    private LinearLayout mRootLayout;
    private StatementItem mStatementItem;
    private TextView mTimeView;
    private TextView mTotalAmountView;
    private LinearLayout mTotalLayout;

    /**
     * Empty or null text becomes "0.00", so ("", "X") gives "0.00 X"; a null currency is appended
     * as the word "null" by string concatenation.
     */
    private String getAmountText(String text, String currency) {
        if (TextUtils.isEmpty(text)) {
            text = "0.00";
        }
        return text + " " + currency;
    }

    /**
     * Builds one 50dp white row with the name on the left and the amount on the right. The name
     * takes zero width with weight 1, so it fills whatever space the wrap-width amount leaves. The
     * 0.5dp top margin leaves a thin gap above each row.
     */
    private LinearLayout getItemView(StatementSubDetailItem statementSubDetailItem) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(50));
        layoutParams.setMargins(0, DisplayUtils.dpToPx(0.5f), 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setPadding(DisplayUtils.dpToPx(15), 0, DisplayUtils.dpToPx(15), 0);
        TextView nameView = new TextView(this);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameParams.weight = 1.0f;
        nameView.setLayoutParams(nameParams);
        nameView.setTextSize(15.0f);
        nameView.setTextColor(getResources().getColor(R.color.daraz_wallet_sub_title));
        nameView.setText(statementSubDetailItem.getName());
        TextView amountView = new TextView(this);
        amountView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        amountView.setTextSize(15.0f);
        amountView.setTextColor(getResources().getColor(R.color.daraz_wallet_sub_title));
        amountView.setText(getAmountText(statementSubDetailItem.getAmount(), this.mCurrency));
        linearLayout.addView(nameView);
        linearLayout.addView(amountView);
        return linearLayout;
    }

    /**
     * Section header placed above a group of item rows, with 15dp margins at the left and top and
     * 10dp below.
     */
    private TextView getLabelView(String label) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(15), 0, DisplayUtils.dpToPx(10));
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setTextSize(15.0f);
        textView.setText(label);
        return textView;
    }

    private void handleResult(StatementDetailBean statementDetailBean) {
        // Stored before any section is built, because getItemView formats every amount with this
        // currency.
        this.mCurrency = statementDetailBean.getCurrency();
        // A row is hidden when its value is empty, but its text is still set to "0.00".
        this.mOpeningBalanceLayout.setVisibility(TextUtils.isEmpty(statementDetailBean.getOpeningBalance()) ? View.GONE : View.VISIBLE);
        this.mOpeningBalanceAmountView.setText(getAmountText(statementDetailBean.getOpeningBalance(), statementDetailBean.getCurrency()));
        this.mTotalLayout.setVisibility(TextUtils.isEmpty(statementDetailBean.getPayoutAmount()) ? View.GONE : View.VISIBLE);
        this.mTotalAmountView.setText(getAmountText(statementDetailBean.getPayoutAmount(), statementDetailBean.getCurrency()));
        this.mClosingBalanceLayout.setVisibility(!TextUtils.isEmpty(statementDetailBean.getClosedBalance()) ? View.VISIBLE : View.GONE);
        this.mClosingBalanceAmountView.setText(getAmountText(statementDetailBean.getClosedBalance(), statementDetailBean.getCurrency()));
        // Sections are appended after whatever mRootLayout already holds; nothing is removed
        // first.
        if (statementDetailBean.getDetails() != null && statementDetailBean.getDetails().size() > 0) {
            for (StatementDetailItem statementDetailItem : statementDetailBean.getDetails()) {
                LinearLayout linearLayout = new LinearLayout(this);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.addView(getLabelView(statementDetailItem.getName()));
                // A detail with null sub-details gets only its label, while an empty but non-null
                // list gets the label plus a subtotal row.
                if (statementDetailItem.getSubDetails() != null) {
                    for (StatementSubDetailItem statementSubDetailItem : statementDetailItem.getSubDetails()) {
                        linearLayout.addView(getItemView(statementSubDetailItem));
                    }
                    // Closing row with the section total
                    StatementSubDetailItem subtotalItem = new StatementSubDetailItem();
                    subtotalItem.setName("Subtotal");
                    // Uses the section's own amount, so an empty value shows as "0.00".
                    subtotalItem.setAmount(statementDetailItem.getAmount());
                    linearLayout.addView(getItemView(subtotalItem));
                }
                this.mRootLayout.addView(linearLayout);
            }
        }
    }

    private void initView() {
        this.mRootLayout = (LinearLayout) findViewById(R.id.root_layout);
        this.mTimeView = (TextView) findViewById(R.id.detail_time);
        this.mAmountView = (TextView) findViewById(R.id.detail_account);
        this.mOpeningBalanceLayout = (LinearLayout) findViewById(R.id.detail_opening_balance_layout);
        this.mOpeningBalanceAmountView = (TextView) findViewById(R.id.detail_opening_balance_amount);
        this.mTotalLayout = (LinearLayout) findViewById(R.id.detail_total_payout_layout);
        this.mTotalAmountView = (TextView) findViewById(R.id.detail_total_payout_amount);
        this.mClosingBalanceLayout = (LinearLayout) findViewById(R.id.detail_closing_balance_layout);
        this.mClosingBalanceAmountView = (TextView) findViewById(R.id.detail_closing_balance_amount);
        // Without an item, the period and amount views keep their layout defaults.
        if (this.mStatementItem != null) {
            this.mTimeView.setText(this.mStatementItem.getStatementPeriod());
            this.mAmountView.setText(getAmountText(this.mStatementItem.getAmount(), this.mStatementItem.getCurrency()));
        }
    }

    /**
     * Reading the extra back with getParcelableExtra requires StatementItem to be Parcelable.
     */
    public static void newInstance(Context context, StatementItem statementItem) {
        Intent intent = new Intent(context, DarazNewFinanceDetailActivity.class);
        intent.putExtra(EXTRA_ITEM, statementItem);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_daraz_finance_detail);
        // Null when the activity is launched without the extra; initView and the request check
        // both guard against that.
        this.mStatementItem = (StatementItem) getIntent().getParcelableExtra(EXTRA_ITEM);
        initView();
        // The settle cycle is the key the detail request is made with, so an empty one skips the
        // request and the loading indicator.
        if (this.mStatementItem != null && !TextUtils.isEmpty(this.mStatementItem.getStatementSettleCycle())) {
            showLazLoading();
            WalletUtils.requestStatementDetail(this.mStatementItem.getStatementSettleCycle(), new DefaultAbsMtopListenerImpl<>(new WalletMtopCallback<StatementDetailBean>() {

                @Override
                public void onFailure(String retCode, String retMsg) {
                    // On failure only the loading indicator is removed; the summary rows keep
                    // their layout state and no sections are added.
                    DarazNewFinanceDetailActivity.this.hideLazLoading();
                }

                @Override
                public void onSuccess(String retCode, String retMsg, StatementDetailBean statementDetailBean) {
                    DarazNewFinanceDetailActivity.this.hideLazLoading();
                    // A null body only hides the loading indicator.
                    if (statementDetailBean != null) {
                        DarazNewFinanceDetailActivity.this.handleResult(statementDetailBean);
                    }
                }
            }));
        }
    }
}
