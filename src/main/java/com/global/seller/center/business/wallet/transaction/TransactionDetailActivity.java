/*
 * Shows the detail of one wallet transaction, filling a fixed set of rows from one of two sources.
 * When the launching intent carries a serialized FinanceBean, onCreate binds it at once through
 * bindTransactionData. Otherwise it shows progress and asks the presenter to query by transaction
 * id, and the result comes back through the IView callbacks showSuccessPage or showErrorPage. Both
 * binding paths split the record into a withdrawal or a settlement, make visible only the rows
 * they fill, and map the integer status to a label. initView must run after setContentView and
 * before either path, since every bind writes into the view fields it caches.
 */
package com.global.seller.center.business.wallet.transaction;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.business.wallet.entry.bean.FinanceBean;
import com.global.seller.center.business.wallet.view.TransactionItemView;
import com.global.seller.center.middleware.ui.mvp.IView;
import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;

import app.resources.ResourceIds;
import lib.seller.center.core.business.wallet.presenter.TransactionDetailPresenter;
import com.global.seller.center.middleware.kit.utils.StringUtils2;

import java.math.BigDecimal;
import java.util.HashMap;

public class TransactionDetailActivity extends MVPBaseActivity<TransactionDetailPresenter> implements IView<TransactionDetailBean> {

    private LinearLayout withdrawalLayout;
    private TextView withdrawalTitle;
    private TextView withdrawalAmount;
    private TextView statusText;
    private View withdrawalDivider;
    private LinearLayout reasonLayout;
    private TextView reasonText;
    private View reasonSpace;
    /**
     * Label and value rows. Each bind path sets the title and value and makes visible only the
     * rows it uses, so a row a path skips keeps whatever state the layout gave it.
     */
    private TransactionItemView transactionNoView;
    private TransactionItemView timeView;
    private TransactionItemView returnedTimeView;
    private TransactionItemView remarkView;
    private TransactionItemView amountView;
    private TransactionItemView actualAmountView;
    private TransactionItemView bankAccountView;

    /**
     * Read from the intent extra and used only as the query parameter when no FinanceBean was
     * passed in.
     */
    private String transactionId;
    /**
     * Non-null when the caller handed over the record directly, which skips the presenter query
     * entirely.
     */
    private FinanceBean financeBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_wallet_transaction_detail);
        setStatusBarTranslucent();
        // This call must follow setContentView, because findViewById only finds views of the
        // inflated layout, and every later bind dereferences the fields it sets.
        initView();

        // If the extra is missing this is null, and the null still goes into params, since HashMap
        // accepts null values.
        transactionId = getIntent().getStringExtra("extra_transaction_id");
        financeBean = (FinanceBean) getIntent().getSerializableExtra("extra_transaction_data");
        if (financeBean == null) {
            // Progress stays up until showSuccessPage or showErrorPage calls hideProgress.
            showProgress();
            HashMap<String, String> params = new HashMap<>(2);
            params.put("transactionId", transactionId);
            presenter.queryTransactionDetail(params);
        } else {
            bindTransactionData(financeBean);
        }
    }

    /**
     * Binds a record handed in by the caller. A non-empty bank account (TextUtils.isEmpty treats
     * null and "" as empty) marks a withdrawal, shown with amount plus fee and the account.
     * Otherwise the record is a settlement, shown with debit amount, balance and flow number. The
     * remark, transaction number and time rows are filled in both cases.
     */
    private void bindTransactionData(FinanceBean transactionData) {
        withdrawalLayout.setVisibility(View.VISIBLE);
        withdrawalAmount.setText(transactionData.getAmount());
        reasonSpace.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(transactionData.getBankAccount())) {
            withdrawalTitle.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_withdrawal));
            amountView.setVisibility(View.VISIBLE);
            amountView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_withdrawal_amount_params, transactionData.getCurrency()));
            amountView.setValue(getResources().getString(ResourceIds.StringIds.lazada_wallet_withdrawal_fee, transactionData.getAmount(), transactionData.getFee()));
            bankAccountView.setVisibility(View.VISIBLE);
            bankAccountView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_bank_account));
            bankAccountView.setValue(transactionData.getBankAccount());
        } else {
            withdrawalAmount.setTextColor(getResources().getColor(ResourceIds.ColorIds.qn_4caf50));
            withdrawalTitle.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_settlement));

            amountView.setVisibility(View.VISIBLE);
            amountView.setTitle("出賬金額(" + transactionData.getCurrency() + ")");
            // The debit amount is read as hundredths. Shifting the point two places left and
            // dropping trailing zeros turns 12345 into "123.45", 12340 into "123.4" and 12300 into
            // "123". toPlainString keeps the last one out of exponent form, since
            // stripTrailingZeros alone yields 1.23E+2.
            amountView.setValue("+" + new BigDecimal(transactionData.getDebitAmount()).movePointLeft(2).stripTrailingZeros().toPlainString());
            actualAmountView.setVisibility(View.VISIBLE);
            actualAmountView.setTitle("餘額(" + transactionData.getCurrency() + ")");
            actualAmountView.setValue("+" + transactionData.getAmount());
            // The returned-time row is reused here to show the flow number under its own title.
            returnedTimeView.setVisibility(View.VISIBLE);
            returnedTimeView.setTitle("資金流水號");
            returnedTimeView.setValue(transactionData.getTransactionId());
            transactionNoView.setVisibility(View.VISIBLE);
            transactionNoView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_transaction_no));
            transactionNoView.setValue(transactionData.getMemo());
        }

        remarkView.setVisibility(View.VISIBLE);
        remarkView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_remark_for_order_detail_please_refer_to));
        remarkView.setValue(transactionData.getMemo());
        // Runs for both branches after the split, so in the settlement branch this replaces the
        // memo written into the same row above, and the transaction id is what stays visible.
        transactionNoView.setVisibility(View.VISIBLE);
        transactionNoView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_transaction_no));
        transactionNoView.setValue(transactionData.getTransactionId());

        timeView.setVisibility(View.VISIBLE);
        timeView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_time));
        timeView.setValue(transactionData.getDateTime());
        // Status codes map as 1 successful, 2 processing, 3 failed, and 4 failed and returned;
        // only 3 and 4 recolor the label. Any other value leaves statusText as the layout set it.
        switch (transactionData.getStatus()) {
            case 1:
                statusText.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_successful));
                break;
            case 2:
                statusText.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_processing));
                break;
            case 4:
                statusText.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_failed) + "(" + getResources().getString(ResourceIds.StringIds.lazada_wallet_returned) + ")");
                statusText.setTextColor(getResources().getColor(ResourceIds.ColorIds.qn_f44336));
                break;
            case 3:
                statusText.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_failed));
                statusText.setTextColor(getResources().getColor(ResourceIds.ColorIds.qn_f44336));
                break;
        }
    }

    /**
     * Presenter callback with the fetched detail. The sign of getWithdrawAmount, which falls back
     * to amount when the withdraw amount is empty, picks the branch. "-100.50" is a withdrawal
     * with amount and fee, actual amount and bank card rows. Anything else, including an empty
     * string, is a settlement, which shows a remark row only if a remark exists.
     */
    @Override
    public void showSuccessPage(TransactionDetailBean data) {
        hideProgress();
        withdrawalLayout.setVisibility(View.VISIBLE);
        // The header keeps the signed value, such as the currency followed by "-100.50", while the
        // rows below use the unsigned forms.
        withdrawalAmount.setText(data.getCurrency() + " " + data.getWithdrawAmount());
        reasonSpace.setVisibility(View.VISIBLE);
        if (data.getWithdrawAmount().startsWith("-")) {
            withdrawalTitle.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_withdrawal));
            amountView.setVisibility(View.VISIBLE);
            amountView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_withdrawal_amount_params, data.getCurrency()));
            // getFee works on the unsigned withdraw and actual amounts, so with "-100.50" and
            // "-98.00" this row receives "100.50" and "2.5".
            amountView.setValue(getResources().getString(ResourceIds.StringIds.lazada_wallet_withdrawal_fee, data.getPositiveAmount(), data.getFee()));
            actualAmountView.setVisibility(View.VISIBLE);
            actualAmountView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_actual_amount_params, data.getCurrency()));
            actualAmountView.setValue(data.getPositiveActualAmount());
            bankAccountView.setVisibility(View.VISIBLE);
            bankAccountView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_bank_account));
            // Owner name and short card tail share the value line; the bank name goes on the sub
            // line.
            bankAccountView.setValue(data.getBankCardDO().getBankcardOwnerName() + " " + data.getBankCardDO().getShortBankTail());
            bankAccountView.setSubValue(data.getBankCardDO().getBankName());
        } else {
            withdrawalAmount.setTextColor(getResources().getColor(ResourceIds.ColorIds.qn_4caf50));
            withdrawalTitle.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_settlement));
            if (StringUtils2.isNotEmpty(data.getRemark())) {
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_remark_for_order_detail_please_refer_to));
                remarkView.setValue(data.getRemark());
            }
        }
        transactionNoView.setVisibility(View.VISIBLE);
        transactionNoView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_transaction_no));
        transactionNoView.setValue(data.getTransactionId());
        timeView.setVisibility(View.VISIBLE);
        timeView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_time));
        timeView.setValue(data.getDateTime());
        // Uses the same code mapping as bindTransactionData, but the failure codes also reveal the
        // reject reason with its divider when one is present.
        switch (data.getStatus()) {
            case 1:
                statusText.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_successful));
                break;
            case 2:
                statusText.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_processing));
                break;
            case 4:
                if (StringUtils2.isNotEmpty(data.getRejectReason())) {
                    withdrawalDivider.setVisibility(View.VISIBLE);
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonText.setText(data.getRejectReason());
                }
                statusText.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_failed) + "(" + getResources().getString(ResourceIds.StringIds.lazada_wallet_returned) + ")");
                statusText.setTextColor(getResources().getColor(ResourceIds.ColorIds.qn_f44336));
                // For a returned transfer the time row is retitled as the withdrawal time, and the
                // return time, if any, gets its own row below it.
                timeView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_withdrawal_time));
                if (StringUtils2.isNotEmpty(data.getReturnTime())) {
                    returnedTimeView.setVisibility(View.VISIBLE);
                    returnedTimeView.setTitle(getResources().getString(ResourceIds.StringIds.lazada_wallet_returned_time));
                    returnedTimeView.setValue(data.getReturnTime());
                }
                break;
            // Status 3 has no return step, so the time row keeps its general title and no
            // returned-time row appears.
            case 3:
                if (StringUtils2.isNotEmpty(data.getRejectReason())) {
                    withdrawalDivider.setVisibility(View.VISIBLE);
                    reasonLayout.setVisibility(View.VISIBLE);
                    reasonText.setText(data.getRejectReason());
                }
                statusText.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_failed));
                statusText.setTextColor(getResources().getColor(ResourceIds.ColorIds.qn_f44336));
                break;
        }
    }

    /**
     * Only dismisses progress. The rows stay as the layout left them and no error text is shown.
     */
    @Override
    public void showErrorPage(Throwable e) {
        hideProgress();
    }

    /**
     * Caches every view the bind methods touch. The casts assume the layout declares these ids
     * with matching widget types.
     */
    private void initView() {
        withdrawalLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.withdrawal_layout);
        withdrawalTitle = (TextView) findViewById(ResourceIds.ViewIds.withdrawal_title);
        withdrawalAmount = (TextView) findViewById(ResourceIds.ViewIds.withdrawal_amount);
        statusText = (TextView) findViewById(ResourceIds.ViewIds.withdrawal_status);
        withdrawalDivider = findViewById(ResourceIds.ViewIds.withdrawal_divid);
        reasonLayout = (LinearLayout) findViewById(ResourceIds.ViewIds.reason_layout);
        reasonText = (TextView) findViewById(ResourceIds.ViewIds.reason);
        reasonSpace = findViewById(ResourceIds.ViewIds.reason_space);
        transactionNoView = (TransactionItemView) findViewById(ResourceIds.ViewIds.no);
        timeView = (TransactionItemView) findViewById(ResourceIds.ViewIds.time);
        returnedTimeView = (TransactionItemView) findViewById(ResourceIds.ViewIds.returned_time);
        remarkView = (TransactionItemView) findViewById(ResourceIds.ViewIds.remark);
        amountView = (TransactionItemView) findViewById(ResourceIds.ViewIds.amount);
        actualAmountView = (TransactionItemView) findViewById(ResourceIds.ViewIds.actual_amount);
        bankAccountView = (TransactionItemView) findViewById(ResourceIds.ViewIds.bank_account);
    }

    /**
     * Returns a new presenter of the type this activity is parameterized with.
     */
    @Override
    public TransactionDetailPresenter createPresenter() {
        return new TransactionDetailPresenter();
    }
}
