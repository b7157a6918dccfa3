/*
 * Binds the wallet summary into the list header and routes its taps. bind stores the
 * WalletEntryBean and fills the balance, currency, auto-withdraw status, bank card and processing
 * views. onClick later reads that same stored bean to decide whether a withdrawal may start, which
 * dialog explains why not, or which page to open. The isTaiwanSettingPage config flag switches the
 * withdraw button state and the withdraw and bank-setting destinations. The filter view's listener
 * is forwarded from the adapter through setFilterListener.
 */
package com.global.seller.center.business.wallet.entry.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.autowithdraw.AutoWithDrawActivity;
import com.global.seller.center.business.wallet.entry.bean.WalletEntryBean;
import com.global.seller.center.business.wallet.view.OnFilterClickListener;
import com.global.seller.center.business.wallet.view.TransactionFilterView;
import com.global.seller.center.business.wallet.withdrawal.WithDrawalFirstActivity;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.utils.DialogUtil;

import app.util.NumberUtils;
import lib.seller.base.modules.kit.common.util.ViewUtils;
import config.NavConfig;
import app.config2.AppConfigManager;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.track.TrackUtil;
import app.toast.ToastUtils2;
import app.resources.ResourceIds;

public class FinanceHeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private Context context;
    private LinearLayout balanceProcessingLayout;
    private TextView currencyView,
            balanceView,
            withdrawView,
            autoStatusView,
            withdrawSettingView,
            bankSettingView,
            bankTailView,
            bankNameView,
            processingView,
            availableView,
            processingTipView;

    private TransactionFilterView filterView;
    /**
     * Set by bind and read by the withdraw and withdraw-setting taps, so bind must run before
     * those taps are handled.
     */
    private WalletEntryBean walletEntry;
    private ImageView autoTipView;

    public FinanceHeaderHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        currencyView = (TextView) itemView.findViewById(ResourceIds.ViewIds.currency);
        balanceView = (TextView) itemView.findViewById(ResourceIds.ViewIds.balance);
        balanceProcessingLayout = (LinearLayout) itemView.findViewById(ResourceIds.ViewIds.balance_processing);
        withdrawView = (TextView) itemView.findViewById(ResourceIds.ViewIds.withdraw);
        autoStatusView = (TextView) itemView.findViewById(ResourceIds.ViewIds.auto_status);
        withdrawSettingView = (TextView) itemView.findViewById(ResourceIds.ViewIds.withdraw_setting);
        bankSettingView = (TextView) itemView.findViewById(ResourceIds.ViewIds.bank_setting);
        bankTailView = (TextView) itemView.findViewById(ResourceIds.ViewIds.bank_tail);
        bankNameView = (TextView) itemView.findViewById(ResourceIds.ViewIds.bank_name);
        processingView = (TextView) itemView.findViewById(ResourceIds.ViewIds.processing_text);
        availableView = (TextView) itemView.findViewById(ResourceIds.ViewIds.available_text);
        processingTipView = (TextView) itemView.findViewById(ResourceIds.ViewIds.processing_tip);
        filterView = (TransactionFilterView) itemView.findViewById(ResourceIds.ViewIds.transaction_filter);
        autoTipView = (ImageView) itemView.findViewById(ResourceIds.ViewIds.auto_tip);

        // One listener serves all five tappable views; onClick tells them apart by view id.
        withdrawView.setOnClickListener(this);
        withdrawSettingView.setOnClickListener(this);
        bankSettingView.setOnClickListener(this);
        processingTipView.setOnClickListener(this);
        autoTipView.setOnClickListener(this);
        // Enlarges the touch area of the three small controls by 10 through ViewUtils, so taps a
        // little outside their drawn bounds still reach onClick.
        ViewUtils.expandTouchArea(bankSettingView, 10);
        ViewUtils.expandTouchArea(autoTipView, 10);
        ViewUtils.expandTouchArea(processingTipView, 10);
    }

    public void bind(WalletEntryBean bean) {
        walletEntry = bean;
        currencyView.setText(context.getResources().
                getString(ResourceIds.StringIds.lazada_wallet_balance_params, bean.getCurrency()));
        balanceView.setText(bean.getBalance());
        autoStatusView.setText(bean.getIsAutoWithDraw() ? context.getResources().getString(ResourceIds.StringIds.lazada_wallet_on) : context.getResources().getString(ResourceIds.StringIds.lazada_wallet_off));
        autoStatusView.setTextColor(bean.getIsAutoWithDraw() ? context.getResources().getColor(ResourceIds.ColorIds.qn_4caf50) : context.getResources().getColor(ResourceIds.ColorIds.qn_f5a623));
        // getBankCardInfo must not be null here, since bind dereferences it without a check.
        bankTailView.setText(bean.getBankCardInfo().getShortBankTail());
        bankNameView.setText(bean.getBankCardInfo().getBankName());
        processingView.setText(bean.getProcessing());
        availableView.setText(bean.getAvailable());
        // With the isTaiwanSettingPage flag the withdraw button is always enabled. Otherwise it is
        // enabled only when withdrawals are not frozen and the withdraw status is true. For
        // example, frozen=false with status=true enables it, and frozen=true disables it whatever
        // the status.
        if (AppConfigManager.getInstance().getConfig().isTaiwanSettingPage()){
            withdrawView.setEnabled(true);
        }else if(!walletEntry.getWithdrawFrozenStatus()&&walletEntry.getWithdrawStatus()){
            withdrawView.setEnabled(true);
        }else{
            withdrawView.setEnabled(false);
        }

        // The processing row shows only for a non-empty value that parses above zero: "12.50"
        // shows it, while "0" or "0.00" hides it.
        boolean isShowProcessingLayout = !StringUtils2.isEmpty(walletEntry.getProcessing())
                &&!(NumberUtils.parseDouble(walletEntry.getProcessing())<=0.0);
        if(isShowProcessingLayout){
            balanceProcessingLayout.setVisibility(View.VISIBLE);
        }else{
            balanceProcessingLayout.setVisibility(View.GONE);
        }
    }

    public void setFilterListener(OnFilterClickListener listener) {
        // Goes straight to the filter view; the holder keeps no copy of the listener.
        filterView.setOnFilterClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // The two tip icons only show a short toast, and only the auto-withdraw tip is also
        // tracked.
        if (v.getId() == ResourceIds.ViewIds.processing_tip) {
            ToastUtils2.showShortResToast(context, ResourceIds.StringIds.lazada_wallet_amount_under_verification);
        } else if (v.getId() == ResourceIds.ViewIds.auto_tip) {
            ToastUtils2.showShortResToast(context, ResourceIds.StringIds.lazada_wallet_automatically_withdraw_all);
            TrackUtil.trackClick("Page_Wallet_Main", "autoWithdrawTip");
        } else if (v.getId() == ResourceIds.ViewIds.withdraw) {
            // With the flag set, the withdraw tap navigates by URI to the withdrawal path, with
            // the wallet entry as a serializable extra, and skips every amount check below.
            // CLEAR_TOP removes activities above an existing instance, and NEW_TASK allows
            // starting from a non-Activity context.
            if (AppConfigManager.getInstance().getConfig().isTaiwanSettingPage()) {
                Dragon.navigation(context, NavUri.get().
                        scheme(NavConfig.getScheme())
                        .host(NavConfig.getHost())
                        .path("/tw_wallet/withdrawal")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .thenExtra()
                        .putSerializable("extra_wallet", walletEntry)
                        .start();
            } else if (NumberUtils.parseDouble(walletEntry.getAvailable()) <= 0) {
                // Checks run in order and the first failing one shows its dialog: nothing
                // available, then below the minimum, then no remaining payout count. For example,
                // available "50" with minimum "100" passes the first check and stops at the
                // second. These dialogs cast context to Activity, so the holder must be built with
                // an Activity context.
                DialogUtil.showSingleButtonDialog((Activity) context, null,
                        context.getResources().getString(ResourceIds.StringIds.lazada_wallet_no_amount_can_be_withdrawn),
                        context.getResources().getString(ResourceIds.StringIds.lazada_wallet_got_it), null
                );
            } else if (NumberUtils.parseDouble(walletEntry.getAvailable()) < NumberUtils.parseDouble(walletEntry.getMinAmount())) {
                DialogUtil.showSingleButtonDialog((Activity) context, null,
                        context.getResources().
                                getString(ResourceIds.StringIds.lazada_wallet_balance_is_less_than_the_minimum_params, walletEntry.getMinAmount(), walletEntry.getCurrency()),
                        context.getResources().getString(ResourceIds.StringIds.lazada_wallet_got_it), null);
            } else if (walletEntry.getPayOutRemainCount() <= 0) {
                DialogUtil.showSingleButtonDialog((Activity) context, null,
                        context.getResources().
                                getString(ResourceIds.StringIds.lazada_wallet_you_already_withdrawed_one_time_today),
                        context.getResources().getString(ResourceIds.StringIds.lazada_wallet_got_it), null);
            } else {
                // Reached only when the available amount is positive, at least the minimum, and
                // the payout count is above zero; the entry travels as extra_wallet.
                Intent intent = new Intent(context, WithDrawalFirstActivity.class);
                intent.putExtra("extra_wallet", walletEntry);
                context.startActivity(intent);
            }
            // Tracked after every withdraw branch, including those that only show a dialog or
            // navigate by URI.
            TrackUtil.trackClick("Page_Wallet_Main", "withdraw");
        } else if (v.getId() == ResourceIds.ViewIds.withdraw_setting) {
            // Auto-withdraw settings open only once the user has made a manual withdrawal;
            // otherwise a dialog explains that requirement.
            if (!walletEntry.isHasManualWithdraw()) {
                DialogUtil.showSingleButtonDialog((Activity) context, null,
                        context.getResources().getString(ResourceIds.StringIds.lazada_wallet_sorry_new_users_need_to_manually_withdraw),
                        context.getResources().getString(ResourceIds.StringIds.lazada_wallet_got_it), null);
            } else {
                Intent intent = new Intent(context, AutoWithDrawActivity.class);
                intent.putExtra("extra_wallet", walletEntry);
                context.startActivity(intent);
            }
            TrackUtil.trackClick("Page_Wallet_Main", "autoWithdrawSetting");


        } else if (v.getId() == ResourceIds.ViewIds.bank_setting) {
            // Both branches open a QAP page by path, but only the branch without the flag is
            // tracked as bankEdit.
            if (AppConfigManager.getInstance().getConfig().isTaiwanSettingPage()) {
                QAPInstance.getInstance().openPageByPath(context, "qap:///bank-card-list.js");
            } else {
                QAPInstance.getInstance().openPageByPath(context, "qap:///common-form-page.js?groupId=5");
                TrackUtil.trackClick("Page_Wallet_Main", "bankEdit");
            }
        }
    }
}
