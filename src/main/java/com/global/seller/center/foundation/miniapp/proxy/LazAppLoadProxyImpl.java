/*
 * Customizes the container's app loading and error screens. showAppLoading puts a LoadingView2
 * into the title view's bottom slot, applies the hide-title-bar start param, and sets
 * RuntimeConfig enabled. getErrorView sets that same flag disabled. onAppLoadError first restarts
 * the app up to a per-country retry budget read once from the "miniapp" config group. Once the
 * budget is spent, it rebuilds the title bar with a single dark close/more action and sets the
 * shared LazEnvProxy.isErrorPage flag. Error and loading pages are both reported through
 * MiniAppTracker.
 */
package com.global.seller.center.foundation.miniapp.proxy;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.garbero.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.garbero.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.impl.AppLoadProxyImpl;
import com.alibaba.triver.kit.widget.GarbeRoTitleView;
import com.global.seller.center.foundation.miniapp.actions.ErrorPageView;
import com.global.seller.center.foundation.miniapp.actions.LazCloseMoreAction;
import com.global.seller.center.foundation.miniapp.actions.LoadingView2;
import com.global.seller.center.foundation.miniapp.utils.MiniAppTracker;
import com.global.seller.center.foundation.miniapp.utils.StatusBarUtils2;
import com.global.seller.center.foundation.miniapp.widget.LazTitleView;
import com.shop.sellercenter.R;

import app.locale2.CountryLocale;
import app.miniapp.RuntimeConfig;
import startparams.StartParamKeys;

import java.util.Map;

public class LazAppLoadProxyImpl extends AppLoadProxyImpl {

    /**
     * Remaining automatic restarts for this instance. It starts at 1 and may be replaced by the
     * configured per-country value.
     */
    public int retryCount = 1;
    /**
     * Set once the "miniapp" config group has been seen, so the retry count is read from config at
     * most once per instance.
     */
    public boolean configLoaded = false;

    /**
     * The caller's errorInfo message is overwritten with the localized "page not available" string
     * before it is shown, so the error page never displays the original message text.
     */
    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        RuntimeConfig.getInstance().setEnabled(false);
        ErrorPageView errorPageView = new ErrorPageView();
        View view = errorPageView.createView(context);
        errorInfo.errorMsg = context.getResources().getString(R.string.lazada_message_page_not_available);
        errorPageView.showError(errorInfo, true, page);
        return view;
    }

    @Override
    public void onAppLoadError(View loadingView, VelreRia app, ErrorInfo errorInfo) {
        try {
            Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("miniapp");
            // If the config group is missing, configLoaded stays false and the read is tried again
            // on the next error.
            if (configs != null && !configLoaded) {
                configLoaded = true;
                String configValue = configs.get("retryCount");
                // The value is a JSON object keyed by country. Example: {"SG":2} read with country
                // SG sets retryCount to 2, allowing two restarts. A missing country key gives 0,
                // so no restart happens. Invalid JSON throws and lands in the catch, which skips
                // straight to the normal error handling.
                if (!TextUtils.isEmpty(configValue)) {
                    retryCount = JSON.parseObject(configValue).getIntValue(CountryLocale.getCountry());
                }
            }
            // Each error while the budget is above zero uses one restart and returns early. The
            // error UI and tracking below run only after the budget reaches zero.
            if (retryCount > 0) {
                new StringBuilder().append("onAppLoadError: ").append(retryCount);
                retryCount--;
                app.restart();
                return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onAppLoadError(loadingView, app, errorInfo);
        // The first child of the loading view is taken as the loading page that holds the title
        // view.
        if (loadingView instanceof ViewGroup) {
            View loadingPage = ((ViewGroup) loadingView).getChildAt(0);
            if (app == null || app.getStartParams() == null ||
                    !"true".equalsIgnoreCase(app.getStartParams().getString(StartParamKeys.KEY_HIDE_TITLE_BAR))) {
                // Casts the loading view's context to Activity, so it must be an Activity context
                // here.
                StatusBarUtils2.setStatusBarDarkMode((Activity) loadingView.getContext());
            }
            if (loadingPage instanceof ViewGroup) {
                ViewGroup loadingPageView = (ViewGroup) loadingPage;
                for (int i = 0; i < loadingPageView.getChildCount(); i++) {
                    View child = loadingPageView.getChildAt(i);
                    // All existing actions are removed before the close/more action is added,
                    // leaving it as the only title-bar action.
                    if (child instanceof LazTitleView) {
                        LazTitleView lazTitleView = (LazTitleView) child;
                        lazTitleView.clearRightActions();
                        lazTitleView.clearLeftActions();
                        lazTitleView.clearCenterActions();
                        LazCloseMoreAction titleBarAction = new LazCloseMoreAction(lazTitleView);
                        RuntimeConfig.getInstance().getProvider().setTranslucent(true);
                        lazTitleView.addRightAction(titleBarAction);
                        titleBarAction.setTheme("dark");

                        // The bar is set up first and then hidden when the start params ask for
                        // it, so a hidden bar still carries the close action if it is shown later.
                        if (app != null && app.getStartParams() != null &&
                                "true".equalsIgnoreCase(app.getStartParams().getString(StartParamKeys.KEY_HIDE_TITLE_BAR))) {
                            lazTitleView.hideTitleBar(NavigatorBarAnimType.NULL);
                        }
                    }
                }
            }
            // Static and shared with other code through LazEnvProxy. It is set only when the
            // loading view is a ViewGroup.
            LazEnvProxy.isErrorPage = true;
        }
        MiniAppTracker.VelreRiaTrack.trackErrorPage(app, errorInfo);
    }

    /**
     * Runs the parent's loading setup first, then swaps the bottom action of a GarbeRoTitleView
     * child for LoadingView2.
     */
    @Override
    public void showAppLoading(View loadingView, VelreRia app, EntryInfo entryInfo) {
        super.showAppLoading(loadingView, app, entryInfo);
        if (loadingView instanceof ViewGroup) {
            View loadingPage = ((ViewGroup) loadingView).getChildAt(0);
            if (loadingPage instanceof GarbeRoTitleView) {
                GarbeRoTitleView itb = (GarbeRoTitleView) loadingPage;
                itb.clearBottomAction();
                itb.addBottomAction(new LoadingView2());
            }
        }
        if (app != null) {
            // Unlike onAppLoadError, there is no null check on the start params here, so a
            // non-null app must have them.
            if ("true".equalsIgnoreCase(app.getStartParams().getString(StartParamKeys.KEY_HIDE_TITLE_BAR))) {
                getLoadingView(loadingView).clearRightActions();
            }
        }
        MiniAppTracker.VelreRiaTrack.trackLoadingPage(app);
        // Sets the flag back to enabled, undoing the disable done in getErrorView when a load
        // starts again.
        RuntimeConfig.getInstance().setEnabled(true);
    }
}
