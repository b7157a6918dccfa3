/*
 * Runs the first withdrawal step: the user enters an amount, which is checked against the wallet
 * entry received in the "extra_wallet" extra, and the screen shows the fee. When the amount is
 * accepted, it hands a new WalletEntryBean carrying the gross amount, the net amount and the fee
 * to WithDrawalSecondActivity. onCreate reads the extra and closes the screen if it is missing;
 * otherwise it binds the views. Each onResume asks the presenter to reload the entry, and
 * showSuccessPage swaps in the new data and rebinds it. Text changes update the error state, the
 * Next button and the fee through the handler after a 100 ms delay, and onDestroy clears that
 * handler.
 */
package com.global.seller.center.business.wallet.withdrawal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.business.wallet.entry.bean.WalletEntryBean;
import com.global.seller.center.business.wallet.view.WithDrawalStepView;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.ui.mvp.IView;
import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;

import app.resources.ResourceIds;
import lib.seller.app.modules.business.wallet.TrackingPages;
import lib.seller.app.modules.business.wallet.entry.presenter.WithdrawFirstPresenter;
import lib.seller.app.modules.common.helper.format.InputUtils;
import app.util.NumberUtils;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import app.locale2.CountryLocale;
import com.global.seller.center.middleware.track.TrackUtil;
import app.toast.ToastUtils2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WithDrawalFirstActivity extends MVPBaseActivity<WithdrawFirstPresenter> implements View.OnClickListener, IView<WalletEntryBean> {
    private TextView cardName;
    private TextView bankName;
    private TextView bankSetting;

    private TextView availableText;
    private TextView amountEnterText;
    private LinearLayout amountEditLayout;
    private TextView amountTitle;
    private EditText amountEdit;
    private LinearLayout inputErrorLayout;
    private TextView inputErrorText;

    private WithDrawalStepView stepView;

    private TextView amountFeeTitle;
    private TextView amountFee;

    private Button nextButton;

    /**
     * Source of the currency, the limits (min, available, max), the fee rate and the bank card
     * details. It is non-null once onCreate gets past its null check and is replaced on each
     * successful reload.
     */
    private WalletEntryBean walletEntry;
    /**
     * Fee in currency units, equal to the amount times the poundage rate. It is written both by
     * the delayed text-watcher update and by the Next click, which recomputes it rather than
     * trusting the last stored value.
     */
    private double poundageAmount;
    /**
     * Uses US symbols so the decimal separator is always '.', which padDecimals depends on. "#.##"
     * rounds to at most two decimals and drops trailing zeros, e.g. 12.0 gives "12" and 12.5 gives
     * "12.5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Created when the activity is constructed, so it posts to the main looper. It runs the
     * delayed input updates.
     */
    private Handler handler = new Handler();

    @Override
    public WithdrawFirstPresenter createPresenter() {
        return new WithdrawFirstPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(ResourceIds.LayoutIds.activity_wallet_withdrawal_first);
        // For integer-only currencies the format becomes "#", so every amount is shown with no
        // decimals.
        if (CountryLocale.isIntegerAmount()) {
            decimalFormat = new DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US));
        }
        readWalletExtra();
        // The return keeps initView from running, because bindWalletInfo would dereference a null
        // walletEntry.
        if (walletEntry == null) {
            finish();
            return;
        }
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed input updates so they cannot touch views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageDisappear(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, including after the bank settings page opened
        // from onClick. The result arrives in showSuccessPage.
        presenter.loadWalletEntry(false);
        TrackUtil.onPageAppear(this, "Page_Withdraw_step1");
    }

    @Override
    public void showSuccessPage(WalletEntryBean data) {
        // Null data leaves the old entry in place. A new entry changes the limits used by later
        // checks, but the error state of text already typed is not re-evaluated until the text
        // changes again.
        if (data != null) {
            walletEntry = data;
            bindWalletInfo();
        }
    }

    @Override
    public void showErrorPage(Throwable e) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.ViewIds.bank_setting) {
            QAPInstance.getInstance().openPageByPath(this, "qap:///common-form-page.js?groupId=5");
            TrackUtil.trackClick("Page_Withdraw_step1", "bankEdit");
        } else if (v.getId() == ResourceIds.ViewIds.amount_enter_text) {
            // Swaps the tappable placeholder for the edit field and focuses it.
            amountEnterText.setVisibility(View.GONE);
            amountEditLayout.setVisibility(View.VISIBLE);
            amountEdit.requestFocus();
        } else if (v.getId() == ResourceIds.ViewIds.next) {
            Intent intent = new Intent(this, WithDrawalSecondActivity.class);
            WalletEntryBean newEntry = new WalletEntryBean();
            newEntry.setCurrency(walletEntry.getCurrency());
            // The limits are checked again here because the Next button is enabled or disabled
            // only after the 100 ms delay. A tap inside that window could otherwise pass an amount
            // that fails a limit; such taps are dropped with no message.
            double amount = NumberUtils.toDouble(amountEdit.getText().toString());
            if (amount < NumberUtils.toDouble(walletEntry.getMinAmount()) || amount > NumberUtils.toDouble(walletEntry.getAvailable()) || amount > NumberUtils.toDouble(walletEntry.getMaxAmount())) {
                return;
            }
            // Worked example for a decimal currency: an amount of 1000 at a poundage of 0.01 gives
            // a fee of 10. Balance becomes "1000.00", available "990.00" and poundage "10.00".
            poundageAmount = amount * NumberUtils.toDouble(walletEntry.getPoundage());
            newEntry.setBalance(padDecimals(decimalFormat.format(amount)));
            // poundageAmount is recomputed above from the current amount.
            newEntry.setAvailable(padDecimals(decimalFormat.format(amount - poundageAmount)));
            newEntry.setPoundage(padDecimals(decimalFormat.format(poundageAmount)));
            // Only the currency, the three amounts, the phone and the nation code are copied; the
            // bank card info is not passed on. The second step reads these values back under the
            // same "extra_wallet" key.
            newEntry.setPhone(walletEntry.getPhone());
            newEntry.setNationCode(walletEntry.getNationCode());
            intent.putExtra("extra_wallet", newEntry);
            startActivity(intent);
            // Closing this screen means Back from step two does not return here.
            finish();
        } else if (v.getId() == ResourceIds.ViewIds.available_text) {
            // Tip toast built from the currency and the min and max limits.
            ToastUtils2.showShortToast(this, getResources().getString(ResourceIds.StringIds.lazada_wallet_tip_withdrawal_only_once_a_day_params, walletEntry.getCurrency(), walletEntry.getMinAmount(), walletEntry.getMaxAmount(), walletEntry.getCurrency()));
            TrackUtil.trackClick("Page_Withdraw_step1", "withdrawTip");
        }
    }

    private void initView() {
        // Every view must be looked up before bindWalletInfo below writes into them.
        stepView = findViewById(ResourceIds.ViewIds.step_view);
        stepView.setCurrentStep(1);

        cardName = findViewById(ResourceIds.ViewIds.card_name);
        bankName = findViewById(ResourceIds.ViewIds.bank_name);
        bankSetting = findViewById(ResourceIds.ViewIds.bank_setting);

        availableText = findViewById(ResourceIds.ViewIds.available_text);
        amountEnterText = findViewById(ResourceIds.ViewIds.amount_enter_text);
        amountEditLayout = findViewById(ResourceIds.ViewIds.amount_edit_layout);
        amountTitle = findViewById(ResourceIds.ViewIds.amount_title);
        amountEdit = findViewById(ResourceIds.ViewIds.amount_edit);
        inputErrorLayout = findViewById(ResourceIds.ViewIds.input_error);
        inputErrorText = findViewById(ResourceIds.ViewIds.input_error_text);

        amountFeeTitle = findViewById(ResourceIds.ViewIds.amount_fee_title);
        amountFee = findViewById(ResourceIds.ViewIds.amount_fee);
        nextButton = findViewById(ResourceIds.ViewIds.next);

        bankSetting.setOnClickListener(this);
        amountEnterText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        availableText.setOnClickListener(this);

        bindWalletInfo();
        InputUtils.initEditText(amountEdit);

        // Limits the amount to two decimal places, or none when decimals are not used
        amountEdit.setFilters(new InputFilter[] {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                if ("".equals(source.toString())) {
                    return null;
                }
                if (".".equals(source.toString())) {
                    if (CountryLocale.isIntegerAmount()) {
                        return "";
                    } else {
                        if (dest.length() == 0) {
                            return "0.";
                        }
                    }
                }
                // The dot is escaped because split takes a regular expression.
                String[] valueArray = dest.toString().split("\\.");
                if (valueArray.length > 1 && valueArray[1].length() >= 2) {
                    if (valueArray[0].length() < dstart) {
                        return "";
                    }
                }
                return null;
            }
        }});
        amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                final String amount = s.toString();
                // The values are computed now and captured as finals, so each posted runnable
                // reflects the text at the moment it changed.
                final double value = NumberUtils.toDouble(amount);
                final boolean smallThan = value < NumberUtils.toDouble(walletEntry.getMinAmount());
                final boolean overMax = value > NumberUtils.toDouble(walletEntry.getAvailable()) || value > NumberUtils.toDouble(walletEntry.getMaxAmount());
                // Each change posts its own runnable and none are cancelled; with equal delays
                // they run in posting order, so the last one matches the final text.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Exceeding a maximum takes precedence over falling below the minimum when
                        // choosing the message.
                        if (overMax) {
                            inputErrorLayout.setVisibility(View.VISIBLE);
                            inputErrorText.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_withdrawal_amount_exceed_maximum_limit));
                            amountEdit.setTextColor(getResources().getColor(ResourceIds.ColorIds.qn_ff7e0a));
                            availableText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, ResourceIds.DrawableIds.ic_tip_red, 0);
                        } else if (smallThan) {
                            inputErrorLayout.setVisibility(View.VISIBLE);
                            inputErrorText.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_the_minimum_withdrawal_amount_is_params, walletEntry.getMinAmount(), walletEntry.getCurrency()));
                            amountEdit.setTextColor(getResources().getColor(ResourceIds.ColorIds.qn_ff7e0a));
                            availableText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, ResourceIds.DrawableIds.ic_tip_red, 0);
                        } else {
                            inputErrorLayout.setVisibility(View.GONE);
                            amountEdit.setTextColor(getResources().getColor(ResourceIds.ColorIds.qn_202020));
                            availableText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, ResourceIds.DrawableIds.ic_tip, 0);
                        }
                        if (StringUtils2.isNotEmpty(amount)) {
                            // Next is enabled only for non-empty text that passes both checks. For
                            // example, 250 at a poundage of 0.02 shows a fee of "5.00".
                            nextButton.setEnabled(!overMax && !smallThan);
                            double poundage = NumberUtils.toDouble(walletEntry.getPoundage());
                            poundageAmount = value * poundage;
                            amountFee.setText(padDecimals(decimalFormat.format(poundageAmount)));
                            amountFee.setTextColor(getResources().getColor(ResourceIds.ColorIds.qn_ff7e0a));
                        } else {
                            // Empty input disables Next and shows a greyed zero fee in the
                            // currency's decimal style.
                            nextButton.setEnabled(false);
                            if (CountryLocale.isIntegerAmount()) {
                                amountFee.setText("0");
                            } else {
                                amountFee.setText("0.00");
                            }
                            amountFee.setTextColor(getResources().getColor(ResourceIds.ColorIds.qn_c6c9cb));
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * Called from initView and showSuccessPage. It requires getBankCardInfo() to be non-null.
     */
    private void bindWalletInfo() {
        cardName.setText(walletEntry.getBankCardInfo().getShortBankTail() + " " + walletEntry.getBankCardInfo().getBankcardOwnerName());
        bankName.setText(walletEntry.getBankCardInfo().getBankName());
        availableText.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_available_balance_params, walletEntry.getCurrency(), walletEntry.getAvailable()));
        amountEnterText.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_enter_withdraw_amount_params, walletEntry.getCurrency()));
        amountTitle.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_withdrawal_amount_params, walletEntry.getCurrency()));
        amountFeeTitle.setText(getResources().getString(ResourceIds.StringIds.lazada_wallet_withdrawal_fees_params, walletEntry.getCurrency()));
    }

    // Pads a formatted amount to two decimal places unless decimals are not used
    private String padDecimals(String amount) {
        if (CountryLocale.isIntegerAmount()) {
            return amount;
        }
        if (amount != null) {
            int dotAt = amount.indexOf(".");
            if (dotAt < 0) {
                return amount + ".00";
            } else if (dotAt == amount.length() - 2) {
                return amount + "0";
            }
        }
        return amount;
    }

    /**
     * walletEntry stays null when there are no extras or no "extra_wallet" key. The cast throws
     * ClassCastException if the extra holds another type.
     */
    private void readWalletExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            walletEntry = (WalletEntryBean) bundle.get("extra_wallet");
        }
    }
}
