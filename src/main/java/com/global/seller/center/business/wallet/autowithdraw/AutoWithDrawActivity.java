/*
 * Shows the bank card, amount and frequency used for automatic withdrawal and lets the user switch
 * it on or off. onCreate reads a WalletEntryBean from the "extra_wallet" extra and finishes at
 * once if it is missing. It then fills the card fields and switch from that entry, and asks
 * AutoWithDrawInfoModel for fresh values, which overwrite the text when they arrive. A tap on the
 * switch's mask either confirms turning it off, or opens a verification dialog whose code goes
 * with the turn-on request. The presenter answers through showSuccessPage or showErrorPage, and
 * only success flips the switch.
 */
package com.global.seller.center.business.wallet.autowithdraw;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.business.wallet.VerificationDialog;
import com.global.seller.center.business.wallet.entry.bean.WalletEntryBean;
import com.global.seller.center.middleware.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.global.seller.center.middleware.ui.mvp.IView;
import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;
import com.global.seller.center.middleware.ui.utils.DialogUtil;
import com.global.seller.center.middleware.ui.view.SwitchMenuLayout;

import app.seller.shared.modules.business.wallet.R;
import lib.seller.app.modules.business.wallet.TrackingPages;
import app.seller.shared.modules.business.wallet.autowithdraw.AutoWithDrawInfoModel;
import app.seller.shared.modules.business.wallet.autowithdraw.AutoWithDrawPresenter;
import com.global.seller.center.middleware.track.TrackUtil;
import app.toast.ToastUtils2;

import java.util.HashMap;

/**
 * @description:自动提现页面
 */
public class AutoWithDrawActivity extends MVPBaseActivity<AutoWithDrawPresenter> implements IView<Boolean> {

    private TextView cardNameView;
    private TextView bankNameView;
    private SwitchMenuLayout autoWithdrawMenu;
    private TextView amountView;
    private TextView withdrawTimeView;
    /**
     * Built on the first turn-on attempt and reused after that; it is dismissed on success, on
     * most errors and in onDestroy.
     */
    private VerificationDialog verificationDialog;
    /**
     * Copied from the entry; while false, turning auto withdrawal on is refused with a tip dialog.
     */
    private boolean hasManualWithdraw;
    private WalletEntryBean walletEntry;

    @Override
    public AutoWithDrawPresenter createPresenter() {
        return new AutoWithDrawPresenter();
    }

    /**
     * The presenter calls this after switchAutoWithDraw succeeds, and the Boolean result is not
     * read.
     */
    @Override
    public void showSuccessPage(Boolean result) {
        hideProgress();
        // 关闭弹窗
        if (verificationDialog != null) {
            verificationDialog.dismissDialog();
        }
        // The switch button is not clickable, so its state changes only here. Inverting works
        // because the mask click always requests the opposite state: checked sends an off request,
        // and unchecked sends an on request.
        autoWithdrawMenu.setChecked(!autoWithdrawMenu.isChecked());
        if (autoWithdrawMenu.isChecked()) {
            ToastUtils2.showShortToast(this, getResources().getString(R.string.lazada_wallet_congratulations_turned_on_the_auto_withdrawal));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_wallet_autowithdrawal);
        readExtras();
        // initView reads walletEntry.getBankCardInfo(), so the screen must close before it runs
        // when no entry was passed.
        if (walletEntry == null) {
            finish();
            return;
        }
        initView();
        requestAutoWithDrawInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

        TrackUtil.onPageAppear(this, "Page_Wallet_Autowithdraw");
    }

    /**
     * No error path touches the switch, so it keeps its old state.
     */
    @Override
    public void showErrorPage(Throwable throwable) {
        hideProgress();
        if (throwable instanceof MtopResponseErrorException) {
            // A wrong verification code leaves the dialog open and shows the message inside it, so
            // the user can retry. The return skips the dismissal below. Other Mtop errors show a
            // toast and close the dialog, and any other throwable just closes it.
            if ("LSMS_USER_E0002".equals(((MtopResponseErrorException) throwable).getCode())){
                // 验证码错误
                if (verificationDialog != null) {
                    verificationDialog.showCodeError(this, throwable.getMessage());
                }
                return;
            }else {
                ToastUtils2.showShortToast(this, throwable.getMessage());
            }
        }
        // 关闭弹窗
        if (verificationDialog != null) {
            verificationDialog.dismissDialog();
        }
    }

    private void readExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extra must hold a WalletEntryBean; a value of another type makes this cast throw
            // ClassCastException.
            walletEntry = (WalletEntryBean) bundle.get("extra_wallet");
            if (walletEntry != null) {
                hasManualWithdraw = walletEntry.isHasManualWithdraw();
            }
        }
    }

    private void renderAutoWithDraw(AutoWithDrawBean autoWithDrawBean) {
        // A null result leaves the card text that initView set from the entry.
        if (autoWithDrawBean == null) {
            return;
        }
        // Shown as the short card tail, one space, then the owner name.
        cardNameView.setText(autoWithDrawBean.getBankCardDO().getShortBankTail() + " " + autoWithDrawBean.getBankCardDO().getBankcardOwnerName());
        bankNameView.setText(autoWithDrawBean.getBankCardDO().getBankName());
        amountView.setText(autoWithDrawBean.getWithdrawAmount());
        withdrawTimeView.setText(autoWithDrawBean.getWithdrawFrequency());
    }

    private void requestAutoWithDrawInfo() {
        // 获取自动提现信息
        AutoWithDrawInfoModel getInfoModel = new AutoWithDrawInfoModel();
        // Errors from this request are ignored, and no progress indicator is shown for it. If it
        // fails, the screen keeps the entry's values.
        getInfoModel.setView(new IView<AutoWithDrawBean>() {
            @Override
            public void showSuccessPage(AutoWithDrawBean autoWithDrawBean) {
                renderAutoWithDraw(autoWithDrawBean);
            }

            @Override
            public void showErrorPage(Throwable throwable) {
            }
        });
        getInfoModel.loadInfo(null);
    }

    /**
     * The turn-off path passes null for code, phone and captcha, so those keys map to null.
     * switchOn is sent as the string "true" or "false". The progress shown here is hidden again by
     * showSuccessPage or showErrorPage.
     */
    private void postAutoWithDrawSwitch(String code, String phone, String verificationCode, boolean switchOn) {
        showProgress();
        HashMap<String, String> params = new HashMap<>();
        params.put("autoWithdrawOn", String.valueOf(switchOn));
        params.put("captchaCode", verificationCode);
        params.put("nationCode", code);
        params.put("phone", phone);
        presenter.switchAutoWithDraw(params);
    }

    private void initView() {
        cardNameView = findViewById(R.id.card_name);
        bankNameView = findViewById(R.id.bank_name);
        autoWithdrawMenu = findViewById(R.id.menu_auto);
        amountView = findViewById(R.id.amount_fee);
        withdrawTimeView = findViewById(R.id.withdraw_time);
        autoWithdrawMenu.setTitle(getResources().getString(R.string.lazada_wallet_auto_withdrawal));
        // Taps reach the mask listener instead of toggling the switch, so the switch never shows a
        // state the server has not confirmed.
        autoWithdrawMenu.setSwitchButtonClickable(false);
        autoWithdrawMenu.setMaskOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean isChecked = autoWithdrawMenu.isChecked();
                if (isChecked) {
                    // 关闭提示
                    DialogUtil.showConfirmDialog(AutoWithDrawActivity.this,
                            getResources().getString(R.string.lazada_wallet_turn_off_auto_withdrawal),
                            getResources().getString(R.string.lazada_wallet_are_you_sure_you_want_to_turn_off_withdrawal),
                            getResources().getString(R.string.lazada_wallet_confirm),
                            new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    postAutoWithDrawSwitch(null, null, null, false);
                                }
                            });
                } else {
                    // A user with no manual withdrawal gets only a tip. The early return also
                    // skips the click tracking at the end of this handler.
                    if (!hasManualWithdraw) {
                        DialogUtil.showTipDialog(AutoWithDrawActivity.this, null,
                                getResources().getString(R.string.lazada_wallet_sorry_new_users_need_to_manually_withdraw),
                                getResources().getString(R.string.lazada_wallet_got_it),
                                null);
                        return;
                    }
                    if (verificationDialog == null) {
                        // The listener holds no per-tap state, so one dialog instance can serve
                        // every attempt; it always asks to switch on.
                        verificationDialog = new VerificationDialog(walletEntry);
                        verificationDialog.setBizCode("auto_withdraw");
                        verificationDialog.setOnConfirmClickListener(new VerificationDialog.OnConfirmClickListener() {
                            @Override
                            public void onClick(String countryCode, String phone, String verificationCode, Dialog dialog) {
                                postAutoWithDrawSwitch(countryCode, phone, verificationCode, true);
                            }
                        });
                    }
                    verificationDialog.show(AutoWithDrawActivity.this);
                }
                // Counts turn-off prompts and verification dialogs opened, but not the blocked
                // attempts of new users.
                TrackUtil.trackClick("Page_Wallet_Autowithdraw", "switch");
            }
        });
        // These entry values stay on screen until the info request returns a non-null result.
        cardNameView.setText(walletEntry.getBankCardInfo().getShortBankTail() + " " + walletEntry.getBankCardInfo().getBankcardOwnerName());
        bankNameView.setText(walletEntry.getBankCardInfo().getBankName());
        autoWithdrawMenu.setChecked(walletEntry.getIsAutoWithDraw());
    }
}
