/*
 * Hosts a QAP page inside a fragment: onCreate builds a QAPPageController, and onCreateView
 * inflates a page container whose title bar, progress bar, loading layout, bottom bar and content
 * container go to a LazadaNavigator that the controller then uses. Most lifecycle callbacks, the
 * back key, key-up and touch events are forwarded to the controller, so it must exist before any
 * of them run. Render progress, errors and view creation come back through the inner
 * RenderCallback, which updates the navigator, the loading views and the progress bar. EventBus2
 * messages of type 7 toggle the loading dialog; the page registers with the bus in onCreate and
 * unregisters in onDestroy.
 */
package com.global.seller.center.foundation.plugin.we;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.ui.view.CommonStatusLayout;
import com.taobao.qianniu.qap.IQAPRenderListener;
import com.taobao.qianniu.qap.container.IQAPFragment;
import com.taobao.qui.component.CoPageContainer;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.weex.WXEnvironment;

import lib.mobile.container.core.trace.PageTracer;
import lib.mobile.ui.DisplayUtils;
import lib.mobile.ui.dialog.LoadingDialog;
import com.global.seller.center.middleware.core.event.EventBus2;
import com.global.seller.center.middleware.log.AppLogger;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import lib.seller.center.core.foundation.plugin.R;
import lib.seller.center.core.foundation.plugin.help.center.HelpCenterTracker;
import lib.seller.center.core.foundation.plugin.qap.QAPPageController;
import lib.seller.center.core.foundation.plugin.registry.PageRegistry;

/**
 * 单页面管理器
 */
public class QAPContainerPage extends AbsQAPFragment implements IQAPFragment, ILocalEventCallback {

    private static final String TAG = "QAPContainerPage";
    public static final String EXTRA_SHOW_ACTION_BAR = "extraShowActionBar";
    private static final String LOG_TAG = "QAPContainerPage";
    private int pageState;
    private View loadingLayout;
    private ViewGroup viewContainer;
    private LazadaNavigator navigator;
    public CommonStatusLayout statusLayout;
    private CoPageContainer pageContainer;
    /**
     * QAP容器对象
     */
    private QAPPageController qapController;
    /**
     * 内容加载对话框
     */
    private LoadingDialog loadingDialog;
    private boolean hasLoaded;
    private int pageIndex;

    /**
     * Bound to the main looper so dismissLoadingDialog can post dialog work from any thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays 0 in this class; it keys the trace started in onCreate and the step logged in
     * onViewCreated.
     */
    private int sessionId = 0;

    /**
     * Takes the window token of the activity's currently focused view; does nothing when the
     * fragment has no activity or no view has focus. Called from onStop.
     */
    private void hideKeyboard() {
        if (null != getActivity()) {
            InputMethodManager manager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View view = getActivity().getCurrentFocus();
            if (view != null) {
                Log.d(TAG, "hideKeyboard: " + manager.hideSoftInputFromWindow(view.getWindowToken(), 0));
            }
        }
    }

    /**
     * 隐藏加载对话框
     */
    private void dismissLoadingDialog() {
        // The dialog is only touched on the main thread: run inline when already there, otherwise
        // post through mainHandler.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // A posted runnable can run after the fragment is detached, so it bails out when
                // isAdded() is false.
                if (!QAPContainerPage.this.isAdded()) {
                    return;
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void forwardEvent(String type, int status) {
        this.qapController.sendEvent(type, status);
    }

    /**
     * The event is only copied to the controller; returning false leaves it unconsumed for normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        qapController.dispatchTouchEvent(event);
        return false;
    }

    /**
     * The "navbar" page parameter holds a JSON string. For example, navbar =
     * {"useImmersivePadding":true} returns true, while a missing intent, params, key, empty string
     * or flag returns false. A parse failure is logged and also gives false.
     */
    public boolean isImmersivePadding() {
        try {
            if (qapController.getPageContext().getQAPAppPageIntent() != null) {
                JSONObject param = qapController.getPageContext().getQAPAppPageIntent().getPageParams();
                if (param != null
                        && param.containsKey("navbar")) {
                    String navBarStr = param.getString("navbar");
                    if (navBarStr != null && navBarStr.length() > 0) {
                        JSONObject navBar = JSON.parseObject(navBarStr);
                        if (navBar != null) {
                            Boolean immersive = navBar.getBoolean("useImmersivePadding");
                            if (immersive != null) {
                                return immersive.booleanValue();
                            }
                        }
                    }
                }
            }
        } catch (Exception exception) {
            AppLogger.logException(LOG_TAG, exception);
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        qapController.onActivityCreated();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If the controller is null it is rebuilt with a new RenderCallback so the result is still
        // delivered; afterwards the root view is invalidated to redraw, which assumes getView() is
        // non-null.
        super.onActivityResult(requestCode, resultCode, data);
        if (qapController == null) {
            qapController = new QAPPageController(this, new RenderCallback());
        }
        qapController.onActivityResult( requestCode, resultCode, data);
        getView().invalidate();
    }

    @Override
    public boolean onBackPressed() {
        // When the controller handles back itself the press is consumed. Otherwise only page mode
        // 0 tries goBack and returns its result. In any other mode false lets the host handle the
        // press.
        if (!qapController.onBack()) {
            if (qapController.getPageMode() == 0) {
                return qapController.goBack();
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.logInfo(LZDLogBase.Module.QAP, LOG_TAG, "onCreate");
        AppLogger.startTrace(sessionId, LOG_TAG);
        EventBus2.getInstance().register(this);

        // Every other callback and onCreateView dereference this controller, so it is created
        // first here.
        qapController = new QAPPageController(this, new RenderCallback());
        qapController.onCreate( savedInstanceState);


        // Registers this page's info with the global page registry.
        PageRegistry.getInstance().register(qapController.getPageInfo());
        //debug下设置
        if (Build.VERSION.SDK_INT >= 19 && AppContextHolder.isDebug()) {
            // 打开debug开关
            WebView.setWebContentsDebuggingEnabled(true);
            // Debug builds also enable remote debugging for the UC WebView, alongside the system
            // WebView.
            com.uc.webview.export.WebView.setWebContentsDebuggingEnabled(true);
        }
        // Soft input mode is set only when arguments exist, and getActivity() is assumed non-null
        // at this point.
        if (getArguments() != null) {
            //qa-message-detail输入框问题
            String url = getArguments().getString("url");
            // The qa-message-detail page keeps its window unchanged when the keyboard opens; every
            // other url resizes the window.
            if (TextUtils.equals("qap:///qa-message-detail.js", url)) {
                // 软键盘弹出时不调整窗口
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            } else {
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.qap_frag_page_container, container, false);
        // Needs the controller and its page context, which onCreate has already built.
        navigator = new LazadaNavigator(this, qapController, qapController.getPageContext());

        CoPageContainer pageContainer = rootView.findViewById(R.id.page_container);
        this.pageContainer = pageContainer;
        pageContainer.setContentView(R.layout.qap_frag_page);
        pageContainer.setProgressBarDrawable(getResources().getDrawable(R.drawable.qap_progressbar));
        ProgressBar progressBar = (ProgressBar) pageContainer.findViewById(R.id.progress_bar);

        //进度条适配沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isImmersivePadding()) {
            // When the page does not use immersive padding, the progress bar is pushed down by the
            // status bar height. Missing layout params fall back to full width and 2.5dp high.
            int marginTop = DisplayUtils.getStatusBarHeight(AppContextHolder.getContext());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(AppContextHolder.getContext(), 2.5f));
            }
            layoutParams.topMargin = marginTop;
            progressBar.setLayoutParams(layoutParams);
        }

        ContentLoadingProgressBar pb_loading = rootView.findViewById(R.id.pb_loading);
        loadingLayout = rootView.findViewById(R.id.pb_loading_layout);
        viewContainer = rootView.findViewById(R.id.lyt_ge_view_container);
        CoTitleBar titleBar = pageContainer.getTitleBar();
        // The controller gets the navigator before its own onCreateView fills viewContainer. The
        // navigator receives all its views before init() runs.
        qapController.setNavigator(navigator);
        titleBar.setTitle(qapController.getTitle());

        navigator.setTitleBar(titleBar);
        navigator.setLoadingProgressBar(pb_loading);
        navigator.setLoadingLayout(loadingLayout);
        navigator.setViewContainer(viewContainer);
        navigator.setPageContainer(pageContainer);
        navigator.setEnabled(true);

        //初始化底部按钮栏
        BottomNavBar bottomNavBar = rootView.findViewById(R.id.bottom_nav_bar);
        navigator.setBottomNavBar(bottomNavBar);


        qapController.onCreateView(
                viewContainer, savedInstanceState);

        navigator.init();

        //添加公共状态布局
        statusLayout = rootView.findViewById(R.id.status_layout);
        // Statuses 1 and 3 share this listener; it reloads through the controller and does nothing
        // if the controller is null.
        View.OnClickListener reloadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qapController != null) {
                    qapController.reload();
                }
            }
        };
        // 状态 1 和 3 使用同一个重新加载操作
        statusLayout.setStatusAction(1,
                getResources().getString(R.string.common_reload),
                reloadClickListener);
        statusLayout.setStatusAction(3,
                getResources().getString(R.string.common_reload),
                reloadClickListener);

        // Example: navbar not transparent, title bar visible and no arguments gives true. With
        // EXTRA_SHOW_ACTION_BAR false and the navigator reporting the navbar hidden, it gives
        // false. A transparent navbar or a non-visible title bar always gives false.
        boolean showNavBar = !navigator.isTransparentNavbar() &&
                (titleBar.getVisibility() == View.VISIBLE && (getArguments() == null || getArguments().getBoolean(EXTRA_SHOW_ACTION_BAR, true) || navigator.isNavbarVisible()));
        if (showNavBar) {
            navigator.setNavBarShow();
            // 初始的时候只显示关闭按钮,不显示返回按钮
            navigator.showClose(null);
            navigator.hideBack(null);

            // With the nav bar shown, the full-page spinner is hidden at once.
            pb_loading.hide();
            loadingLayout.setVisibility(View.GONE);
        } else {
            // Without a nav bar, the spinner and loading layout stay visible until
            // RenderCallback.onProgress hides the layout.
            navigator.setNavBarHide();
            pb_loading.show();
            loadingLayout.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getInstance().unregister(this);


        // The controller's onDestroy is called only when SDK_INT is 28 or lower.
        if (android.os.Build.VERSION.SDK_INT <= 28) {
            qapController.onDestroy();
        }

        dismissLoadingDialog();
    }

    @Override
    public void onEvent(LocalMessage message) {
        // Type 7 messages drive the loading dialog: a string value of "0" dismisses it, and any
        // other value goes to showLoadingIndicator.
        if (message != null && message.getType() == 7) {
            if (StringUtils2.isEqual("0", message.getStringValue())) {
                dismissLoadingDialog();
            } else {
                showLoadingIndicator();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The navigator is notified before the controller.
        navigator.onHiddenChanged(hidden);
        qapController.onHiddenChanged(hidden);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In page mode 0 every key-up, whatever its key code, is treated as a back navigation;
        // other modes pass the key to the controller.
        if (qapController.getPageMode() == 0) {
            return qapController.goBack();
        }
        return qapController.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent() {
        qapController.onNewIntent();
    }

    @Override
    public void onPause() {
        super.onPause();
        qapController.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        qapController.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The controller writes its state into outState before the superclass saves.
        qapController.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        qapController.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        qapController.onStop();
        // Closes any open soft keyboard when the page stops.
        hideKeyboard();
    }

    private void showLoadingIndicator() {

    }

    @Override
    public String getEventType() {
        return "QAP_CONTAINER";
    }

    /**
     * QAP容器渲染状态监听器
     */
    public class RenderCallback implements IQAPRenderListener {
        /**
         * Private, so only the enclosing fragment creates it.
         */
        private RenderCallback() {
        }

        @Override
        public void onError(final String errorCode, final String errorMsg) {
            // Logs the error, closes the dialog in page mode 0, lets the navigator show the error,
            // and counts one qap_open_error keyed by the error message.
            AppLogger.logError(LZDLogBase.Module.QAP, LOG_TAG, "onError errormsg:" + errorMsg + " errorCode:" + errorCode);

            if (qapController.getPageMode() == 0) {
                dismissLoadingDialog();
            }
            navigator.onError(errorCode, errorMsg);
            AppMonitor.Counter.commit("Page_QAP", "qap_open_error", errorMsg, 1.0);

        }

        @Override
        public void onProgress(int progress) {
            // A progress of -1 in page mode 0 routes to showLoadingIndicator.
            if (qapController.getPageMode() == 0 && progress == -1) {
                showLoadingIndicator();
            }
            navigator.onProgress(progress);
            // Any progress report hides the loading layout and reveals the content container, so
            // the first report ends the initial spinner.
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (viewContainer != null) {
                viewContainer.setVisibility(View.VISIBLE);
            }

            //网页进度更新
            if (pageContainer != null) {
                // Mirrors the progress value onto the page container's top progress bar.
                pageContainer.setProgress(progress);
            }
        }

        @Override
        public void onViewCreated(View view, String webViewUrl) {
            AppLogger.traceStep(sessionId, LZDLogBase.Module.QAP, LOG_TAG, "onViewCreated");
            PageTracer.trace(qapController.getTraceKey(), "QAP页面创建成功");
            navigator.onViewCreated(view);
            // Only page mode 0 closes the dialog, reports help center opens and enables debugging.
            // webViewUrl must be non-null here.
            if (qapController.getPageMode() == 0) {
                dismissLoadingDialog();
                // A url containing "seller/helpcenter" counts as opening the help center.
                if (webViewUrl.contains("seller/helpcenter")) {
                    // 进入帮助中心页面
                    HelpCenterTracker.onHelpCenterOpened(getActivity());
                }
                // In debuggable builds the controller starts debugging, and a long-click listener
                // returning true consumes every long press on the view.
                if (WXEnvironment.isApkDebugable()) {
                    qapController.startDebug();
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return true;
                        }
                    });
                }
            }
        }

        @Override
        public void onViewRefreshed(String refreshedUrl) {
            // A refresh finishes any loading, so the dialog is closed.
            dismissLoadingDialog();
        }
    }
}
