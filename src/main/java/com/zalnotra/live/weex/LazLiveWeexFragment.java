/*
 * Hosts a Weex page inside a fragment: it waits for the Weex SDK to be initialized, builds one SDK
 * instance that renders into a container in its layout, and renders the bundle URL from its
 * arguments with optional initial data. onActivityCreated posts the retry task, which calls
 * loadFromBundle, which creates the instance and then starts rendering. The render listener
 * records success or degradation and forwards both to an optional external listener. Each start,
 * success and failure is reported to AppMonitor and EventTracker, and the fragment's lifecycle
 * callbacks are forwarded to the instance and to lifecycleHelper.
 */
package com.zalnotra.live.weex;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.aliweex.AliWXSDKEngine;
import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.aliweex.plugin.MtopPreloader;
import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.zalnotra.android.weex.delegate.LazadaWXAnalyzerDelegate;
import com.zalnotra.android.weex.listener.AbstractLazadaRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXRenderStrategy;

import app.live.common.R;
import app.live.common.util.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class LazLiveWeexFragment extends Fragment {
    public static final String TAG = LazLiveWeexFragment.class.getSimpleName();
    public static final String KEY_WEEX_URL = "weexUrl";
    public static final String KEY_WEEX_INIT_DATA = "weexInitData";
    public static final String MODULE_NAME = "live_weex";
    public static final String MONITOR_LOAD = "weexLoad";

    private View rootView;
    private FrameLayout weexContainer;
    private LazadaWXAnalyzerDelegate lifecycleHelper;
    private String url;
    private String pageName;
    private boolean sdkInitialized = false;
    private boolean degraded = false;
    private Activity activity = null;
    private WXSDKInstance wxInstance;
    private String crashUrl = null;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the fragment; onDestroy clears its pending messages.
     */
    private Handler handler = new Handler();

    /**
     * Optional external listener; it may stay null, and every call site checks it before
     * forwarding a degrade or a success.
     */
    private ILazLiveWeexRenderListener renderListener;
    /**
     * Set true by a render or refresh success and false on a degrade; read through
     * isRenderSuccess.
     */
    private boolean renderSuccess = false;
    private RenderContainer renderContainer;
    public static final String ACTION_DEBUG_REFRESH = "DEBUG_INSTANCE_REFRESH";
    /**
     * Registered only in debuggable builds, in onActivityCreated; a debug-refresh broadcast tears
     * down and re-renders the current URL through reload.
     */
    private final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    /**
     * Counts delayed retries: the runs at counts 0 to 3 each increment it and reschedule one
     * second later, so the fifth run (count 4) loads even if the SDK is still not ready, about
     * four seconds after the first.
     */
    private int initRetryCount = 0;
    // Waits for the Weex SDK to finish initializing, retrying a few times before loading anyway.
    public Runnable renderRetryTask = new Runnable() {
        @Override
        public void run() {
            if (WXSDKEngine.isInitialized() || (initRetryCount > 3)) {
                loadFromBundle(getArguments());
            } else {
                initRetryCount++;
                handler.postDelayed(renderRetryTask, 1000);
            }
        }
    };

    /**
     * Reports the failure, then marks the fragment degraded; if reporting throws, degraded stays
     * false and the error is only logged. It does not notify renderListener, which callers do
     * themselves.
     */
    private void degrade(String errorCode, String errorMsg, String url) {
        try {
            Log.d(TAG, "degrade [" + url + "][" + errorCode + "][" + errorMsg + "]");
            commitFailure(errorCode, errorMsg);
            degraded = true;
        } catch (Throwable e) {
            Log.e(TAG, "degrade [" + url + "]", e);
        }
    }

    /**
     * Tears down in a fixed order, lifecycleHelper first and then the SDK instance, which is
     * destroyed only if it is not already destroyed. Both fields end null, so a later
     * initWeexInstance builds a new instance and hands its listener a null helper.
     */
    private void destroySDKInstance() {
        if (null != lifecycleHelper) {
            lifecycleHelper.onDestroy();
            lifecycleHelper = null;
        }
        if (null != wxInstance) {
            if (!wxInstance.isDestroy()) {
                wxInstance.destroy();
            }
            wxInstance = null;
        }
    }

    private final int getMaxDeepViewLayer(ViewGroup root){
        if(root == null){
            return -1;
        }
        int maxDeep = 0;
        if(root.getChildCount() == 0) {
            return 0;
        }
        for(int i = 0; i < root.getChildCount(); i++){
            View childView = root.getChildAt(i);
            if ( childView  != null
            ) {
                if (childView instanceof ViewGroup) {
                    int deep = getMaxDeepViewLayer((ViewGroup) childView);
                    if (deep > maxDeep) {
                        maxDeep = deep;
                    }
                }
            }
        }
        return maxDeep+1;
    }

    /**
     * Reports a failure twice: as an AppMonitor failure alarm whose extras (url, event, pageName)
     * are serialized to JSON, and as a weexLoadFail tracker event. url and pageName are still null
     * when this runs from the SDK check on the first load.
     */
    private void commitFailure(String errorCode, String errorMsg) {
        Map<String, String> exts = new HashMap<>(2);
        exts.put("url", url);
        exts.put("event", "failed");
        exts.put("pageName", pageName);

        AppMonitor.Alarm.commitFail(MODULE_NAME, MONITOR_LOAD, JSON.toJSONString(exts), errorCode, errorMsg);

        HashMap<String, String> track = new HashMap<>();
        track.put("url", url);
        track.put("errorCode", errorCode);
        track.put("errorMsg", errorMsg);
        EventTracker.track("weexLoadFail", track);
    }

    /**
     * Success counterpart of commitFailure: a success alarm with event renderSuccess plus a
     * weexLoadSuccess tracker event.
     */
    private void commitRenderSuccess() {
        Map<String, String> exts = new HashMap<>(2);
        exts.put("url", url);
        exts.put("event", "renderSuccess");
        exts.put("pageName", pageName);

        AppMonitor.Alarm.commitSuccess(MODULE_NAME, MONITOR_LOAD, JSON.toJSONString(exts));
        HashMap<String, String> track = new HashMap<>();
        track.put("url", url);
        EventTracker.track("weexLoadSuccess", track);
    }

    /**
     * Builds the instance only while wxInstance is null. If the SDK is not ready, it reports the
     * SDK init error, notifies renderListener and returns with wxInstance still null, so
     * startRenderByUrl and the lifecycle forwarding do nothing.
     */
    private void initWeexInstance() {
        sdkInitialized = WXSDKEngine.isInitialized();
        if (!sdkInitialized) {
            Log.e(TAG, "weex init not finished");
            WXErrorCode errorCode = WXErrorCode.WX_KEY_EXCEPTION_SDK_INIT;
            degrade(errorCode.getErrorCode(), errorCode.getErrorMsg(), url);
            if (null != renderListener) {
                renderListener.handlerDegrade(errorCode.getErrorCode(), errorCode.getErrorMsg());
            }
            return;
        }
        if (wxInstance == null) {
            wxInstance = new AliWXSDKInstance(getContext(), WeexPageFragment.FRAGMENT_TAG);
            try {
                // Observer setup errors are logged and ignored, so rendering still goes ahead.
                wxInstance.setComponentObserver(new LazadaComponentObserver(activity));
            } catch (Throwable e) {
                Log.e(TAG, "init_sdk_instance", e);
            }

            // The render container is added to weexContainer before it is handed to the instance,
            // so rendered content appears inside the fragment's layout; weexContainer exists only
            // after onCreateView.
            renderContainer = new RenderContainer(activity);
            weexContainer.addView(renderContainer);
            wxInstance.setRenderContainer(renderContainer);

            // The listener gets the activity, the container and the current lifecycleHelper; after
            // reload that helper is null because destroySDKInstance clears it.
            wxInstance.registerRenderListener(new AbstractLazadaRenderListener(activity, weexContainer, lifecycleHelper) {
                // This page has no error page of its own: a bundle that cannot be downloaded
                // degrades like any other failure.
                @Override
                public void handlerRedirectErrorPage(String errCode, String errMsg) {
                    handlerDegrade(errCode, errMsg);
                }

                @Override
                public void handlerDegrade(String errCode, String errMsg) {
                    // Reports against the fragment's current url, which may already be the
                    // preloader's rewritten URL.
                    degrade(errCode, errMsg, LazLiveWeexFragment.this.url);
                    renderSuccess = false;
                    if (null != renderListener) {
                        renderListener.handlerDegrade(errCode, errMsg);
                    }
                }

                @Override
                public void onRenderSuccess(WXSDKInstance wxSDKInstance, int i, int i1) {
                    // Super runs first, so the base listener finishes its own handling before
                    // success is reported and forwarded.
                    super.onRenderSuccess(wxSDKInstance, i, i1);
                    renderSuccess = true;
                    commitRenderSuccess();
                    if (null != renderListener) {
                        renderListener.onRenderSuccess();
                    }
                }

                @Override
                public final void onViewCreated(WXSDKInstance wxSDKInstance, View view) {
                    super.onViewCreated(wxSDKInstance, view);
                    // Clears the backgrounds of the render view found by id and of its first
                    // child, so the Weex page shows whatever lies behind the fragment.
                    RenderContainer container = (RenderContainer) LazLiveWeexFragment.this.getView().findViewById(R.id.lazada_live_weex_render_view);
                    container.setBackgroundResource(android.R.color.transparent);
                    View child = container.getChildAt(0);
                    child.setBackgroundResource(android.R.color.transparent);
                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                    super.onRefreshSuccess(instance, width, height);
                    // A refresh counts as success for isRenderSuccess but, unlike the first
                    // render, sends no report and makes no listener call.
                    renderSuccess = true;
                }
            });
        }
    }

    /**
     * Missing arguments end loading silently. The instance is set up before the URL is read, so on
     * the first load an SDK-not-ready failure is reported with url still unset.
     */
    private void loadFromBundle(Bundle bundle) {
        if (null == bundle) {
            return;
        }

        initWeexInstance();

        url = bundle.getString(KEY_WEEX_URL);
        if (TextUtils.isEmpty(url)) {
            // An empty URL is only reported as a failure; rendering and onActivityCreate are both
            // skipped.
            redirectErrorPage("url_null", "url_null", url);
            return;
        } else {
            Uri uri = Uri.parse(url);
            // pageName is the URL with its query removed, for example a/b?x=1 becomes a/b, so
            // reports group loads of one page regardless of parameters.
            pageName = uri.buildUpon().clearQuery().build().toString();
            startRenderByUrl();
        }

        if (null != wxInstance) {
            // Runs after rendering has been started, and only when an instance exists.
            wxInstance.onActivityCreate();
        }
    }

    /**
     * loadFromBundle returns without loading when the arguments are missing, so the fragment needs
     * this factory or an equivalent Bundle with the same keys.
     */
    public static LazLiveWeexFragment newInstance(String url, String weexInitData) {
        LazLiveWeexFragment fragment = new LazLiveWeexFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_WEEX_URL, url);
        bundle.putString(KEY_WEEX_INIT_DATA, weexInitData);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reports the start of a load, then sets the SDK crash URL; when an activity is cached, the
     * crash URL carries the activity's class name as an extra activity query parameter.
     */
    private void commitStartLoad() {
        HashMap<String, String> exts = new HashMap<>();
        exts.put("event", "startLoad");
        exts.put("url", url);
        exts.put("pageName", pageName);

        AppMonitor.Alarm.commitSuccess(MODULE_NAME, MONITOR_LOAD, JSON.toJSONString(exts));

        HashMap<String, String> tracker = new HashMap<>();
        tracker.put("url", url);
        EventTracker.track("weexLoadStart", tracker);

        crashUrl = url;
        if (null != activity) {
            crashUrl = Uri.parse(url).buildUpon().appendQueryParameter("activity", getActivity().getClass().getName()).build().toString();
        }

        AliWXSDKEngine.setCurCrashUrl(crashUrl);
    }

    /**
     * Only logs and reports the failure; no error page is shown.
     */
    private void redirectErrorPage(String errorCode, String errorMsg, String url) {
        Log.d(TAG, "redirect error page ==>[" + this.url + "][" + errorMsg + "]");
        commitFailure(errorCode, errorMsg);
    }

    /**
     * Does nothing without a URL or an instance, which is the case after an SDK-not-ready degrade.
     */
    private void startRenderByUrl() {
        if (!TextUtils.isEmpty(this.url) && null != wxInstance) {
            try {
                // The preloader may return a rewritten URL, which replaces url and is what gets
                // rendered; if it throws, url keeps its previous value and rendering goes on.
                url = MtopPreloader.preload(this.url, wxInstance);
            } catch (Exception e) {
                Log.e(TAG, "startRenderByUrl", e);
            }

            Map<String, Object> options = new HashMap<>(5);
            options.put("bundleUrl", url);

            commitStartLoad();
            // Renders asynchronously under pageName; the init data string comes from the arguments
            // and is whatever newInstance was given, possibly null.
            wxInstance.renderByUrl(pageName, url, options, getArguments().getString(KEY_WEEX_INIT_DATA), WXRenderStrategy.APPEND_ASYNC);
        }
    }

    public WXSDKInstance getWXSDKInstance() {
        return wxInstance;
    }

    public boolean isRenderSuccess() {
        return renderSuccess;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity is cached here, so code that runs before this point sees it as null.
        this.activity = getActivity();
        if (WXEnvironment.isApkDebugable()) {
            IntentFilter intentFilter = new IntentFilter(ACTION_DEBUG_REFRESH);
            activity.registerReceiver(reloadReceiver, intentFilter);
        }

        // Loading goes through the handler, where the retry task checks SDK readiness before
        // calling loadFromBundle.
        handler.post(renderRetryTask);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view and the instance, so the render listener built later receives
        // this helper.
        lifecycleHelper = new LazadaWXAnalyzerDelegate(getActivity());
        lifecycleHelper.onCreate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lazada_weex_fragment, container, false);
        weexContainer = (FrameLayout) rootView.findViewById(R.id.weex_container);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending retry so loadFromBundle cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);

        try {
            // Uses the same condition as registration, so the receiver is unregistered only when
            // it was registered; the try logs any teardown error instead of throwing it.
            if (WXEnvironment.isApkDebugable() && (null != reloadReceiver)) {
                activity.unregisterReceiver(reloadReceiver);
            }
            destroySDKInstance();
            if (null != weexContainer) {
                weexContainer.removeAllViews();
                weexContainer = null;
            }
            Log.d(TAG, "onDestroy[" + url + "]");
        } catch (Throwable e) {
            Log.e(TAG, "onDestroy", e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (sdkInitialized && null != wxInstance) {
            wxInstance.onActivityPause();
        }
        // Resets the crash URL to the plain url, dropping the activity parameter that
        // commitStartLoad or onResume added.
        AliWXSDKEngine.setCurCrashUrl(url);
        if (lifecycleHelper != null) {
            lifecycleHelper.onPause();
        }
        pageDisappear();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != wxInstance) {
            wxInstance.onActivityResume();
        }
        // When crashUrl still equals the plain url, for example because no activity was cached at
        // load start, the activity class name is appended, so crash reports name the hosting
        // activity while the page is visible.
        if (null != getActivity() && !TextUtils.isEmpty(url) && TextUtils.equals(crashUrl, url)) {
            crashUrl = Uri.parse(url).buildUpon().appendQueryParameter("activity", getActivity().getClass().getName()).build().toString();
        }

        AliWXSDKEngine.setCurCrashUrl(crashUrl);
        if (lifecycleHelper != null) {
            lifecycleHelper.onResume();
        }
        Log.d(TAG, "onResume[" + url + "]");
        pageAppear();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (sdkInitialized && null != wxInstance) {
            wxInstance.onActivityStart();
        }

        if (lifecycleHelper != null) {
            lifecycleHelper.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (sdkInitialized && null != wxInstance) {
            wxInstance.onActivityStop();
        }

        if (lifecycleHelper != null) {
            lifecycleHelper.onStop();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setRenderListener(ILazLiveWeexRenderListener renderListener) {
        this.renderListener = renderListener;
    }

    /**
     * Does nothing until a URL has been read. Otherwise it rebuilds the instance from scratch and
     * renders the current url again, which may be the preloader's rewritten URL; errors are
     * logged, not thrown.
     */
    public final void reload() {
        try {
            if (!TextUtils.isEmpty(url)) {
                destroySDKInstance();
                initWeexInstance();
                startRenderByUrl();
            }
        } catch (Throwable e) {
            Log.e(TAG, "reload", e);
        }
    }

    private final void pageAppear(){
    }

    private final void pageDisappear(){
    }
}
