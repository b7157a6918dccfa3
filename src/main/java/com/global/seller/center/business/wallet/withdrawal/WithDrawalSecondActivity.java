/*
 * Shows the confirmation step: the gross amount, the net amount and the fee strings already
 * formatted by the first step and received in "extra_wallet". Next opens a VerificationDialog
 * whose confirm callback shows progress and sends the withdrawal through the presenter. The
 * presenter's outcome arrives in showSuccessPage or showErrorPage, which normally open
 * WithdrawResultActivity and close this screen. The error code LSMS_USER_E0002 instead keeps the
 * user here with the dialog open.
 */
package com.global.seller.center.business.wallet.withdrawal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.business.wallet.VerificationDialog;
import com.global.seller.center.business.wallet.entry.bean.WalletEntryBean;
import com.global.seller.center.business.wallet.view.WithDrawalStepView;
import com.global.seller.center.middleware.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.global.seller.center.middleware.ui.mvp.IView;
import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;

import app.resources.ResourceIds;
import lib.seller.app.modules.business.wallet.TrackingPages;
import lib.seller.app.modules.business.wallet.withdraw.WithdrawSecondPresenter;
import com.global.seller.center.middleware.track.TrackUtil;

import java.util.HashMap;

public class WithDrawalSecondActivity extends MVPBaseActivity<WithdrawSecondPresenter> implements View.OnClickListener, IView<Boolean> {
    private TextView amountTitle;
    private TextView amountText;
    private TextView actualAmountTitle;
    private TextView actualAmountText;
    private TextView feeTitle;
    private TextView amountFee;
    private Button nextButton;

    private WithDrawalStepView stepView;

    /**
     * Set from the intent extra in onCreate; the screen finishes if it is missing.
     */
    public WalletEntryBean walletEntry;
    private VerificationDialog verificationDialog;

    @Override
    public WithdrawSecondPresenter createPresenter() {
        return new WithdrawSecondPresenter();
    }

    /**
     * On success, progress and the dialog are closed, and the result screen opens with
     * "extra_result" set to true.
     */
    @Override
    public void showSuccessPage(Boolean data) {
        hideProgress();
        if (verificationDialog != null) {
            verificationDialog.dismissDialog();
        }
        Intent intent = new Intent(this, WithdrawResultActivity.class);
        intent.putExtra("extra_result", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void showErrorPage(Throwable e) {
        hideProgress();
        Intent intent = new Intent(this, WithdrawResultActivity.class);
        // Only an MtopResponseErrorException supplies a code and message. Any other throwable
        // reaches the result screen with no message, which then shows its generic error text.
        if (e instanceof MtopResponseErrorException) {
            String code = ((MtopResponseErrorException) e).getCode();
            // This code sends its message to the dialog's showCodeError and returns without
            // navigating, so progress is hidden but the dialog stays open for another attempt.
            if ("LSMS_USER_E0002".equals(code)) {
                if (verificationDialog != null) {
                    verificationDialog.showCodeError(this, e.getMessage());
                }
                return;
            } else {
                intent.putExtra("extra_error_msg", e.getMessage());
            }
        }
        if (verificationDialog != null) {
            verificationDialog.dismissDialog();
        }
        intent.putExtra("extra_result", false);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(final View v) {
        if (v.getId() == ResourceIds.ViewIds.next) {
            // The dialog is built once on the first tap and reused, keeping its listener and the
            // "manual_withdraw" biz code for later taps.
            if (verificationDialog == null) {
                verificationDialog = new VerificationDialog(walletEntry);
                verificationDialog.setBizCode("manual_withdraw");
                verificationDialog.setOnConfirmClickListener(new VerificationDialog.OnConfirmClickListener() {
                    @Override
                    public void onClick(String code, String phone, String captchaCode, Dialog dialog) {
                        WithDrawalSecondActivity.this.showProgress();
                        // The callback's first argument is passed on as phoneCode and sent under
                        // "nationCode".
                        requestWithdraw(code, phone, captchaCode);
                    }
                });
            }
            verificationDialog.show(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(ResourceIds.LayoutIds.activity_wallet_withdrawal_second);
        readWalletExtra();
        // The return keeps initView from dereferencing a null walletEntry.
        if (walletEntry == null) {
            finish();
            return;
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses an open dialog when the activity is destroyed.
        if (verificationDialog != null) {
            verificationDialog.dismissDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageDisappear(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageAppear(this, "Page_Withdraw_step2");
    }

    private void readWalletExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            walletEntry = (WalletEntryBean) bundle.get("extra_wallet");
        }
    }

    private void initView() {
        stepView = findViewById(ResourceIds.ViewIds.step_view);
        stepView.setCurrentStep(2);

        amountTitle = findViewById(ResourceIds.ViewIds.amount_title);
        amountText = findViewById(ResourceIds.ViewIds.amount_text);
        actualAmountTitle = findViewById(ResourceIds.ViewIds.actual_amount_title);
        actualAmountText = findViewById(ResourceIds.ViewIds.actual_amount_text);
        feeTitle = findViewById(ResourceIds.ViewIds.amount_fee_title);
        amountFee = findViewById(ResourceIds.ViewIds.amount_fee);

        nextButton = findViewById(ResourceIds.ViewIds.next);
        nextButton.setOnClickListener(this);

        amountTitle.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_withdrawal_amount_params, walletEntry.getCurrency()));
        actualAmountTitle.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_actual_amount_params, walletEntry.getCurrency()));
        feeTitle.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_withdrawal_fees_params, walletEntry.getCurrency()));

        // Shown as received; no further formatting is applied here.
        amountText.setText(walletEntry.getBalance());
        actualAmountText.setText(walletEntry.getAvailable());
        amountFee.setText(walletEntry.getPoundage());
    }

    private void requestWithdraw(String phoneCode, String phone, String captchaCode) {
        HashMap<String, String> map = new HashMap<>(4);
        // The amount sent is getAvailable, which the first step set to the amount minus the fee,
        // e.g. "990.00" for 1000 entered at a 1% fee.
        map.put("withdrawAmount", walletEntry.getAvailable());
        map.put("captchaCode", captchaCode);
        map.put("nationCode", phoneCode);
        map.put("phone", phone);
        presenter.withdraw(map);
    }
}
