/*
 * Entry screen of the wallet. It requests the wallet state in onCreate, then swaps the container
 * for the "wallet_finance" fragment, given the bean, or the "wallet_inactive" fragment, given the
 * tutorial and FAQ URLs. The request runs again on every resume after the first and when the local
 * broadcast "close_acvivate_activity" arrives, so returning from activation can switch the shown
 * fragment. Fragments can call onTextAnimation to restyle the title bar.
 */
package com.global.seller.center.business.wallet.entry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.global.seller.center.business.wallet.entry.bean.WalletEntryBean;
import com.global.seller.center.middleware.ui.mvp.IView;
import com.global.seller.center.middleware.ui.mvp.MVPBaseActivity;
import com.taobao.qui.component.titlebar.CoTitleBar;

import app.seller.shared.modules.business.wallet.R;
import app.seller.shared.modules.business.wallet.entry.presenter.WalletEntryPresenter;
import com.global.seller.center.middleware.kit.utils.StringUtils2;

import java.util.HashMap;

public class WalletEntryActivity extends MVPBaseActivity<WalletEntryPresenter> implements IView<WalletEntryBean>, OnTextColorAnimation {
    private CoTitleBar titleBar;
    private CloseActivityBroadCast closeReceiver = new CloseActivityBroadCast();
    /**
     * Skips the refresh on the first onResume, because onCreate has already sent the request with
     * true.
     */
    private boolean hasResumed = false;

    @Override
    public WalletEntryPresenter createPresenter() {
        return new WalletEntryPresenter();
    }

    @Override
    public int getContainerViewId() {
        return R.id.content;
    }

    @Override
    public void showSuccessPage(WalletEntryBean walletEntryBean) {
        hideProgress();
        // A null bean is treated as not activated, and both URLs become empty strings.
        if (walletEntryBean!=null&&walletEntryBean.getIsActivated()) {
            // 激活状态
            HashMap<String, Object> params = new HashMap<>(2);
            params.put("extra_wallet", walletEntryBean);
            gotoFragmentNoBack("wallet_finance", params);
        } else {
            // 未激活
            HashMap<String, Object> params = new HashMap<>(2);
            params.put("extra_tutorial_url",walletEntryBean!=null?walletEntryBean.getTutorialsUrl(): "");
            params.put("extra_faqs_url",walletEntryBean!= null?walletEntryBean.getFaqsUrl(): "");
            gotoFragmentNoBack("wallet_inactive", params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_entry);
        setStatusBarTranslucent();
        titleBar = findViewById(R.id.title_bar);
        showProgress();
        // The first load passes true, while refreshes from onResume and the broadcast pass false.
        presenter.requestWalletEntry(true);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_acvivate_activity");
        // Registered for the whole life of the activity and removed again in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(closeReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(closeReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasResumed) {
            presenter.requestWalletEntry(false);
        }
        hasResumed = true;
    }

    @Override
    public void showErrorPage(Throwable throwable) {
        hideProgress();
    }

    @Override
    public void onTextAnimation(int color, String title) {
        titleBar.setTitleTextColor(color);
        // The colour is always applied, but a null or empty title keeps the current title text.
        if (StringUtils2.isNotEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    public class CloseActivityBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter registers only this action, so every delivery triggers a refresh.
            if (action.equals("close_acvivate_activity")) {
                presenter.requestWalletEntry(false);
            }
        }
    }
}
