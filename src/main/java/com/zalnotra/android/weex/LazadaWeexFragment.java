/*
 * Hosts one Weex page inside a fragment and falls back to a web view of the original URL when Weex
 * cannot show it. loadPage turns the arguments into an original URL and a render URL, checks the
 * render URL against a host allow list, arms a 20 second timeout and renders through a lazily
 * created WXSDKInstance. Weex engine init is asynchronous: onCreate records each init state and
 * onActivityCreated loads at once or parks the arguments until the callback reports state 2. One
 * main-looper handler drives both the simulated progress bar and the timeout, while the shared
 * timeout flag decides whether a late timeout message still degrades. Lifecycle, menu, result and
 * permission callbacks are forwarded to the instance, the analyzer delegate, UT page tracking or
 * local broadcasts.
 */
package com.zalnotra.android.weex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.taobao.windvane.WVCookieManager;
import android.taobao.windvane.config.WVCommonConfig;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.aliweex.AliWXSDKEngine;
import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.aliweex.bundle.UrlValidate;
import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.aliweex.plugin.MtopPreloader;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.google.android.material.appbar.AppBarLayout;
import com.zalnotra.android.LazHostWhiteList;
import com.zalnotra.android.LazWhiteListMonitor;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.navigation.LazToolbarDefaultListener;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.utils.NavUtils;
import com.zalnotra.android.weex.constant.Constant;
import com.zalnotra.android.weex.delegate.LazadaWXAnalyzerDelegate;
import com.zalnotra.android.weex.listener.AbstractLazadaRenderListener;
import com.zalnotra.android.weex.listener.LazadaComponentObserver;
import com.zalnotra.android.weex.navigationbar.BackEventUtils;
import com.zalnotra.android.weex.ui.SearchViewContainer;
import com.zalnotra.android.weex.utils.Utils;
import com.zalnotra.android.weex.web.LazadaWVUCWebChromeClient;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.basic.WXBasicComponent;
import com.uc.webview.export.WebView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageHitHelper;
import com.ut.mini.UTPageStatus;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import com.zalnotra.nav.NavRouter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class LazadaWeexFragment extends LazBaseFragment implements Handler.Callback, LazadaBackPressHandler, LazadaToolbar {
    private static final String TAG = "lzd.weex";
    private static final int PROGRESS_MAX_VALUE = 100;
    private static final int MSG_CHECK_TIME_OUT = 1;
    private static final int MSG_PROGRESS_UPDATE = 2;
    /**
     * 400 ms between progress ticks outside the fast band (round(100 * 4.0)).
     */
    private static final long SLOW_DELAY_MILLIS = Math.round(PROGRESS_MAX_VALUE * 4.0);
    /**
     * 100 ms between progress ticks while progress is between 16 and 64 (round(100 * 1.0)).
     */
    private static final long FAST_DELAY_MILLIS = Math.round(PROGRESS_MAX_VALUE * 1.0);
    private LazadaNavigationHandler mLazadaNavigationHandler;
    private WXSDKInstance mWXSDKInstance = null;
    private LazToolbar mToolbar;
    private FrameLayout mWeexContentView;
    private SearchViewContainer mSearchContainer;
    private ContentLoadingProgressBar mProgress;
    private Handler mTimeOutHandler;
    private HandlerThread mTimeoutThread;
    private View mRootView;
    private String mCurrentOriUrl;
    private String mCurrentRenderUrl;
    private String mPageName;
    private String mFrom;
    private LazadaWXAnalyzerDelegate mWxAnalyzerDelegate = null;
    private Activity mCurrentActivity = null;
    private View mErrorVeiw;
    private TextView mErrorDescVeiw;
    private ImageView mErrorImageView;
    private Button mErrorButton;
    private boolean mAppbarTransparent = false;
    private AppBarLayout app_bar_layout;
    private RenderContainer mRenderContainer;
    private String motuCurrentActivityUploadUrl = null;
    /**
     * True only between sendTimeout and the first resetTimeout or timeout check. A queued timeout
     * message degrades the page only if it still finds this flag set.
     */
    private AtomicBoolean timeout = new AtomicBoolean(false);
    private boolean isWeexInitialized = false;

    /**
     * Set once degrade has put the web view in place. It switches getTopUrl to the web view's URL
     * and makes pageDisappear clear the UT page status.
     */
    private volatile boolean hasDegrade = false;

    /**
     * Makes onActivityCreated load only once per fragment instance. It also lets the init callback
     * know the fragment is ready to load; onDestroy clears it.
     */
    private volatile boolean mCreated = false;
    /**
     * needLoadPage and loadPageBundle hold a load that was deferred until the init callback
     * reports state 2.
     */
    private boolean needLoadPage = false;
    private Bundle loadPageBundle;
    private int mWeexInitState;


    /**
     * Web view history comes first: if the fallback web view can go back, it navigates back and
     * consumes the press. Otherwise the Weex instance decides, and with neither present the press
     * is not handled.
     */
    public boolean allowBackPressed() {
        if (mWvucWebView != null && mWvucWebView.canGoBack()) {
            mWvucWebView.goBack();
            return true;
        }

        if (mWXSDKInstance != null) {
            return mWXSDKInstance.onBackPressed();
        }
        return false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        // The root view and its children are inflated only once and then reused when the view is
        // recreated, so these lookups and initToolbar run a single time.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.lazada_web_fragment, container, false);
            mWeexContentView = mRootView.findViewById(R.id.lazada_web_fragmnet_content);
            mProgress = mRootView.findViewById(R.id.lazada_weex_loading_progress);
            app_bar_layout = mRootView.findViewById(R.id.app_bar_layout);
            mSearchContainer = new SearchViewContainer(mRootView);
            initToolbar();

            mErrorVeiw = mRootView.findViewById(R.id.lazada_error_page);
            mErrorDescVeiw = mRootView.findViewById(R.id.lazada_error_desc);
            mErrorImageView = mRootView.findViewById(R.id.lazada_error_image);
            mErrorButton = mRootView.findViewById(R.id.lazada_error_button);
        }
        // Cleared on every view creation, so a recreated view does not start out in the degraded
        // state.
        hasDegrade = false;


        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // showProgress needs mTimeOutHandler, which onCreate has already built by the time this
        // runs.
        if (!mCreated) {
            hideErrorView();
            showProgress();

            // Only init state 2 loads right away. For any other state the arguments are kept, and
            // the callback set up in onCreate loads them when state 2 arrives, provided mCreated
            // is true by then.
            if (mWeexInitState == 2) {
                LLog.i(TAG, "load page directly");
                loadPage(getArguments());
            } else {
                LLog.e(TAG, "need load page after finishing weex init");
                needLoadPage = true;
                loadPageBundle = getArguments();
            }
            // The enter event is reported whether the load ran now or was deferred.
            upLoadWeexStatus("WeexPageEnter");
            mCreated = true;
        }
    }

    private boolean initSDKInstance() {
        // When the engine is not initialized, the page is sent to the web fallback and no instance
        // is created. Callers that go on to startRenderByUrl then find mWXSDKInstance null and
        // render nothing.
        isWeexInitialized = WXSDKEngine.isInitialized();
        if (!isWeexInitialized) {
            LLog.e(TAG, "weex init not finished, jsframework:" + WXEnvironment.JsFrameworkInit);
            degrade("weex_init_not_finished", "weex init not finished", mCurrentOriUrl);
            return false;
        }

        if (null == mWXSDKInstance) {
            // destroySDKInstance also discards the analyzer delegate, so a rebuilt instance gets a
            // fresh delegate here.
            if (null == mWxAnalyzerDelegate) {
                mWxAnalyzerDelegate = new LazadaWXAnalyzerDelegate(mCurrentActivity);
                mWxAnalyzerDelegate.onCreate();
            }
            mWXSDKInstance = new AliWXSDKInstance(getContext(), WeexPageFragment.FRAGMENT_TAG);
            try {
                // Failures while attaching the component observer are only logged, so rendering
                // can still go ahead without it.
                mWXSDKInstance.setComponentObserver(new LazadaComponentObserver(mCurrentActivity));
            } catch (Throwable e) {
                LLog.e(TAG, "init_sdk_instance", e);
            }
            // A new RenderContainer is added to the content view every time an instance is
            // created, and the instance renders into it.
            mRenderContainer = new RenderContainer(mCurrentActivity);
            mWeexContentView.addView(mRenderContainer);
            mWXSDKInstance.setRenderContainer(mRenderContainer);
            mWXSDKInstance.registerRenderListener(new AbstractLazadaRenderListener(mCurrentActivity, mWeexContentView, mWxAnalyzerDelegate) {

                // Render errors stop the progress bar and disarm the timeout before showing the
                // error view, so the pending timeout message cannot also degrade the page.
                @Override
                public void handlerRedirectErrorPage(String code, String msg) {
                    hideProgress();
                    resetTimeout();
                    redirectErrorPage(code, msg, mCurrentOriUrl);
                }

                @Override
                public void handlerDegrade(String code, String msg) {
                    resetTimeout();
                    resetProgress();
                    degrade(code, msg, mCurrentOriUrl);
                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                    super.onRefreshSuccess(instance, width, height);
                    hideProgress();
                    resetTimeout();
                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                    super.onRenderSuccess(instance, width, height);
                    appMonitorRenderCreated(mCurrentOriUrl);
                    hideProgress();
                    resetTimeout();
                    upLoadWeexStatus("WeexViewRenderSuccess");
                }

                @Override
                public final void onViewCreated(WXSDKInstance instance, View view) {
                    super.onViewCreated(instance, view);
                    appMonitorRenderCreated();
                    mProgress.setSecondaryProgress(PROGRESS_MAX_VALUE);
                    LazadaWeexFragment.this.resetTimeout();
                    LazadaWeexFragment.this.upLoadWeexStatus("WeexViewCreate");
                }
            });
        }
        return true;
    }

    private void updateToolbarMenus(LazToolbar navBar) {
        Bundle args = getArguments();
        // The "hideRMenus" argument removes the toolbar's right-hand menu items; a missing key
        // keeps them.
        if (args != null && navBar != null && args.getBoolean("hideRMenus", false)) {
            navBar.clearMenu();
        }
    }

    private void initToolbar() {
        mToolbar = mRootView.findViewById(R.id.tool_bar);
        final LazToolbarDefaultListener actionBarListener = new LazToolbarDefaultListener(mCurrentActivity) {
            @Override
            public void onNavigationClick(View v) {
                // When a navigation handler was set through setActionBarEvent, the back arrow
                // posts a back event to it instead of running the default toolbar action.
                if (mLazadaNavigationHandler != null) {
                    BackEventUtils.postBackEvent(mLazadaNavigationHandler);
                } else {
                    super.onNavigationClick(v);
                }
            }
        };
        Bundle bundle = getArguments();
        mToolbar.initToolbar(actionBarListener);
        mToolbar.updateNavStyle();
        updateToolbarMenus(mToolbar);

    }

    /**
     * Always rebuilds the Weex instance, even when a URL is empty; in that case only the UT page
     * refresh runs and nothing is rendered.
     */
    public void replace(final String ori_url, final String render_url) {

        destroySDKInstance();
        initSDKInstance();
        if (TextUtils.isEmpty(ori_url) || TextUtils.isEmpty(render_url)) {
            utForRefreshWeexPage();
            return;
        }

        mCurrentOriUrl = ori_url;
        if (null != mWXSDKInstance) {
            mCurrentRenderUrl = render_url;
            try {
                // The preloader may return a rewritten render URL. If it throws, the unmodified
                // render_url is rendered instead.
                mCurrentRenderUrl = MtopPreloader.preload(mCurrentRenderUrl, mWXSDKInstance);
            } catch (Exception e) {
                Log.e(TAG, "startRenderByUrl", e);
            }
            Map<String, Object> options = new HashMap<>(5);
            options.put("bundleUrl", this.mCurrentRenderUrl);
            this.startRenderMontor();
            // APPEND_ASYNC with a "bundleUrl" option, the same call startRenderByUrl makes.
            mWXSDKInstance.renderByUrl(mPageName, this.mCurrentRenderUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
        }

        utForRefreshWeexPage();
    }

    /**
     * Used within this class by the error view, its button and both broadcast receivers. It
     * rebuilds and re-renders only when both URLs are known, but always hides the error view. Any
     * exception is logged and swallowed.
     */
    public final void reload() {
        try {
            showProgress();
            if (!TextUtils.isEmpty(mCurrentOriUrl) && !TextUtils.isEmpty(mCurrentRenderUrl)) {
                destroySDKInstance();
                initSDKInstance();
                startRenderByUrl();
                utForRefreshWeexPage();
            }
            hideErrorView();

        } catch (Throwable e) {
            Log.e(TAG, "reload", e);
        }
    }

    private void showErrorView(final String code, final String msg) {
        if (null != mErrorVeiw) {
            mToolbar.setTitle("");
            mErrorVeiw.setVisibility(View.VISIBLE);
            mErrorVeiw.setClickable(true);
            // With an empty message, the description view keeps whatever visibility it had, which
            // is GONE after hideErrorView.
            if (!TextUtils.isEmpty(msg)) {
                mErrorDescVeiw.setVisibility(View.VISIBLE);
                mErrorDescVeiw.setText(msg);
            }
            mErrorImageView.setVisibility(View.VISIBLE);
            // Both the whole error page and its button retry through reload.
            mErrorVeiw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    reload();
                }
            });
            mErrorButton.setVisibility(View.VISIBLE);
            mErrorButton.setClickable(true);
            mErrorButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    reload();
                }
            });
        }
    }

    private void hideErrorView() {
        if (null != mErrorVeiw) {
            mToolbar.setTitle("");
            mErrorVeiw.setVisibility(View.GONE);
            mErrorVeiw.setClickable(false);
            mErrorDescVeiw.setVisibility(View.GONE);
            mErrorImageView.setVisibility(View.GONE);
            mErrorButton.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        if (null != mProgress) {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.setSecondaryProgress(0);
            mProgress.setProgress(0);
            // Sends the first tick at once; handleMessage keeps rescheduling ticks until progress
            // reaches 100 or hideProgress removes them.
            mTimeOutHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
            mProgress.show();
        }
    }

    /**
     * Zeroes only the primary bar; pending ticks are not cancelled and continue from 0.
     */
    public void resetProgress() {
        if (mProgress != null) {
            mProgress.setProgress(0);
        }

    }

    public void hideProgress() {
        if (null != mProgress) {
            mProgress.setSecondaryProgress(PROGRESS_MAX_VALUE);
            mProgress.setProgress(PROGRESS_MAX_VALUE);
            mProgress.setVisibility(View.GONE);
            // Removing queued ticks ends the handleMessage loop that showProgress started.
            mTimeOutHandler.removeMessages(MSG_PROGRESS_UPDATE);
            mProgress.hide();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach");
        // Cached before onCreate and used throughout as the context for receivers, views and
        // tracking.
        mCurrentActivity = getActivity();
    }

    private void parseArgsFromActivity() {
        Bundle args = getArguments();
        if (args != null) {
            // Expects a Map under "arg_from_activity" whose values are Strings, since they are
            // cast directly. An "orientation" of "landscape" picks the mode: preferredOrientation
            // "landscapeRight" gives LANDSCAPE, "landscapeLeft" gives REVERSE_LANDSCAPE, and
            // anything else, including a missing value, gives SENSOR_LANDSCAPE.
            Serializable serializable = args.getSerializable("arg_from_activity");
            if (serializable instanceof Map) {
                Map attrs = (Map) serializable;
                String orientation = (String) attrs.get("orientation");
                if (!TextUtils.isEmpty(orientation) && orientation.equalsIgnoreCase("landscape") && getActivity() != null) {
                    String preOrientation = (String) attrs.get("preferredOrientation");
                    if ("landscapeRight".equalsIgnoreCase(preOrientation)) {
                        mCurrentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if ("landscapeLeft".equalsIgnoreCase(preOrientation)) {
                        mCurrentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else {
                        mCurrentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArgsFromActivity();

        // The callback stores each reported state. It loads the parked arguments only when state 2
        // arrives after onActivityCreated has set needLoadPage and mCreated; an earlier state 2 is
        // instead picked up by onActivityCreated itself.
        LazadaWeexAndWindVaneInit.initWeex(LazGlobal.sApplication, new WeexInitCallBack() {
            @Override
            public void onInitStateUpdate(int state) {
                mWeexInitState = state;
                if (2 == mWeexInitState && needLoadPage && mCreated) {
                    needLoadPage = false;
                    loadPage(loadPageBundle);
                }
                LLog.i(TAG, String.format("weex init state:%d,is create:%s needload page:%s", state, mCreated, needLoadPage));
            }
        });
        WVCommonConfig.commonConfig.packageAppStatus = 2;

        mWxAnalyzerDelegate = new LazadaWXAnalyzerDelegate(mCurrentActivity);
        mWxAnalyzerDelegate.onCreate();

        mTimeoutThread = new HandlerThread("timeout-thread");
        mTimeoutThread.start();
        // Bound to the main looper, so progress ticks and the timeout check run on the UI thread
        // and can touch mProgress directly.
        mTimeOutHandler = new Handler(Looper.getMainLooper(), this);
        // The refresh receiver is registered only for debuggable builds, and onDestroy unregisters
        // it under the same check.
        if (WXEnvironment.isApkDebugable()) {
            mCurrentActivity.registerReceiver(mRefreshReceiver, new IntentFilter(Constant.DEBUG_INSTANCE_REFRESH));
        }
        mCurrentActivity.registerReceiver(mReloadReceiver, new IntentFilter("INSTANCE_RELOAD"));

        setHasOptionsMenu(true);
        Log.d(TAG, "onCreate");

    }

    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    private final BroadcastReceiver mReloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    private LazadaWebview mWvucWebView = null;

    private void startWeb(String url) {
        // The web view is built only on the first call. Later calls return without loading
        // anything, even if they pass a different URL.
        if (mWvucWebView == null) {
            mWvucWebView = new LazadaWebview(mCurrentActivity);
            Utils.setWVJsBridgeEnable(url, mCurrentActivity);

            LazadaWVUCWebChromeClient uccc = new LazadaWVUCWebChromeClient(mToolbar, getContext()) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // Page progress from the web view overrides the simulated ticks, and reaching
                    // 100 hides the bar.
                    if (newProgress == PROGRESS_MAX_VALUE) {
                        hideProgress();
                    } else {
                        mProgress.setProgress(newProgress);
                    }
                }
            };
            mWvucWebView.setWebChromeClient(uccc);

            mWvucWebView.setWebViewClient(new AbstractLazadaWVUCWebViewClient(mCurrentActivity) {
                @Override
                public void onErrorView(String code, String msg, String ori_url) {
                    redirectErrorPage(code, msg, ori_url);
                }

                @Override
                public boolean onNavigation(WebView view, String url) {
                    // Every navigation is routed through NavRouter, and returning true keeps the
                    // web view from loading the URL itself.
                    NavRouter.navigation(mCurrentActivity, url).start();
                    return true;
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    Log.i(TAG, "onPageFinished[" + s + "]");
                    hideProgress();
                }

            });

            if (mWvucWebView != null && !TextUtils.isEmpty(url)) {
                // Adds "hybrid=1" to the existing query, so a URL ending in "?a=1" loads as
                // "?a=1&hybrid=1".
                String hybridUrl = Uri.parse(url).buildUpon().appendQueryParameter("hybrid", "1").build().toString();
                mWvucWebView.loadUrl(hybridUrl);
            }

            if (mWeexContentView != null) {
                mWeexContentView.addView(mWvucWebView);
            }

        }
    }

    @Deprecated
    private final void synCookies(String url) {
        // Sets three flag cookies with value 1 for the given URL.
        WVCookieManager.setCookie(url, "x_lzd_goblin_voyager_icms_enabled=1");
        WVCookieManager.setCookie(url, "x_lzd_goblin_voyager_homepage_enabled=1");
        WVCookieManager.setCookie(url, "x_lzd_goblin_voyager_searchpage_enabled=1");
    }

    private void updateAppbar() {
        if (mToolbar == null || app_bar_layout == null || mWeexContentView == null) {
            LLog.e(TAG, "updateAppbar mToolbar  app_bar_layout is not ready!");
            return;
        }
        // Nothing changes unless the transparent flag came from the arguments and the content view
        // uses RelativeLayout params. Dropping the BELOW rule lets the content run under the now
        // transparent toolbar.
        if (mAppbarTransparent) {
            ViewGroup.LayoutParams layoutParams = mWeexContentView.getLayoutParams();
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams new_layoutParams = ((RelativeLayout.LayoutParams) layoutParams);
                new_layoutParams.removeRule(RelativeLayout.BELOW);
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
                app_bar_layout.setBackgroundColor(Color.TRANSPARENT);
                mWeexContentView.setLayoutParams(new_layoutParams);
                // setElevation needs API 21. Clearing the app bar's state list animator stops it
                // from applying its own elevation again.
                if (Build.VERSION.SDK_INT >= 21) {
                    mToolbar.setElevation(0);
                    app_bar_layout.setElevation(0);
                    app_bar_layout.setStateListAnimator(null);
                }
            }
        }
    }

    /**
     * Returns -1 for null, 0 for a group with no children, and otherwise 1 plus the deepest child
     * group; plain views count as 0. For example, a FrameLayout holding a LinearLayout that holds
     * a TextView gives 1 for the LinearLayout and 2 for the FrameLayout.
     */
    private final int getMaxDeepViewLayer(ViewGroup view) {
        if (view == null) {
            return -1;
        }
        if (view.getChildCount() == 0) {
            return 0;
        } else {
            int maxChildDeep = 0;
            for (int i = 0; i < view.getChildCount(); i++) {
                View child = view.getChildAt(i);
                if (child != null && child instanceof ViewGroup) {
                    int deep = getMaxDeepViewLayer((ViewGroup) child);
                    if (deep > maxChildDeep) {
                        maxChildDeep = deep;
                    }
                }
            }
            return maxChildDeep + 1;
        }

    }

    private final void loadPage(Bundle bundle) {

        if (bundle == null) {
            return;
        }
        // The instance is set up before the URL checks, so even the error-page renders below have
        // an instance to use.
        initSDKInstance();
        if (!isValidUrl(mCurrentOriUrl = bundle.getString("__original_url__"))) {
            LLog.w(TAG, "LazadaWeexFragment loadpage invalid url:" + mCurrentOriUrl);
            Utils.showToastForDebug(mCurrentActivity, "URL which is unknown can't be shown in weex");
            // An invalid original URL is replaced by the Weex error page, which becomes both the
            // original and the render URL, and is rendered without arming the timeout.
            mCurrentOriUrl = mCurrentRenderUrl = Utils.getWeexErrorPage();
            startRenderByUrl();
            LazWhiteListMonitor.report(mCurrentRenderUrl, true, "wx_fm_awp_list");
            return;
        }
        mAppbarTransparent = bundle.getBoolean("wx_navbar_transparent", false);
        if (TextUtils.isEmpty(mCurrentOriUrl)) {
            resetTimeout();
            redirectErrorPage("url_null", String.format("%s[%s]", mCurrentActivity.getString(R.string.system_general_error), "url_null"), mCurrentOriUrl);
            return;
        } else if (bundle.getByte("_from_web_activity_") != 49) {
            try {
                mCurrentOriUrl = NavUtils.utf8Decode(mCurrentOriUrl);
            } catch (Throwable e) {
            }

        }
        String from_deeplink = bundle.getString("_deeplink_");


        final Uri original_url_parsed = Uri.parse(mCurrentOriUrl);
        // The current UT page name wins. Otherwise the original URL without its query is used, for
        // example a URL ending in "/p?x=1" gives ".../p".
        mPageName = UTPageHitHelper.getInstance().getCurrentPageName();
        if (TextUtils.isEmpty(mPageName)) {
            mPageName = original_url_parsed.buildUpon().clearQuery().build().toString();
        }
        // getBooleanQueryParameter treats "false" and "0" as false and any other present value as
        // true.
        boolean isPageHomepage = original_url_parsed.getBooleanQueryParameter("wh_weex", false);
        Uri weex_url_parsed = null;
        String weex_url = null;
        String weex_tpl_key = "";
        // A homepage flag or a deep link "_deeplink_" of "1" renders the original URL itself. Any
        // other page renders the URL in its "_wx_tpl" parameter, so "...?_wx_tpl=T" renders T.
        if (isPageHomepage || TextUtils.equals(from_deeplink, "1")) {
            weex_url_parsed = original_url_parsed;
            weex_url = mCurrentOriUrl;
        } else {
            weex_tpl_key = "_wx_tpl";
            weex_url = original_url_parsed.getQueryParameter("_wx_tpl");
        }

        // Without a template there is nothing for Weex to render, so the original URL goes to the
        // web view.
        if (TextUtils.isEmpty(weex_url)) {
            Log.e(TAG, "weex_url null degrade--->[" + mCurrentOriUrl + "]");
            resetTimeout();
            degrade("weex_url_null", "weex_url_null", mCurrentOriUrl);
            return;
        }
        if (weex_url_parsed == null) {
            weex_url_parsed = Uri.parse(weex_url);
        }

        // A "_p_f_" value of "wv" later makes pageDisappear call skipPageBack.
        mFrom = weex_url_parsed.getQueryParameter("_p_f_");

        mCurrentRenderUrl = weex_url_parsed.toString();

        if (TextUtils.equals("lazada", weex_url_parsed.getScheme())) {
            mCurrentRenderUrl = mCurrentRenderUrl.replace("lazada://", "http://");
        }

        // Render URLs outside the host allow list are reported and replaced by the Weex error
        // page, in the same way as an invalid original URL.
        if (!LazHostWhiteList.matchWhiteList(mCurrentRenderUrl)) {
            LazWhiteListMonitor.report(mCurrentRenderUrl, true, weex_tpl_key);
            LLog.w(TAG, "LazadaWeexFragment loadpage url not in host list:" + mCurrentRenderUrl);
            Utils.showToastForDebug(mCurrentActivity, "URL which is unknown can't be shown in weex");
            mCurrentOriUrl = mCurrentRenderUrl = Utils.getWeexErrorPage();
            startRenderByUrl();
            return;
        }
        // The timeout is armed before rendering starts; render callbacks disarm it, otherwise
        // handleMessage degrades after 20000 ms.
        sendTimeout(this.mCurrentRenderUrl, 20000L);
        this.startRenderByUrl();

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityCreate();
        }
        // The app bar is adjusted only on this successful path, after rendering has started.
        updateAppbar();
    }

    private final void startRenderMontor() {
        // The crash URL is the original URL with an "activity" parameter holding the host
        // activity's class name, for example "...?activity=com.x.MainActivity".
        this.motuCurrentActivityUploadUrl = this.mCurrentOriUrl;
        if (mCurrentActivity != null) {
            Uri uri = Uri.parse(this.motuCurrentActivityUploadUrl);
            uri = uri.buildUpon().appendQueryParameter("activity", getActivity().getClass().getName()).build();
            this.motuCurrentActivityUploadUrl = uri.toString();
        }
        AliWXSDKEngine.setCurCrashUrl(this.motuCurrentActivityUploadUrl);
    }

    private final void startRenderByUrl() {
        // With no render URL or no instance, it does nothing and reports nothing.
        if (TextUtils.isEmpty(this.mCurrentRenderUrl) || (null == mWXSDKInstance)) {
            return;
        }

        try {
            this.mCurrentRenderUrl = MtopPreloader.preload(this.mCurrentRenderUrl, mWXSDKInstance);
        } catch (Exception e) {
            Log.e(TAG, "startRenderByUrl", e);
        }

        Map<String, Object> options = new HashMap<>(5);
        options.put("bundleUrl", this.mCurrentRenderUrl);
        this.startRenderMontor();
        mWXSDKInstance.renderByUrl(mPageName, this.mCurrentRenderUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
    }


    private final void redirectErrorPage(final String error_code, final String error_msg, String ori_url) {
        // The code argument is passed on but only the message is displayed; the code goes to
        // AppMonitor as the failure code.
        showErrorView(error_code, error_msg);

        upLoadWeexStatus("RedirectErrorPage");
        Log.d(TAG, "redirect error page ==>[" + mCurrentOriUrl + "][" + error_msg + "]");
        appMonitorFailed(error_code);
    }

    // Drops the weex instance and shows the original URL in a web view instead.
    private final void degrade(String error_code, String error_msg, String ori_url) {
        // The instance and analyzer delegate are torn down before the web view is built.
        // hasDegrade is set only after startWeb returns, so it stays false if startWeb throws, and
        // any exception is logged.
        try {
            LLog.i(TAG, "degrade [" + ori_url + "][" + error_code + "][" + error_msg + "]");
            destroySDKInstance();
            appMonitorFailed(error_code);

            startWeb(ori_url);
            hasDegrade = true;
            UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(mCurrentActivity, UTPageStatus.UT_H5_IN_WebView);
            upLoadWeexStatus("H5DownGrade");

        } catch (Throwable t) {
            LLog.e(TAG, "degrade [" + ori_url + "]", t);
        }


    }

    private final void destroySDKInstance() {
        // The delegate is discarded together with the instance; initSDKInstance creates a new one
        // when it builds the next instance.
        if (null != mWxAnalyzerDelegate) {
            mWxAnalyzerDelegate.onDestroy();
            mWxAnalyzerDelegate = null;
        }

        if (mWXSDKInstance != null) {
            // destroy is skipped for an instance that already reports itself destroyed. The field
            // is nulled in both cases, so later null checks treat the page as having no instance.
            if (!mWXSDKInstance.isDestroy()) {
                mWXSDKInstance.destroy();
            }
            mWXSDKInstance = null;
        }
    }

    private final void destroyUcWebview() {
        if (mWvucWebView != null) {
            // The web view is detached from its parent before destroy, and the field is cleared so
            // startWeb can build a new one.
            mWvucWebView.setVisibility(View.GONE);
            mWvucWebView.removeAllViews();
            ViewParent viewParent = mWvucWebView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mWvucWebView);
            }
            mWvucWebView.destroy();
            mWvucWebView = null;
        }
    }

    private final void resetTimeout() {
        Log.d(TAG, "resetTimeout[" + mCurrentOriUrl + "]");
        // Only disarms the flag; the queued timeout message remains and becomes a no-op when it
        // finds the flag false.
        timeout.compareAndSet(true, false);
    }

    private final void sendTimeout(String checkUrl, long timeoutInMs) {
        if (mTimeOutHandler != null) {
            Log.d(TAG, "sendTimeout[" + checkUrl + "][" + timeoutInMs + "]");
            final Message msg = new Message();
            msg.what = MSG_CHECK_TIME_OUT;
            // The message is posted before the flag is armed. Both run on the main thread that
            // also handles the message, so the check cannot run before arming.
            mTimeOutHandler.sendMessageDelayed(msg, timeoutInMs);
            timeout.compareAndSet(false, true);
        }
    }

    private boolean isValidUrl(String url) {
        return UrlValidate.isValid(url);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == MSG_CHECK_TIME_OUT) {
            // getAndSet both reads and disarms the flag, so a single timeout degrades at most
            // once.
            if (timeout.getAndSet(false)) {
                degrade("time", "timeout", mCurrentOriUrl);
            }
        } else if (msg.what == MSG_PROGRESS_UPDATE) {

            int progress = mProgress.getProgress();
            int secondaryProgress = mProgress.getSecondaryProgress();
            // Each tick adds 1. Ticks that reach 1 to 15 wait 400 ms, 16 to 64 wait 100 ms, and 65
            // to 99 wait 400 ms again. Unhidden, the bar reaches 100 after about 15*400 + 49*100 +
            // 35*400 = 24900 ms.
            mProgress.setProgress(++progress);
            mProgress.setSecondaryProgress(secondaryProgress);

            if (progress >= PROGRESS_MAX_VALUE) {
                mTimeOutHandler.removeMessages(MSG_PROGRESS_UPDATE);
            } else if (progress > 15 && progress < 65) {
                mTimeOutHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, FAST_DELAY_MILLIS);
            } else {
                mTimeOutHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, SLOW_DELAY_MILLIS);
            }

        }
        // Returning false also passes the message to the Handler's own handleMessage, which a
        // plain Handler leaves empty.
        return false;
    }

    private void upLoadWeexStatus(String eventName) {
        try {
            Map<String, String> args = new HashMap<>();
            if (!TextUtils.isEmpty(mCurrentOriUrl)) {
                Uri uri = Uri.parse(mCurrentOriUrl);
                // Sends host plus path without the query, so a URL with host h and path /a/b
                // reports "h/a/b".
                args.put("path", uri.getHost()
                        + uri.getPath());
            }

            // Event time in whole seconds.
            args.put("time", String.valueOf(System.currentTimeMillis() / 1000));

            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder("lzd_weex_page",
                    19999,
                    eventName,
                    null, null, args);
            Map<String, String> map = builder.build();
            UTAnalytics.getInstance().getDefaultTracker().send(map);
        } catch (Exception e) {
            // Tracking failures are swallowed so they never break page loading.
            e.toString();
        }
    }

    /**
     * Closes the current UT page, skips it and opens it again, so the newly rendered content is
     * reported as a page view under mPageName.
     */
    private final void utForRefreshWeexPage() {
        if (mCurrentActivity != null) {
            pageDisappear();
            UTAnalytics.getInstance().getDefaultTracker().skipPage(mCurrentActivity);
            pageAppear();
        }
    }

    private final void pageAppear() {
        try {
            if (mCurrentActivity != null) {
                Log.d(TAG, "pageAppear---->[" + mPageName + "]");
                UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(mCurrentActivity, mPageName);

                // Tracking gets the original URL and, when present, its "scm" parameter as a page
                // property.
                if (!TextUtils.isEmpty(mCurrentOriUrl)) {
                    Uri ori_uri = Uri.parse(mCurrentOriUrl);
                    UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(mCurrentActivity,
                            ori_uri);
                    if (ori_uri.getQueryParameter("scm") != null) {
                        Map<String, String> properties = new HashMap<>(5);
                        properties.put("scm", ori_uri.getQueryParameter("scm"));
                        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(mCurrentActivity,
                                properties);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "pageDisappear---->[" + mPageName + "]", e);
        }
    }

    private final void pageDisappear() {
        if (mCurrentActivity != null) {
            Log.d(TAG, "pageDisappear---->[" + mPageName + "]");
            // A degraded page clears the page status that degrade set; otherwise a page opened
            // from "wv" is reported with skipPageBack.
            if (hasDegrade) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(mCurrentActivity, null);
            } else {
                if (!TextUtils.isEmpty(mFrom) && TextUtils.equals(mFrom, "wv")) {
                    UTAnalytics.getInstance().getDefaultTracker().skipPageBack(mCurrentActivity);
                }
            }
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(mCurrentActivity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mToolbar.getTitle())) {
            mToolbar.getTitle().toString();
        }

        // Assumes onCreateView has already set mToolbar.
        LazadaNavigationBarMgt.getInstance().onResume(mToolbar, this, mSearchContainer);

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }

        // Adds the activity class to the crash URL only while it still equals the bare original
        // URL, so a URL that startRenderMontor already tagged is not tagged twice.
        if (getActivity() != null && !TextUtils.isEmpty(mCurrentOriUrl) && TextUtils.equals(this.motuCurrentActivityUploadUrl, mCurrentOriUrl)) {
            Uri uri = Uri.parse(mCurrentOriUrl);
            uri = uri.buildUpon().appendQueryParameter("activity", getActivity().getClass().getName()).build();
            motuCurrentActivityUploadUrl = uri.toString();
        }

        AliWXSDKEngine.setCurCrashUrl(this.motuCurrentActivityUploadUrl);
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onResume();
        }
        Log.d(TAG, "onResume[" + mCurrentOriUrl + "]");
        pageAppear();

    }

    @Override
    public void onPause() {
        super.onPause();
        LazadaNavigationBarMgt.getInstance().onPause();

        // Lifecycle forwarding needs both an initialized engine and a live instance, because
        // initSDKInstance sets isWeexInitialized.
        if (isWeexInitialized && mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }

        // While paused, the crash URL is the bare original URL without the activity tag.
        AliWXSDKEngine.setCurCrashUrl(mCurrentOriUrl);
        if (mWxAnalyzerDelegate != null) {
            mWxAnalyzerDelegate.onPause();
        }
        pageDisappear();
        Log.d(TAG, "onPause[" + mCurrentOriUrl + "]");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isWeexInitialized && mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
        if (null != mWxAnalyzerDelegate) {
            mWxAnalyzerDelegate.onStart();
        }
        Log.d(TAG, "onStart[" + mCurrentOriUrl + "]");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isWeexInitialized && mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
        if (null != mWxAnalyzerDelegate) {
            mWxAnalyzerDelegate.onStop();
        }
        Log.d(TAG, "onStop[" + mCurrentOriUrl + "]");
    }

    @Override
    public void onDestroy() {
        // Pending progress ticks and timeout checks are dropped first, so none can run against
        // views that are torn down below.
        if (mTimeOutHandler != null) {
            mTimeOutHandler.removeCallbacksAndMessages(null);
        }
        if (mTimeoutThread != null) {
            mTimeoutThread.quit();
        }
        // Each teardown group has its own try, so a failure in one still lets the receivers be
        // unregistered and super.onDestroy run.
        try {
            destroySDKInstance();
            destroyUcWebview();
            if (mWeexContentView != null) {
                mWeexContentView.removeAllViews();
                mWeexContentView = null;
            }
            Log.d(TAG, "onDestroy[" + mCurrentOriUrl + "]");
        } catch (Throwable t) {
            Log.e(TAG, "onDestroy", t);
        }
        try {
            if (null != mReloadReceiver) {
                mCurrentActivity.unregisterReceiver(mReloadReceiver);
            }
            // Unregistration mirrors onCreate, where the refresh receiver exists only for
            // debuggable builds.
            if (WXEnvironment.isApkDebugable()) {
                if (null != mRefreshReceiver) {
                    mCurrentActivity.unregisterReceiver(mRefreshReceiver);
                }
            }

            if (null != mToolbar) {
                mToolbar.onDestroy();
            }

            if (mRootView != null) {
                mRootView = null;
            }
        } catch (Throwable e) {
            Log.e(TAG, "onDestroy.unregisterReceiver", e);
        }

        try {
            super.onDestroy();
        } catch (Throwable t) {
            Log.e(TAG, "onDestroy", t);
        }
        // Cleared last, so a new lifecycle on this fragment loads again in onActivityCreated.
        mCreated = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setActionBarEvent(LazadaNavigationHandler handler) {
        // Used by the toolbar's navigation click to post back events.
        this.mLazadaNavigationHandler = handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }

        if (mWvucWebView != null) {
            mWvucWebView.onActivityResult(requestCode, resultCode, data);
        }

        // Copies the result intent, or uses an empty one when the result has none, and re-sends it
        // locally as "actionActivityResult" with request and result codes added.
        Intent intent = (data == null) ? new Intent() : new Intent(data);
        intent.setAction("actionActivityResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("resultCode", resultCode);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (null != mWXSDKInstance) {
            mWXSDKInstance.onCreateOptionsMenu(menu);
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(mCurrentOriUrl)) {
            // Uses the same key that loadPage reads from its arguments.
            outState.putString("__original_url__", mCurrentOriUrl);
        }
    }

    public String getTopUrl() {
        // The degraded web view's current URL takes priority over the Weex bundle URL; with
        // neither present, an empty string is returned.
        if (hasDegrade && null != mWvucWebView) {
            return mWvucWebView.getUrl();
        } else if (mWXSDKInstance != null) {
            return mWXSDKInstance.getBundleUrl();
        }
        return "";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Re-sends the permission result locally as "actionRequestPermissionsResult" with the
        // codes, permissions and grant results as extras.
        Intent intent = new Intent("actionRequestPermissionsResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);

    }

    private final void appMonitorFailed(String errorCode) {
        Map<String, String> payload = new HashMap<>(2);
        // The payload holds the render URL and page name as JSON, and errorCode is the failure
        // code.
        payload.put("url", mCurrentRenderUrl);
        payload.put("pageName", mPageName);
        AppMonitor.Alarm.commitFail("weex", "render_result", JSON.toJSONString(payload), "99303", errorCode);
    }

    private final void appMonitorRenderCreated(String originalWeexUrl) {
        Map<String, String> payload = new HashMap<>(2);
        payload.put("url", originalWeexUrl);
        // The page name in the success payload is the URL with its query cleared, independent of
        // mPageName.
        Uri uri = Uri.parse(originalWeexUrl);
        uri = uri.buildUpon().clearQuery().build();
        payload.put("pageName", uri.toString());
        AppMonitor.Alarm.commitSuccess("weex", "render_result", JSON.toJSONString(payload));
    }

    private final void appMonitorRenderCreated() {
        if (null != mWXSDKInstance) {
            WXBasicComponent component = mWXSDKInstance.getRootComponent();
            if (null != component) {
                // A root "spmId" attribute becomes the "spm-cnt" page property with ".0.0"
                // appended, so "a.b" becomes "a.b.0.0"; when the attribute is missing or empty,
                // nothing is sent.
                String spmid = (String) component.getAttrs().get("spmId");
                if (!TextUtils.isEmpty(spmid)) {
                    Map<String, String> mapProperties = new HashMap<String, String>(5);
                    mapProperties.put("spm-cnt", spmid + ".0.0");
                    UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(mCurrentActivity,
                            mapProperties);
                }
            }
        }
    }

}
