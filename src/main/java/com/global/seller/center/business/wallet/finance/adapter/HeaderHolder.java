/*
 * Binds the finance page header: an earnings summary, a wallet card or activation prompt, a
 * seller-loan entry, an earnings info dialog and three filter tabs. onBindViews looks up the
 * views, wires the click handlers and starts two requests. The wallet-availability answer is
 * stored in the static whiteList and decides whether the wallet area shows at all; the
 * loan-availability answer shows or hides the loan entry. onUpdateViews then fills the views from
 * a HeaderBean, records isActivite and the activation URL, and hides the wallet area again while
 * whiteList is false, so what shows depends on whichever of the two arrives last.
 */
package com.global.seller.center.business.wallet.finance.adapter;

import service.ServiceLocator;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.global.seller.center.business.wallet.finance.bean.HeaderBean;
import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.router.service.wallet.IWalletService;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.DialogImp;

import app.resources.ResourceIds.LayoutIds;
import app.resources.ResourceIds.StringIds;
import app.resources.ResourceIds.ViewIds;
import app.platform.lib.common.business.wallet.adapter.holder.BaseHolder;
import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.log.AppLogger;
import app.platform.lib.common.middleware.net.mtop.request.NetBuilder;
import app.platform.lib.common.middleware.net.mtop.request.parser.BooleanResponseParser;
import com.global.seller.center.middleware.track.TrackUtil;
import app.toast.ToastUtils2;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

import org.json.JSONObject;

public class HeaderHolder extends BaseHolder {
    /**
     * Cast to AbsBaseActivity by the loan click handler for its progress indicator, so it must be
     * one; also used for the toasts.
     */
    private Context context;
    private TextView earningNum;
    private TextView toWallet;
    private TextView earningTitle;
    private TextView earningDesc;
    private TextView walletDesc;
    private TextView walletNum;
    private TextView walletTitle;
    private RelativeLayout wallet;
    private RelativeLayout tabOpen;
    private RelativeLayout tabPaid;
    private RelativeLayout tabPayout;
    private RelativeLayout headerActivate;
    /**
     * Filled by onUpdateViews only when the bean reports the wallet as not activated; while it is
     * empty, a click on the activation prompt does nothing.
     */
    private String walletActivationPageUrl = "";
    /**
     * Last activation flag from onUpdateViews, read by the availability callback to choose between
     * the wallet card and the activation prompt. Until the first update it is false, so an early
     * availability answer shows the prompt.
     */
    private boolean isActivite = false;
    /**
     * May stay null; tab clicks still move the selection indicator without it.
     */
    private OnTabClickListener onTabClickListener;
    /**
     * Static, so it is shared by every HeaderHolder. It is written by the availability callback
     * and read by onUpdateViews, and it stays false until the first successful answer, which keeps
     * both wallet views hidden.
     */
    public static boolean whiteList = false;

    public HeaderHolder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutResId() {
        return LayoutIds.header_finance;
    }

    /**
     * Must run before onUpdateViews, which dereferences the view fields assigned here.
     */
    @Override
    public void onBindViews(View view) {
        AppLogger.log("HeaderHolder", "onBindViews");

        earningNum = (TextView) view.findViewById(ViewIds.tv_earnings);
        toWallet = (TextView) view.findViewById(ViewIds.tv_view);
        earningTitle = (TextView) view.findViewById(ViewIds.tv_title_earning);
        earningDesc = (TextView) view.findViewById(ViewIds.tv_desc_earning);
        walletNum = (TextView) view.findViewById(ViewIds.tv_wallet);
        walletTitle = (TextView) view.findViewById(ViewIds.tv_title_wallet);
        walletDesc = (TextView) view.findViewById(ViewIds.tv_desc_wallet);
        wallet = (RelativeLayout) view.findViewById(ViewIds.layout_wallet);
        tabOpen = (RelativeLayout) view.findViewById(ViewIds.tab_open);
        tabPaid = (RelativeLayout) view.findViewById(ViewIds.tab_paid);
        tabPayout = (RelativeLayout) view.findViewById(ViewIds.tab_payout);
        headerActivate = (RelativeLayout)view.findViewById(ViewIds.layout_activate);

        // Loan click: registers the logged-in email for the loan, then opens the loan page when
        // the response model is true and otherwise toasts the server message. The progress
        // indicator is hidden on both success and error.
        view.findViewById(ViewIds.seller_loan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TrackUtil.trackClick("Page_Finance", "sellerLoan");

                ((AbsBaseActivity) context).showProgress();

                HashMap<String, String> params = new HashMap<>(2);
                params.put("loginEmail", LoginModule.getInstance().getLoginEmail());

                NetUtil.request("mtop.lazada.lsms.wallet.loan.register", params,
                    false, new AbsMtopListener() {
                        @Override
                        public void onResponseSuccess(String errCode, String errMsg, JSONObject data) {
                            ((AbsBaseActivity) context).hideProgress();
                            // optBoolean returns false when "model" is missing or not a boolean,
                            // which takes the toast branch.
                            if (data.optBoolean("model")) {
                                ((AbsBaseActivity) context).hideProgress();
                                String sellerLoanAlipayMiniAppUrl = "https://render.alipay.com/p/w/gloanweb/auth.html";
                                QAPInstance.getInstance().openUrl(AppContextHolder.getContext(), sellerLoanAlipayMiniAppUrl);
                            }
                            else {
                                ToastUtils2.showShortToast(context, errMsg);
                            }
                        }

                        @Override
                        public void onResponseError(String errType, String errCode, JSONObject reponse) {
                            ToastUtils2.showShortToast(context, errCode);
                            ((AbsBaseActivity) context).hideProgress();
                        }
                    });
            }
        });

        view.findViewById(ViewIds.earning_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = AppContextHolder.getContext().getString(StringIds.lazada_finance_earningInfo);
                DialogImp.DialogImpListener mDialogImpListener =
                    new DialogImp.DialogImpListener() {
                        @Override
                        public void onCancel(DialogImp dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(DialogImp dialog) {
                            dialog.dismiss();
                        }
                    };
                // Shows the earnings info text with a single confirm button, built on the clicked
                // view's context.
                DialogImp.Builder alert_content = new DialogImp.Builder();
                alert_content.setContent(info).setConfirmButton(AppContextHolder.getContext().getString(StringIds.lazada_me_no), null);
                alert_content.build(view.getContext()).show();

            }
        });


        tabOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Child index 1 of each tab is its selection indicator. A tab that already shows
                // it ignores the click, so the listener is not notified twice for the same tab.
                if (tabOpen.getChildAt(1) != null && tabOpen.getChildAt(1).getVisibility() != View.VISIBLE) {
                    // Hides every indicator first, so exactly one tab ends up marked.
                    resetTab();
                    tabOpen.getChildAt(1).setVisibility(View.VISIBLE);
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick("open");
                    }
                }
            }
        });

        tabPaid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabPaid.getChildAt(1) != null && tabPaid.getChildAt(1).getVisibility() != View.VISIBLE) {
                    resetTab();
                    tabPaid.getChildAt(1).setVisibility(View.VISIBLE);
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick("paid");
                    }

                }
            }
        });

        tabPayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tabPayout.getChildAt(1) != null && tabPayout.getChildAt(1).getVisibility() != View.VISIBLE) {
                    resetTab();
                    tabPayout.getChildAt(1).setVisibility(View.VISIBLE);
                    if (onTabClickListener != null) {
                        // The payout tab reports its name as "initiated".
                        onTabClickListener.onTabClick("initiated");
                    }
                }
            }
        });

        headerActivate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true for both null and "", so an activation URL that was
                // never filled opens nothing.
                if (!TextUtils.isEmpty(walletActivationPageUrl)) {
                    QAPInstance.getInstance().openUrl(headerActivate.getContext(), walletActivationPageUrl);
                }
            }
        });

        toWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the wallet entry route with CLEAR_TOP and NEW_TASK. If that activity is
                // already in the task, it is brought forward and the activities above it are
                // finished.
                Dragon.navigation(v.getContext(), NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("wallet/entry"))
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .start();
            }
        });

        // Query whether the wallet entry is available for this seller, then update the header on the main thread
        i.a.e_2.l1(new NetBuilder<>().setApi("mtop.lazada.lsms.wallet.available").setParser(new BooleanResponseParser()).setUseCache(true).build())
            .C5(i.a.r.a.c()).U3(i.a.h.d.a.b()).y5(new Consumer<Boolean>() {
            // Stores the answer in whiteList before touching the views, so later onUpdateViews
            // calls honour it. When the wallet is available, isActivite picks the card or the
            // prompt and the wallet service, if registered, refreshes its entry data. When it is
            // not, both wallet views are hidden.
            @Override public void accept(Boolean stringBaseMtopRes) throws Exception {
                AppLogger.log("HeaderHolder", "aBoolean:" + stringBaseMtopRes);
                whiteList = stringBaseMtopRes;
                if (stringBaseMtopRes) {
                    if (isActivite) {
                        wallet.setVisibility(View.VISIBLE);
                        headerActivate.setVisibility(View.GONE);
                    } else {
                        wallet.setVisibility(View.GONE);
                        headerActivate.setVisibility(View.VISIBLE);
                    }
                    IWalletService walletService = ServiceLocator.getInstance().getService(IWalletService.class);
                    if (walletService != null) {
                        walletService.refreshWalletEntryData();
                    }
                } else {
                    wallet.setVisibility(View.GONE);
                    headerActivate.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            // Errors are ignored, so whiteList and the wallet views keep their previous state.
            @Override public void accept(Throwable throwable) throws Exception {

            }
        });

        // Loan availability is asked by seller id with caching enabled. onCache passes cached data
        // through onResponseSuccess, so cached and network answers set the loan entry's visibility
        // the same way. An error leaves the visibility unchanged.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());

        NetUtil.request("mtop.lazada.lsms.wallet.loan.available", params,
            true, new AbsMtopCacheResultListener() {
                @Override
                public void onResponseSuccess(String errCode, String errMsg, JSONObject data) {
                    if (data.optBoolean("model")) {
                        view.findViewById(ViewIds.seller_loan).setVisibility(View.VISIBLE);
                    }
                    else {
                        view.findViewById(ViewIds.seller_loan).setVisibility(View.GONE);

                    }
                }

                @Override
                public void onCache(JSONObject data) {
                    onResponseSuccess("Cache", "cache", data);
                }

                @Override
                public void onResponseError(String errType, String errCode, JSONObject reponse) {

                }
            });


    }


    @Override
    public void onSetViews() {

    }

    /**
     * valu must be a HeaderBean whose Earnings is non-null. Tips and currency are joined as
     * tips(currency), so "Total" and "USD" give "Total(USD)".
     */
    @Override
    public void onUpdateViews(Object valu, int position) {
        AppLogger.log("HeaderHolder", "onUpdateViews");

        HeaderBean bean = (HeaderBean) valu;
        earningNum.setText(bean.Earnings.amount);
        earningTitle.setText(bean.Earnings.title);
        earningDesc.setText(bean.Earnings.tips + "(" + bean.Earnings.currency + ")");

        isActivite = bean.activate;
        // Not activated: shows the prompt and keeps its URL for the activation click. Activated
        // with a null Wallet leaves the views as they were.
        if (!isActivite) {
            headerActivate.setVisibility(View.VISIBLE);
            wallet.setVisibility(View.GONE);
            this.walletActivationPageUrl = bean.walletActivationPageUrl;
        } else {
            if (bean.Wallet != null) {
                headerActivate.setVisibility(View.GONE);
                wallet.setVisibility(View.VISIBLE);
                walletNum.setText(bean.Wallet.amount);
                walletTitle.setText(bean.Wallet.title);
                walletDesc.setText(bean.Wallet.tips + "(" + bean.Wallet.currency + ")");
            }
        }
        // Applied last, so an unavailable wallet overrides whatever the bean chose.
        if (!whiteList) {
            wallet.setVisibility(View.GONE);
            headerActivate.setVisibility(View.GONE);
        }

    }

    /**
     * Requires all three tab layouts to have a child at index 1; the click handlers check only
     * their own tab.
     */
    private void resetTab() {
        tabOpen.getChildAt(1).setVisibility(View.GONE);
        tabPaid.getChildAt(1).setVisibility(View.GONE);
        tabPayout.getChildAt(1).setVisibility(View.GONE);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * Receives "open", "paid" or "initiated" when a tab that was not selected is clicked.
     */
    public interface OnTabClickListener {
        void onTabClick(String name);
    }


}
