/*
 * Shows one mini-app page inside a fragment. It builds layered views: a background image under a
 * swipe-refresh layout, which wraps a content frame that holds the renderer's view. It loads the
 * page code either at once from the container's first-page code or on a background task (file
 * read, asset fallback or download). It then takes a pooled renderer for web pages or creates a
 * new one, and attaches the renderer's view. Lifecycle callbacks forward show, hide and unload to
 * the runtime instance and report performance once. appInstance must be set before drawView runs,
 * and mPageId is only known after createPage.
 */
package com.taobao.windmill.bundle.container.router.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import lib.windmill.sdk.bundle.ServiceRegistry;
import lib.windmill.sdk.bundle.container.render.MonitorExtra;
import lib.windmill.sdk.bundle.container.render.RenderPool;
import lib.windmill.sdk.bundle.container.utils.AssetReader;
import lib.windmill.sdk.bundle.container.utils.CommonUtils;
import lib.windmill.sdk.bundle.container.utils.LogUtils;
import lib.windmill.sdk.bundle.container.utils.PageLifecycleDelegate;
import lib.windmill.sdk.bundle.container.utils.PageTrackUtils;
import lib.windmill.sdk.bundle.net.PageDownloader;
import lib.windmill.sdk.log.LogReporter;
import lib.windmill.sdk.page.MessageBridge;
import lib.windmill.sdk.page.PagePerfTracker;
import lib.windmill.sdk.perf.TimingLogger;
import lib.windmill.sdk.res.R;
import lib.windmill.sdk.runtime.event.AppEvent;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weaver.prefetch.WMLPrefetch;
import com.taobao.windmill.WMLMultiProcessUtils;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.core.WMLAppManifest;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;
import com.taobao.windmill.bundle.container.launcher.RenderPredictor;
import com.taobao.windmill.bundle.container.router.WMLBaseFragment;
import com.taobao.windmill.bundle.container.service.IWMLPullRefreshService;
import com.taobao.windmill.bundle.container.widget.RefreshHeader;
import com.taobao.windmill.bundle.container.widget.WMLSwipeRefreshLayout;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.web.app.WVAppInstance;
import com.taobao.windmill.service.IWMLAppLoadService;
import com.taobao.windmill.service.IWMLAppService;
import com.taobao.windmill.service.IWMLImageService;

import java.util.Map;
import java.util.Set;

/**
 * Most fields start null and are filled in order. onCreate sets the delegate, logger and load
 * service; onCreateView builds the views; startLoading sets pageTracker and, on its fast path,
 * appInstance; drawView sets renderer and mPageId.
 */
public class WMLFragment extends WMLBaseFragment {
  public static final String TAG = "WMLFragment";
  /**
   * Holds the renderer's view: the pooled renderer's root view, or the latest parentless view
   * passed to onAddView.
   */
  public View webView;
  /**
   * Holds what was actually added to contentLayout, which can be the wrapper returned by
   * lifecycleDelegate.wrapView instead of the raw view.
   */
  public View pageRootView;
  /**
   * Created hidden and only for non-WEEX pages; reload puts it back into contentLayout after
   * clearing it.
   */
  public ImageView coverImageView;
  public ImageView backgroundImageView;
  /**
   * Runtime instance shared with the container. It is assigned in startLoading's fast path or in
   * onPostExecute, and every bridge message and lifecycle call goes through it.
   */
  public AppInstance appInstance;
  public WMLSwipeRefreshLayout refreshLayout;
  public FrameLayout contentLayout;
  public boolean homePage;
  public String pageUrl;
  public IWMLAppLoadService appLoadService;
  /**
   * Latch so the pullIntercept event is posted at most once per gesture; onMotionEventUp clears
   * it.
   */
  public boolean pullIntercepted;
  // 拉动多少 dp再进行拦截
  public int pullInterceptDistance = 0;

  /**
   * Set by drawView from the render pool or from appInstance.createRenderer; it also supplies
   * mPageId.
   */
  public AppRenderer renderer;
  public PageLifecycleDelegate lifecycleDelegate;
  /**
   * For the first page this is the activity's shared logger; other pages get their own logger
   * seeded with the activity's properties. It stays null if the activity is not an IWMLContext.
   */
  public TimingLogger timingLogger;
  public PagePerfTracker pageTracker;
  /**
   * Guards monitorPerformance so that hide, then destroy, reports only once.
   */
  public boolean performanceReported = false;
  // 是否启用下拉刷新
  public boolean pullRefreshEnabled = false;
  // 下拉刷新文字显示样式 dark / light
  public String backgroundTextStyle = "";
  /**
   * Pixels per dp, used by setContentViewTop's "intercept" case to turn pullInterceptDistance into
   * pixels.
   */
  public float screenDensity;
  public String appId;
  /**
   * Returned by the prefetch hook installed in onStart; only set for the first page when the
   * container has a data prefetch URL.
   */
  public String prefetchUrl;
  /**
   * When true, handleRenderSuccess installs a touch listener that swallows vertical drags on
   * webView.
   */
  public boolean scrollDisabled = false;
  /**
   * Global event name that onBack sends instead of letting the host handle back; empty or null
   * means back is not consumed.
   */
  public String backEventName;

  /**
   * The body is empty and super is not called, so this fragment writes nothing into outState.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
  }

  /**
   * Cancels any running refresh before toggling. The header height comes from the pull-refresh
   * service only when it reports a positive value. The pullRefreshEnabled field is not changed
   * here, so startPullDownRefresh and setBackgroundTextStyle keep following the value read in
   * onCreateView.
   */
  @Override
  public void enableContentPullDown(boolean enable) {
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(false);
      refreshLayout.setPullRefreshEnabled(enable);
      if (WMLServiceManager.getService(IWMLPullRefreshService.class) != null) {
        int headerViewHeight = WMLServiceManager.getService(IWMLPullRefreshService.class).getRefreshViewHeight();
        if (headerViewHeight > 0) {
          refreshLayout.setHeaderViewHeight(headerViewHeight);
        }
      }
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Without a page model nothing loads here; startLoading dereferences mPageModel, so it must
    // not run first.
    if (mPageModel == null) {
      //节点还没准备好
      return;
    }

    startLoading();
  }

  @Override
  public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    // Only a web view of this class receives activity results; other renderer views get nothing
    // from here.
    if (webView != null && webView instanceof WVUCWebView) {
      ((WVUCWebView) webView).onActivityResult(requestCode, responseCode, intent);
    }
    super.onActivityResult(requestCode, responseCode, intent);
  }

  @Override
  public void onAttach(Context context) {
    LogUtils.trace("WMLFragment onAttach ");
    super.onAttach(context);
  }

  @Override
  public boolean onBack() {
    // Back is consumed only when an event name is set and the runtime exists. Returning true tells
    // the caller that the page handled it.
    if (!TextUtils.isEmpty(backEventName) && getWMContainerContext() != null && getWMContainerContext()
      .getRuntimeInstance() != null) {
      getWMContainerContext().getRuntimeInstance().sendGlobalEvent(
        AppEvent.create().setName(backEventName));
      return true;
    }
    return false;
  }

  public void setBackEventName(String backEventName) {
    this.backEventName = backEventName;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The delegate is created before anything else reads it; later lifecycle methods null-check it
    // but assume it exists once onCreate has run.
    lifecycleDelegate = new PageLifecycleDelegate(getContext());
    lifecycleDelegate.onCreate();
    if (mPageModel != null) {
      homePage = mPageModel.isHomePage;
      pageUrl = mPageModel.getPageUrl();
    }
    screenDensity = getResources().getDisplayMetrics().density;
    appLoadService = WMLServiceManager.getService(IWMLAppLoadService.class);
    // The first page reuses the activity's logger so its splits extend the launch timeline. Other
    // pages start a fresh logger but copy the shared properties.
    if (getActivity() instanceof IWMLContext) {
      TimingLogger loggerGroup = ((IWMLContext) getActivity()).getTimingLogger();
      if (mPageModel != null && mPageModel.isFirstPage) {
        timingLogger = loggerGroup;
      } else {
        timingLogger = new TimingLogger(6, "pagePerformance-AppPage");
        timingLogger.addProperties(loggerGroup.getProperties());
      }
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // This frame becomes contentLayout. For WEEX pages it is returned bare, so refreshLayout and
    // backgroundImageView stay null and the pull-refresh and background methods return early.
    FrameLayout layout = new FrameLayout(getContext());
    layout.setLayoutParams(new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT));
    contentLayout = layout;
    JSONObject logInfo = new JSONObject();
    if (mPageModel != null) {
      logInfo.put("pageName", mPageModel.getPageName());
    }
    LogReporter.Default.log(getContextId(), "render", "CREATE_PAGE",
      LogStatus.SUCCESS, logInfo);

    if (mPageModel != null && mPageModel.getPageType() == WMLAppManifest.PageType.WEEX) {
      //weex不需要对pageView设置特殊属性
      return layout;
    }

    coverImageView = new ImageView(getContext());
    coverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    coverImageView.setVisibility(View.GONE);
    layout.addView(coverImageView, new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT));
    // Window config comes from the page model first, then from a parent tab fragment's page
    // config. The tab branch does not read disableScroll, so scrollDisabled stays false there.
    if (mPageModel != null && mPageModel.getWindow() != null) {
      pullInterceptDistance = mPageModel.getWindow().pullInterceptDistance;
      pullRefreshEnabled = mPageModel.getWindow().pullRefresh;
      backgroundTextStyle = mPageModel.getWindow().backgroundTextStyle;
      scrollDisabled = mPageModel.getWindow().disableScroll;
    } else if (getParentFragment() instanceof WMLTabFragment) {
      pullInterceptDistance = ((WMLTabFragment) getParentFragment()).getPageConfig().window.pullInterceptDistance;
      pullRefreshEnabled = ((WMLTabFragment) getParentFragment()).getPageConfig().window.pullRefresh;
      backgroundTextStyle = ((WMLTabFragment) getParentFragment()).getPageConfig().window.backgroundTextStyle;
    }

    refreshLayout = new WMLSwipeRefreshLayout(getContext());
    // Transparent so the background image placed under this layout in wholeLayout stays visible.
    refreshLayout.setBackgroundColor(0x00000000);
    refreshLayout.addView(layout, new ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT));
    // A positive intercept distance turns pulling on even when pullRefresh is false, because the
    // intercept event is driven by the pull gesture.
    refreshLayout.setPullRefreshEnabled(pullInterceptDistance > 0 ? true : pullRefreshEnabled);
    refreshLayout.setLoadMoreEnabled(false);
    refreshLayout.setSecondFloorEnabled(false);
    // Intercept mode hides the header entirely (zero height, emptied, invisible). The gesture then
    // only matters for reaching the configured distance, not for showing a spinner.
    if (pullInterceptDistance > 0) {
      refreshLayout.setHeaderViewHeight(0);
      refreshLayout.getRefresHeader().removeAllViews();
      refreshLayout.getRefresHeader().setVisibility(View.INVISIBLE);
      refreshLayout.setWmlPullRefreshDistance(pullInterceptDistance);
    } else if (pullRefreshEnabled) {
      // The header height from the service is applied only if positive; otherwise the layout keeps
      // its own default.
      if (WMLServiceManager.getService(IWMLPullRefreshService.class) != null) {
        int headerViewHeight = WMLServiceManager.getService(IWMLPullRefreshService.class)
          .getRefreshViewHeight();
        if (headerViewHeight > 0) {
          refreshLayout.setHeaderViewHeight(headerViewHeight);
        }
      }

      // Refresh fires after a 30 dp pull, converted to pixels for the current screen.
      refreshLayout.setWmlPullRefreshDistance(CommonUtils.dip2px(30));
      if (!TextUtils.isEmpty(backgroundTextStyle)) {
        setBackgroundTextStyle(backgroundTextStyle);
      }
    }

    //回调的事件将通过Bridge或者 Channel进行透传
    refreshLayout.setOnWmlPullRefreshListener(new WMLSwipeRefreshLayout.OnWmlPullRefreshListener() {
      @Override
      public boolean onReachWmlPullRefreshDistance() {
        // Posts only in intercept mode, only once until the finger lifts, and only after
        // appInstance is known. A pull before loading finishes is dropped.
        if (!pullIntercepted && pullInterceptDistance > 0 && appInstance != null) {
          pullIntercepted = true;
          // The message has action "EVENT" and a result with type "pullIntercept", empty data, and
          // origin and target both set to this page's id, so the page is notifying itself.
          Map<String, Object> result = new ArrayMap<>();
          result.put("type", "pullIntercept");
          result.put("data", "");
          result.put("origin", mPageId);
          result.put("target", mPageId);
          Map<String, Object> message = new ArrayMap<>();
          message.put("action", "EVENT");
          message.put("result", result);
          // appInstance is set by startLoading or onPostExecute. A pull that happens before either
          // has run posts nothing.
          MessageBridge.getInstance().postMessage(
            appInstance.getInstanceId(),
            mPageId,
            message);
        }
        return false;
      }

      @Override
      public void onRefresh() {
        Log.d(TAG, "onRefresh() called");
        // Same message shape as the intercept event but with type "pullDownRefresh". It is dropped
        // when appInstance is still null.
        Map<String, Object> result = new ArrayMap<>();
        result.put("type", "pullDownRefresh");
        result.put("data", "");
        result.put("origin", mPageId);
        result.put("target", mPageId);
        Map<String, Object> message = new ArrayMap<>();
        message.put("action", "EVENT");
        message.put("result", result);
        if (appInstance != null) {
          MessageBridge.getInstance().postMessage(appInstance.getInstanceId(), mPageId, message);
        }
      }

      @Override
      public void onMotionEventUp() {
        // Lifting the finger re-arms the intercept event for the next pull.
        pullIntercepted = false;
      }
    });

    // Children stack in add order: backgroundImageView at the bottom, then refreshLayout above it.
    FrameLayout wholeLayout = new FrameLayout(getContext());
    wholeLayout.setLayoutParams(new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT));
    //add imageview
    backgroundImageView = new ImageView(getContext());
    backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    backgroundImageView.setVisibility(View.GONE);
    wholeLayout.addView(backgroundImageView, new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT));
    //add refreshLayout
    wholeLayout.addView(refreshLayout, new FrameLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT));
    // 如果有图片 先显示图片 再显示背景色, 如果不显示图片, 只显示背景色
    if (mPageModel != null && mPageModel.getWindow() != null) {
      // backgroundImageColor wins over backgroundColor when non-empty. Example: imageColor "" and
      // backgroundColor "#ffffff" passes "#ffffff".
      String backgroundImageUrl = mPageModel.getWindow().backgroundImageUrl;
      String backgroundImageColor = mPageModel.getWindow().backgroundImageColor;
      // webView and pageRootView are normally still null at this point, so only the background
      // image part takes effect.
      setContentViewBg(backgroundImageUrl,
        (TextUtils.isEmpty(backgroundImageColor) ? mPageModel.getWindow().backgroundColor : backgroundImageColor),
        mPageModel.getWindow().backgroundImageResize);
    } else if (getParentFragment() instanceof WMLTabFragment) {
      String backgroundImageUrl = ((WMLTabFragment) getParentFragment()).getPageConfig().window.backgroundImageUrl;
      String backgroundImageColor = ((WMLTabFragment) getParentFragment()).getPageConfig().window.backgroundImageColor;
      setContentViewBg(backgroundImageUrl,
        (TextUtils.isEmpty(backgroundImageColor) ? ((WMLTabFragment) getParentFragment()).getPageConfig().window.backgroundColor : backgroundImageColor),
        ((WMLTabFragment) getParentFragment()).getPageConfig().window.backgroundImageResize);
    }
    return wholeLayout;
  }

  // 上报页面性能数据, 每个页面只上报一次
  private void monitorPerformance() {
    // Runs at most once and only with a logger. Dimensions are built from logger properties, then
    // monitor-extra dimensions, then process info. Measures come from the logger splits,
    // launchTotal, then monitor-extra measures. Because putAll runs later, extra entries override
    // same-named keys. Example: a split "renderComplete"=120 and extra measure
    // "renderComplete"=150 reports 150.
    if (!performanceReported && timingLogger != null) {
      // The first page commits through a separate monitor entry from other pages.
      if (mPageModel.isFirstPage) {
        PageTrackUtils.PerformanceMonitor.commitFirstPage(getWMContainerContext(), timingLogger, getMonitorExtra());
      } else {
        PageTrackUtils.PerformanceMonitor.commitPage(getWMContainerContext(), timingLogger, getMonitorExtra());
      }
      if (timingLogger.getSplits() != null) {
        JSONObject dimension = new JSONObject();
        JSONObject measure = new JSONObject();
        if (timingLogger.getProperties() != null) {
          dimension.putAll(timingLogger.getProperties());
        }
        MonitorExtra monitorExtra = getMonitorExtra();
        if (monitorExtra != null && !monitorExtra.dimensions.isEmpty()) {
          dimension.putAll(monitorExtra.dimensions);
        }
        dimension.put("InSubProcess", String.valueOf(WMLMultiProcessUtils.isSubProcess()));
        dimension.put("PhoneClass", WMLMultiProcessUtils.getPhoneClass());
        // Each split pair's first element is cast to String and used as the measure key.
        for (Pair pair : timingLogger.getSplits()) {
          measure.put((String) pair.first, pair.second);
        }
        measure.put("launchTotal", Long.valueOf(timingLogger.getTotalTime()));
        if (monitorExtra != null && !monitorExtra.measures.isEmpty()) {
          measure.putAll(monitorExtra.measures);
        }
        // appType is copied out of the dimensions to the top level; it is null if no property
        // supplied it.
        String appType = dimension.getString("appType");
        JSONObject performance = new JSONObject();
        performance.put("appType", appType);
        performance.put("dimension", dimension);
        performance.put("measure", measure);
        performance.put("pageName", mPageModel.getPageName());
        LogReporter.Default.log(getContextId(), "update", "PERFORMANCE", LogStatus.NORMAL, performance);
        // The same JSON is also handed to the delegate, but only when the delegate reports itself
        // enabled.
        if (lifecycleDelegate != null && lifecycleDelegate.isEnabled()) {
          String report = performance.toJSONString();
          lifecycleDelegate.report(report);
        }
      }
      // Set even when there were no splits, so a later call will not retry.
      performanceReported = true;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Performance is reported before the page is unloaded and closed in the runtime.
    monitorPerformance();
    if (appInstance != null) {
      appInstance.getAppLifecycleProxy().onPageUnload(mPageId, mPageModel.toJsonObj());
      appInstance.closePage(mPageId);
    }
    if (lifecycleDelegate != null) {
      lifecycleDelegate.onDestroy();
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (mPageModel == null) {
      //节点还没准备好
      return;
    }
    if (appInstance != null) {
      // The active flag mirrors visibility, and the matching show or hide callback goes to the
      // runtime.
      appInstance.setPageActive(mPageId, !hidden);
      if (hidden) {
        appInstance.getAppLifecycleProxy().onPageHide(mPageId, mPageModel.toJsonObj());
      } else {
        appInstance.getAppLifecycleProxy().onPageShow(mPageId, mPageModel.toJsonObj());
      }
    }

    // On show, page tracking runs only if the parent chain is visible as well. On hide, the
    // one-time performance report fires, so the first hide reports instead of destroy.
    if (!hidden) {
      //show
      if (isVisibleWithParent()) {
        PageTrackUtils.trackPageShown(this, mContext);
        PageTrackUtils.updatePageProperties(getActivity(), mContext, pageUrl, homePage);
      }
    } else {
      monitorPerformance();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (appInstance != null) {
      // Pause sets active to "not hidden", so pausing alone does not mark a visible page inactive.
      appInstance.setPageActive(mPageId, !isHidden());
    }
    if (lifecycleDelegate != null) {
      lifecycleDelegate.onPause();
      // The tracker's report is logged and forwarded; pageTracker is created in startLoading.
      String trackInfo = pageTracker.getReport();
      if (!TextUtils.isEmpty(trackInfo)) {
        LogUtils.log(TAG, trackInfo);
        lifecycleDelegate.report(trackInfo);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (appInstance != null) {
      appInstance.setPageActive(mPageId, !isHidden());
    }
    if (isVisibleWithParent()) {
      PageTrackUtils.trackPageShown(this, mContext);
      PageTrackUtils.updatePageProperties(getActivity(), mContext, pageUrl, homePage);
    }

    // A pending push URL becomes the intent's data and the extra is blanked to "", so the next
    // resume does not apply it again.
    Intent intent = getActivity().getIntent();
    if (intent != null) {
      String scheme = intent.getStringExtra("_wml_push_url");
      if (!TextUtils.isEmpty(scheme)) {
        intent.setData(Uri.parse(scheme));
        intent.putExtra("_wml_push_url", "");
      }
    }
    if (lifecycleDelegate != null) {
      lifecycleDelegate.onResume();
    }
  }

  @Override
  public void onStart() {
    // The page is shown to the runtime only when visible with its parent, matching the hide in
    // onStop.
    super.onStart();
    if (lifecycleDelegate != null) {
      lifecycleDelegate.onStart();
    }
    if (isVisibleWithParent()) {
      if (appInstance != null) {
        appInstance.getAppLifecycleProxy().onPageShow(mPageId, mPageModel.toJsonObj());
      }
    }

    // Installs a hook on the prefetch singleton that onStop clears. The last started fragment owns
    // it, and stopping any fragment removes it.
    WMLPrefetch.getInstance().setExternalUrlObtain(new WMLPrefetch.IExternalUrlObtain() {
      @Override
      public String getExternalUrl(String urlFixStr) {
        // Only URLs with this fixed prefix resolve to this page's prefetchUrl; everything else
        // gets null.
        if (urlFixStr != null && urlFixStr.startsWith("snipcode.example")) {
          return prefetchUrl;
        } else {
          return null;
        }
      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();
    if (lifecycleDelegate != null) {
      lifecycleDelegate.onStop();
    }
    if (isVisibleWithParent()) {
      if (appInstance != null) {
        appInstance.getAppLifecycleProxy().onPageHide(mPageId, mPageModel.toJsonObj());
      }
    }
    // Cleared unconditionally, even if another fragment installed the current hook.
    WMLPrefetch.getInstance().setExternalUrlObtain((WMLPrefetch.IExternalUrlObtain) null);
  }

  @Override
  public void reload() {
    super.reload();
    // Drops the old renderer view before loading again; the cover image is re-added so it stays
    // the first child.
    contentLayout.removeAllViews();
    if (coverImageView != null) {
      contentLayout.addView(coverImageView, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    }
    startLoading();
  }

  /**
   * Touch events reach the delegate only if the host calls this method.
   */
  public void dispatchMotionEvent(MotionEvent ev) {
    if (lifecycleDelegate != null) {
      lifecycleDelegate.dispatchTouchEvent(ev);
    }
  }

  @Override
  public INavBarBridge getNavBar() {
    return null;
  }

  private void startLoading() {
    // A new tracker per load, so reload restarts stage timing.
    pageTracker = new PagePerfTracker();
    if (getWMContainerContext() != null) {
      appId = getWMContainerContext().getAppId();
      pageTracker.setAppId(appId);
      if (getWMContainerContext().getAppInfo() != null
        && getWMContainerContext().getAppInfo().appInfo != null) {
        pageTracker.setTemplateAppId(getWMContainerContext().getAppInfo().appInfo.templateAppId);
        pageTracker.setVersion(getWMContainerContext().getAppInfo().appInfo.version);
      }
      if (getWMContainerContext().getAppCode() != null) {
        pageTracker.setAppCodeStatus(getWMContainerContext().getAppCode().getStatus().toString());
        pageTracker.setOrgUrl(getWMContainerContext().getAppCode().orgUrl);
      }
    }

    LogUtils.trace("WMLFragment load ");
    // The fast path applies only to a local first page whose code the container already holds,
    // with the runtime present and the app JS job done. It draws synchronously on the calling
    // thread. Anything else goes through the background task.
    if (!isHttpUrl(mPageModel.getPageUrl())
      && mPageModel.isFirstPage
      && !TextUtils.isEmpty(getWMContainerContext().getFirstPageCode())
      && getWMContainerContext().getRuntimeInstance() != null
      && getWMContainerContext().isAppJsJobFinish()) {
      appInstance = getWMContainerContext().getRuntimeInstance();
      drawView(WMLPageObject.LoadType.LOAD_FROM_FILE,
        getWMContainerContext().getFirstPageCode());
    } else {
      new PageLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  public boolean isHttpUrl(String url) {
    return url.startsWith("http://") || url.startsWith("https://");
  }

  public class PageLoadResult {
    public WMLPageObject.LoadType loadType;
    public String pageCode;
    /**
     * Defaults to true, so pages that are not first pages always proceed to drawView.
     */
    public boolean launcherReady = true;
  }

  @SuppressLint("StaticFieldLeak")
  public class PageLoadTask extends AsyncTask<Void, Void, PageLoadResult> {
    @Override
    public PageLoadResult doInBackground(Void... args) {
      LogUtils.trace("WMLFragment doInBackground ");
      PageLoadResult result = new PageLoadResult();

      // With no container the draw is skipped; onPostExecute either returns early or logs an
      // alert.
      if (getWMContainerContext() == null) {
        result.launcherReady = false;
        return result;
      }
      IWMLContext wmlContext = getWMContainerContext();
      // Web pages over http(s) load online and carry no code. Local web pages read the file and
      // fall back to the bundled asset HTML when the read is empty.
      if (mPageModel.getPageType() == WMLAppManifest.PageType.WEB) {
        if (isHttpUrl(mPageModel.getPageUrl())) {
          //访问的是网络资源
          result.loadType = WMLPageObject.LoadType.LOAD_ONLINE;
        } else {
          //访问通用渲染的本地资源
          result.loadType = WMLPageObject.LoadType.LOAD_FROM_FILE;
          String pageCode = wmlContext.getFileLoader()
            .readFile(mPageModel.getPageUrl());
          pageCode = TextUtils.isEmpty(pageCode) ? AssetReader
            .read("windmill.renderer.webview.html", getContext()) : pageCode;
          result.pageCode = pageCode;
        }
      } else {
        //访问的是自定义渲染的本地/线上资源
        result.loadType = WMLPageObject.LoadType.LOAD_FROM_FILE;
        String sourceCode = null;
        if (isHttpUrl(mPageModel.getPageUrl())) {
          byte[] content = new PageDownloader().download(
            mPageModel.getPageUrl());
          if (content != null && content.length > 0) {
            try {
              // Bytes are decoded as UTF-8; an empty or null download skips decoding.
              sourceCode = new String(content, "utf-8");
            } catch (Exception e) {
              LogUtils.logError("[WMFragment]", "load page code error", e);
            }
          }
        } else {
          if (wmlContext.getFileLoader() != null) {
            sourceCode = wmlContext.getFileLoader().readFile(mPageModel.getPageUrl());
          }
        }
        result.pageCode = sourceCode;
        if (!TextUtils.isEmpty(result.pageCode)) {
          JSONObject logInfo = new JSONObject();
          logInfo.put("pageName", mPageModel.getPageName());
          LogReporter.Default.log(getContextId(), "render", "PAGE_JS"
            , LogStatus.SUCCESS, logInfo);
        }
      }

      // The first page blocks this background thread until app launch ends. An exception is
      // treated as ready so the page still draws.
      if (mPageModel.isFirstPage
        && getWMContainerContext() != null
        && getWMContainerContext().getAppLauncher() != null) {
        //如果是第一个页面,需要等待AppLaunch完成
        try {
          result.launcherReady = getWMContainerContext().getAppLauncher().waitForLaunchEnd();
        } catch (Exception e) {
          LogUtils.logError("[WMFragment]", "waitingLauncherEnd error", e);
          result.launcherReady = true;
        }
      }
      return result;
    }

    @Override
    public void onPostExecute(PageLoadResult result) {
      // Runs on the main thread; if the fragment was detached meanwhile, nothing is drawn.
      if (getWMContainerContext() == null
        || getContext() == null) {
        //已经从Activity中Detach了
        return;
      }
      // Picks up the runtime instance here because drawView and the render callbacks need it.
      appInstance = getWMContainerContext().getRuntimeInstance();

      if (result.launcherReady) {
        drawView(result.loadType, result.pageCode);
      } else {
        JSONObject logInfo = new JSONObject();
        logInfo.put("pageName", mPageModel.getPageName());
        logInfo.put("message", "canDrawView false，启动可能出现异常");
        LogReporter.Default.logAlert(getContextId(), "render", "CREATE_RENDER",
          LogStatus.ERROR, logInfo);
      }
    }
  }

  /**
   * Checks page code and sets up rendering for the code or URL that a load produced.
   */
  private void drawView(WMLPageObject.LoadType loadType, final String pageCode) {
    LogUtils.trace("WMLFragment drawView ");
    // Only non-web pages require code; web pages may have none because they load online. On
    // missing code this branch shows the error page, marks the app damaged, logs, hides progress
    // and invalidates the app.
    if (mPageModel.getPageType() != WMLAppManifest.PageType.WEB
      && TextUtils.isEmpty(pageCode)) {
      showErrorPage(WMLError.ErrorType.PAGE_NOT_FOUND.errorCode,
        WMLError.ErrorType.PAGE_NOT_FOUND.errorMsg + mPageModel.getPageName());

      IWMLAppService appService = ServiceRegistry.getInstance().getService(IWMLAppService.class);
      if (appService != null) {
        IWMLContext context = getWMContainerContext();
        appService.setDamage(context.getAppId(), context.getAppInfo().appInfo.telvoTecKey,
          WMLError.ErrorType.PAGE_NOT_FOUND.errorCode);
      }
      JSONObject logInfo = new JSONObject();
      logInfo.put("pageName", mPageModel.getPageName());
      logInfo.put("firstPage", mPageModel.isFirstPage);
      LogReporter.Default.logError(getContextId(),
        "render",
        "CREATE_RENDER",
        LogStatus.ERROR,
        WMLError.ErrorType.PAGE_NOT_FOUND.errorCode, WMLError.ErrorType.PAGE_NOT_FOUND.errorMsg,
        logInfo);
      getWMContainerContext().hideProgress();
      getWMContainerContext().setAppValid(false);
      return;
    }

    pageTracker.markStage("pageFileLoaded");
    // Anonymous page object whose getPageCode returns the captured code.
    WMLPageObject pageObj = new WMLPageObject() {
      @Override
      public String getPageCode() {
        return pageCode;
      }
    };

    //生成pageObject
    String finalUrl;
    // Online pages use the full enter page URL; file pages use the container's bundle URL built
    // from the enter URL.
    if (loadType == WMLPageObject.LoadType.LOAD_ONLINE) {
      finalUrl = mPageModel.getEnterPageUrl();
    } else {
      finalUrl = getWMContainerContext().buildBundleUrl(mPageModel.getEnterUrl(), mPageModel.isFirstPage);
    }
    pageObj.pageUrl = finalUrl;
    pageObj.pageName = mPageModel.getPageName();
    pageObj.loadType = loadType;
    pageObj.enterUrl = mPageModel.getEnterUrl();
    pageObj.perfTracker = pageTracker;
    // Prefetch applies only to the first page; prefetchUrl is then what the onStart hook hands
    // out.
    if (getWMContainerContext() != null && mPageModel.isFirstPage) {
      pageObj.hasPrefetch = !TextUtils.isEmpty(getWMContainerContext().getDataPrefetchUrl());
      if (pageObj.hasPrefetch) {
        prefetchUrl = getWMContainerContext().getDataPrefetchUrl();
      }
    }

    IWMLAppService appService = ServiceRegistry.getInstance().getService(IWMLAppService.class);
    if (appService != null) {
      IWMLContext context = getWMContainerContext();
      appService.commitVisit(context.getAppId(), context.getAppInfo().appInfo.telvoTecKey);
    }

    // Non-first pages record launch time 0. The first page records tracker start minus app init
    // time. Example: start 1500 ms and init 1200 ms gives 300.
    if (!mPageModel.isFirstPage) {
      pageTracker.getExtraData().put("appLaunchTime", 0L);
      if (timingLogger != null) {
        timingLogger.addSplit("pageFrameComplete");
      }
    } else {
      pageTracker.getExtraData().put("appLaunchTime", pageTracker.getStartTime() - getWMContainerContext().getAppPerfInitTime());
      if (timingLogger != null) {
        timingLogger.addSplit("firstPageFrameComplete");
      }
    }

    /**创建客户端渲染上下文*/
    pageTracker.markStage("createPageStart");
    JSONObject logInfo = new JSONObject();
    logInfo.put("pageName", mPageModel.getPageName());
    LogReporter.Default.log(getContextId(),
      "render",
      "CREATE_RENDER",
      LogStatus.NORMAL,
      logInfo);
    // The pool is tried only for web pages whose URL is pooled. If obtain returns null, control
    // falls through to normal rendering.
    if (mPageModel.getPageType() == WMLAppManifest.PageType.WEB
      && RenderPool.getInstance().contains(finalUrl)) {
      LogReporter.Default.logStage(getContextId(),
        "render",
        "PRE_LOAD",
        LogStatus.SUCCESS,
        null);
      /** 有预加载页面, 从页面池中取一个View*/
      renderer = RenderPool.getInstance().obtain(finalUrl);
      if (renderer != null) {
        Log.d("RenderPool", "get Render from RenderPool");
        if (timingLogger != null) {
          timingLogger.putProperty("preRender", "true");
        }
        // The pooled renderer is rebound to this fragment's context before createPage registers it
        // and supplies mPageId.
        renderer.setContext(getContext());
        appInstance.createPage(pageObj, renderer);
        mPageId = renderer.getPageId();

        // The success callback does nothing here because the view is taken directly from
        // getRootView below.
        renderer.setRenderListener(
          new AppRenderer.RenderListener() {
            @Override
            public void onRenderSuccess(String pageId, View view, int i, int i1,
                                        Object... objects) {

            }

            @Override
            public String fetchLocal(String fileName, AppInstance.WMLocalResType type) {
              return WMLFragment.this.fetchLocalResource(fileName, type);
            }

            @Override
            public void onRenderError(String pageId, String errorMsg, String s1) {
              if (lifecycleDelegate != null) {
                lifecycleDelegate
                  .onError(null, errorMsg, s1);
              }
              handleRenderError(errorMsg, s1);
            }

            @Override
            public void onRefreshSuccess(String s, int i, int i1) {

            }

            @Override
            public void onException(String pageId, String errorCode, String errorMsg) {
              if (lifecycleDelegate != null) {
                lifecycleDelegate
                  .onError(null, errorCode, errorMsg);
              }
              reportRenderException(errorCode, errorMsg);
            }

            @Override
            public void onAddView(View view) {

            }

            @Override
            public void onTitleChanged(String pageId, String title) {
              updateTitle(pageId, title);
            }

            @Override
            public void onUCError(String arg0, String arg1, String arg2) {
              reportRenderFinishError(arg1, arg2);
            }
          }
        );

        View webView = renderer.getRootView();
        // No root view counts as a render error with empty code and message, and normal rendering
        // is not attempted.
        if (webView == null) {
          handleRenderError("", "");
          return;
        }
        WMLFragment.this.webView = webView;
        // Passing the root view makes handleRenderSuccess add it to contentLayout; the two heights
        // are not used there.
        handleRenderSuccess(webView, 0, 0);
        // Only the pooled path sends renderReady from here.
        notifyRenderReady(mPageId);
        PageTrackUtils.trackPageCreated(getActivity(), mPageId);
        pageTracker.markStage("createPageEnd");
        pageTracker.markStage("pageShown");
        // Queues another preload for the same URL so that a later open can again take one from the
        // pool.
        RenderPool.getInstance().preload(ServiceRegistry.getInstance().getApplicationContext(), finalUrl, RenderPool.delayTime(1000L));
        return;
      }
    }

    /** 普通渲染 */
    LogReporter.Default.logStage(getContextId(),
      "render",
      "NOR_LOAD",
      LogStatus.SUCCESS,
      null);
    Log.d("RenderPool", "get Render from New");
    if (timingLogger != null) {
      timingLogger.putProperty("preRender", "false");
    }
    // createPage runs before render so mPageId is known before any callback arrives.
    renderer = appInstance.createRenderer(getContext(), pageObj);
    appInstance.createPage(pageObj, renderer);
    mPageId = renderer.getPageId();
    LogUtils.trace("WMLFragment render ");

    // Final local copy for the listener below; it shadows the pageUrl field.
    String pageUrl = finalUrl;
    renderer.render(new AppRenderer.RenderListener() {
      @Override
      public void onRenderSuccess(String clientId, View pageRootView, int screenHeightPX,
                                  int statusBarHeightPX, Object... extras) {
        LogUtils.log("[onRenderSuccess]", "pageId:" + clientId + ",onRenderSuccess," + WMLFragment.this.hashCode());
        // Null because the view has already arrived through onAddView.
        handleRenderSuccess(null, screenHeightPX, statusBarHeightPX);
        // Only the first extra is forwarded to the delegate.
        if (lifecycleDelegate != null && extras != null
          && extras.length > 0) {
          Object arg = extras[0];
          lifecycleDelegate.onRenderResult(arg);
        }

        // After a web page renders, its URL is queued for pool preload.
        if (mPageModel.getPageType() == WMLAppManifest.PageType.WEB) {
          RenderPool.getInstance().preload(ServiceRegistry.getInstance().getApplicationContext(), pageUrl, RenderPool.delayTime(1000L));
        }
      }

      @Override
      public void onRefreshSuccess(String clientId, int screenHeightPX, int statusBarHeightPX) {
        //nothing to do if android
      }

      @Override
      public void onException(String clientId, String error, String errorMsg) {
        if (lifecycleDelegate != null) {
          lifecycleDelegate
            .onError(null, error, errorMsg);
        }
        reportRenderException(error, errorMsg);
      }

      @Override
      public void onRenderError(String clientId, String error, String errorMsg) {
        if (lifecycleDelegate != null) {
          lifecycleDelegate
            .onError(null, error, errorMsg);
        }
        handleRenderError(error, errorMsg);
      }
      @Override
      public void onAddView(View arg0) {

        // Only views without a parent are taken. Each one replaces the webView field and is added,
        // wrapped if the delegate offers a wrapper.
        if (arg0.getParent() == null) {
          webView = arg0;
          View superView = null;
          if (lifecycleDelegate != null) {
            superView = lifecycleDelegate
              .wrapView(arg0);
          }
          WMLFragment.this.pageRootView = superView != null ? superView : arg0;
          contentLayout.addView(superView != null ? superView : arg0);
        }
      }

      @Override
      public void onTitleChanged(String pageId, String title) {
        updateTitle(pageId, title);
      }

      @Override
      public void onUCError(String arg0, String arg1, String arg2) {
        reportRenderFinishError(arg1, arg2);
      }

      @Override
      public String fetchLocal(String fileName, AppInstance.WMLocalResType type) {
        return WMLFragment.this.fetchLocalResource(fileName, type);
      }
    });

    // These stages are marked right after render is requested, not when it succeeds.
    PageTrackUtils.trackPageCreated(getActivity(), mPageId);
    pageTracker.markStage("createPageEnd");
    pageTracker.markStage("pageShown");
  }

  /**
   * Sends "renderReady" with the client id, page name and the enter URL's query. Example:
   * "p?a=1&b=2" yields pageQuery {"a":"1","b":"2"}. For a repeated key, getQueryParameter keeps
   * the first value. The renderer is told first, then the event goes out with an empty target.
   */
  public void notifyRenderReady(String clientId) {
    AppEvent apiEvent = AppEvent.create();
    apiEvent.setName("renderReady");
    apiEvent.put("clientId", clientId);
    apiEvent.put("pageName", mPageModel.getPageName());

    Uri uri = Uri.parse(mPageModel.getEnterPageUrl());
    Set<String> queryParameterNames = uri.getQueryParameterNames();
    JSONObject pageQuery = new JSONObject();
    try {
      for (String key : queryParameterNames) {
        pageQuery.put(key, uri.getQueryParameter(key));
      }
    } catch (Exception e) {
      Log.e(TAG, "renderReady getQuery error", e);
    }
    apiEvent.put("pageQuery", pageQuery);
    renderer.renderReady();
    appInstance.sendEvent("", apiEvent);
    LogReporter.Default.log(getContextId(), "render", "RENDER_READY", LogStatus.NORMAL, null);
  }

  /**
   * Delegates to the runtime's fetch listener; returns null when none is registered.
   */
  private String fetchLocalResource(String fileName, AppInstance.WMLocalResType type) {
    if (appInstance.getFetchListener() != null) {
      return appInstance.getFetchListener().fetchLocal(fileName, type);
    }
    return null;
  }

  private void updateTitle(String pageId, String title) {
    // Titles are forwarded only for this instance type, and only when it has a render listener.
    if (appInstance instanceof WVAppInstance) {
      if (((WVAppInstance) appInstance).getRenderListener() != null) {
        ((WVAppInstance) appInstance).getRenderListener().onTitleChanged(pageId, title);
      }
    }
  }

  /**
   * Logs the exception and hides progress. An error starting with "1|" takes the downgrade path
   * and returns, skipping the debug toast. Example: "1|abc" gives prefix "1". Other piped codes
   * fall through to the toast; unpiped codes are checked for the page-empty case.
   */
  private void reportRenderException(String error, String errorMsg) {
    if (getWMContainerContext() != null) {
      getWMContainerContext().hideProgress();
    }
    JSONObject logInfo = new JSONObject();
    logInfo.put("pageName", mPageModel.getPageName());
    logInfo.put("firstPage", mPageModel.isFirstPage);
    LogReporter.Default.logException(getContextId(), "render", "RENDER_EXCEPTION",
      LogStatus.ERROR, error, errorMsg, logInfo, false);

    if (!TextUtils.isEmpty(error)) {
      if (error.contains("|")) {
        if (TextUtils.equals("1", error.substring(0, error.indexOf("|")))) {
          // Downgrade needs a router, a downgrade URL and a current fragment. The router only
          // switches if this page is the current one, but the alert and fail report are logged
          // either way.
          if (getWMContainerContext().getRouter() != null
            && !TextUtils.isEmpty(mPageModel.getDowngradeUrl())
            && getWMContainerContext().getRouter().getCurrentFragment() != null) {
            if (CommonUtils.isDebug()) {
              Toast.makeText(getContext(), "downgrade2H5", Toast.LENGTH_LONG).show();
            }
            if (TextUtils.equals(getPageName(), ((WMLBaseFragment) getWMContainerContext()
              .getRouter().getCurrentFragment()).getPageName())) {
              getWMContainerContext().getRouter()
                .downgrade(mPageModel.getEnterUrl(),
                  mPageModel.isHomePage);
            }
            //被动降级
            logInfo.put("message", "页面降级");
            LogReporter.Default.logAlert(getContextId(), "render", "DOWNGRADE",
              LogStatus.ERROR, logInfo);
            PageTrackUtils.ErrorMonitor
              .commitFail(mContext, mPageModel.getPageUrl(), "FAIL_EXCEPTION_" + error,
                errorMsg);
          }
          return;
        }
      } else {
        if (PageTrackUtils.ErrorMonitor.isPageEmptyError(error)) {
          PageTrackUtils.ErrorMonitor.commitPageError(getWMContainerContext(), "weexPageEmpty",
            errorMsg, mPageModel);
        }
      }
    }
    if (CommonUtils.isDebug()) {
      Toast.makeText(getContext(),
        "errorCode:" + error + ",errorMsg:" + errorMsg,
        Toast.LENGTH_LONG).show();
    }
  }

  /**
   * Hides progress, logs, and shows the load error with the error code as title and the message as
   * both subtitle and detail.
   */
  private void reportRenderFinishError(String errorCode, String errorMsg) {
    if (getWMContainerContext() != null) {
      getWMContainerContext().hideProgress();
    }
    JSONObject logInfo = new JSONObject();
    logInfo.put("pageName", mPageModel.getPageName());
    logInfo.put("firstPage", mPageModel.isFirstPage);
    LogReporter.Default.logError(getContextId(), "render", "RENDER_FINISH",
      LogStatus.ERROR, errorCode, errorMsg, logInfo);
    showPageLoadError(errorCode, errorMsg, errorMsg, errorCode);
  }

  /**
   * Notifies the container and runtime, then attaches the root view if one is given. It records
   * timing and logs, then applies the transparency and scroll rules below.
   */
  private void handleRenderSuccess(View pageRootView,
                                   int screenHeightPX, int statusBarHeightPX) {
    if (getWMContainerContext() != null) {
      getWMContainerContext().onRenderSuccess();
    }
    //通知页面渲染完成
    appInstance.getAppLifecycleProxy().onPageReady(mPageId, mPageModel.toJsonObj());
    appInstance.getAppLifecycleProxy().onPageShow(mPageId, mPageModel.toJsonObj());

    // A null view means onAddView already attached it.
    if (pageRootView != null) {
      this.pageRootView = pageRootView;
      contentLayout.addView(pageRootView);
    }

    if (timingLogger != null) {
      timingLogger.putProperty("pageName", mPageModel.getPageName());
      timingLogger.addSplit("renderComplete");
      //H5 页面定制化
      if (mPageModel.getPageType() == WMLAppManifest.PageType.WEB
        && mPageModel.isFirstPage) {
        timingLogger.putProperty("renderUrl", mPageModel.getPageUrl());
        RenderPredictor.getInstance().recordRenderUrl(mPageModel.getPageUrl());
      }
      // The logger is dumped at every render success, including a reload.
      timingLogger.dump();
    }

    JSONObject logInfo = new JSONObject();
    logInfo.put("pageName", mPageModel.getPageName());
    logInfo.put("firstPage", mPageModel.isFirstPage);
    LogReporter.Default.logStage(getContextId(),
      "render",
      "RENDER_FINISH",
      LogStatus.SUCCESS,
      logInfo);

    pageTracker.markStage("pageLoaded");
    pageTracker.markStage("allFinished");

    // A visible background image would be covered by the web view's own background, so it is
    // cleared.
    if (backgroundImageView != null && backgroundImageView.getVisibility() == View.VISIBLE && webView != null) {
      webView.setBackgroundColor(Color.TRANSPARENT);
    }

    if (scrollDisabled) {
      // Vertical moves more than 50 px from the down point are consumed, so the view cannot scroll
      // vertically. Taps still pass because down and up return false. Example: down at y=100, move
      // to y=160 gives 60, which is consumed. downX is recorded but never compared.
      webView.setOnTouchListener(new View.OnTouchListener() {
        private float downX, downY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
          } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (Math.abs(event.getRawY() - downY) > 50) {
              return true;
            }
          } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            // -1 marks "no gesture in progress" until the next down.
            downX = -1;
            downY = -1;
          }
          return false;
        }

      });
    }
  }

  /**
   * Marks the app invalid, hides progress and logs. It downgrades via the router when possible,
   * otherwise it shows the error page with a "WX_" prefix. Example: code "-1" shows "WX_-1"; an
   * empty code shows "WX_".
   */
  private void handleRenderError(String errorCode, String errorMsg) {
    if (getWMContainerContext() != null) {
      getWMContainerContext().setAppValid(false);
      getWMContainerContext().hideProgress();
    }
    JSONObject logInfo = new JSONObject();
    logInfo.put("pageName", mPageModel.getPageName());
    logInfo.put("firstPage", mPageModel.isFirstPage);
    LogReporter.Default.logError(getContextId(), "render", "RENDER_FINISH",
      LogStatus.ERROR, errorCode, errorMsg, logInfo);

    //被动降至H5页面
    if (getWMContainerContext() != null && getWMContainerContext().getRouter() != null
      && !TextUtils.isEmpty(mPageModel.getDowngradeUrl())
      && getWMContainerContext().getRouter().getCurrentFragment() != null) {
      if (TextUtils.equals(getPageName(), ((WMLBaseFragment) getWMContainerContext().getRouter()
        .getCurrentFragment()).getPageName())) {
        getWMContainerContext().getRouter()
          .downgrade(mPageModel.getEnterUrl(), mPageModel.isHomePage);
      }

      //被动降级
      logInfo.put("message", "页面降级");
      LogReporter.Default.logAlert(getContextId(), "render", "DOWNGRADE",
        LogStatus.ERROR, logInfo);
      PageTrackUtils.ErrorMonitor.commitFail(mContext, mPageModel.getPageUrl(),
        "FAIL_ERROR_" + errorCode, errorMsg);
    } else {
      showErrorPage("WX_" + errorCode, errorMsg);
    }
  }

  /**
   * Default title from resources and a fixed subtitle. The load service draws the error into
   * contentLayout, with mContext cast to the service's context type.
   */
  private void showErrorPage(String errorCode, String errorMsg) {
    IWMLAppLoadService.ErrorInfo errorInfo = new IWMLAppLoadService.ErrorInfo();
    errorInfo.title = getResources().getString(R.string.wml_default_error_title);
    errorInfo.subtitle = "一定是哪里出了问题，再试试";
    errorInfo.errorCode = errorCode;
    errorInfo.errorMsg = errorMsg;
    appLoadService.onPageLoadError(contentLayout,
      (com.taobao.windmill.bundle.container.context.IWMLContext) mContext, mPageModel, errorInfo);
  }

  /**
   * Same as showErrorPage but with a caller-supplied title and subtitle.
   */
  private void showPageLoadError(String title, String subtitle, String errorMsg, String errorCode) {
    IWMLAppLoadService.ErrorInfo errorInfo = new IWMLAppLoadService.ErrorInfo();
    errorInfo.title = title;
    errorInfo.subtitle = subtitle;
    errorInfo.errorCode = errorCode;
    errorInfo.errorMsg = errorMsg;
    appLoadService.onPageLoadError(contentLayout,
      (com.taobao.windmill.bundle.container.context.IWMLContext) mContext, mPageModel, errorInfo);
  }

  /**
   * Both url and color empty clears and hides the view. Otherwise the view is shown, the image is
   * loaded when a URL and image service exist, and the scale mode and color are applied. Unknown
   * modes keep the current scale type, which starts as FIT_XY.
   */
  public void setBackgroundImage(String url,  String contentMode, String bgColor) {
    if (backgroundImageView == null) {
      return;
    }
    if (TextUtils.isEmpty(url) && TextUtils.isEmpty(bgColor)) {
      backgroundImageView.setBackgroundColor(Color.TRANSPARENT);
      // Also removes any background drawable on API 16 and above.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        backgroundImageView.setBackground(null);
      }
      backgroundImageView.setVisibility(View.GONE);
    } else {
      backgroundImageView.setVisibility(View.VISIBLE);
      IWMLImageService imageService = ServiceRegistry.getInstance().getService(IWMLImageService.class);
      if (!TextUtils.isEmpty(url) && imageService != null) {
        imageService.setImageUrl(backgroundImageView, url, null);
      }

      if (TextUtils.equals(contentMode, "cover")) {
        backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      } else if (TextUtils.equals(contentMode, "contain")) {
        backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      } else if (TextUtils.equals(contentMode, "stretch")) {
        backgroundImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      }
      if (!TextUtils.isEmpty(bgColor)) {
        try {
          // An unparseable color is logged and ignored, leaving the previous background.
          backgroundImageView.setBackgroundColor(Color.parseColor(bgColor));
        } catch (Exception e) {
          Log.e(TAG, "setRootViewBg: ", e);
        }
      }
    }
  }

  public AppRenderer getRenderer() {
    return renderer;
  }

  @Override
  public boolean startPullDownRefresh() {
    // Works only if pull refresh was enabled when the view was built.
    if (refreshLayout != null && pullRefreshEnabled) {
      refreshLayout.setRefreshingWithNotify(true, true);
      return true;
    }
    return false;
  }

  @Override
  public boolean stopPullDownRefresh() {
    if (refreshLayout != null && pullRefreshEnabled) {
      refreshLayout.setRefreshing(false);
      return true;
    }
    return false;
  }

  private void removeFromParent(View view) {
    // Detaches the view only when its parent is a ViewGroup; otherwise does nothing.
    if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
  }

  @Override
  public boolean setBackgroundTextStyle(String style) {
    // "light" maps to NORMAL and "dark" to DARK. Any other non-null style changes nothing but
    // still returns true; null returns false.
    if (refreshLayout != null
      && refreshLayout.getRefresHeader() != null && pullRefreshEnabled) {
      if (style != null) {
        if (TextUtils.equals(style, "light")) {
          refreshLayout.getRefresHeader().switchStyle(RefreshHeader.RefreshHeaderStyle.NORMAL);
        } else if (TextUtils.equals(style, "dark")) {
          refreshLayout.getRefresHeader().switchStyle(RefreshHeader.RefreshHeaderStyle.DARK);
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setContentViewBg(String url, String color, String resize) {
    //去掉webview的背景色，否则会覆盖父布局的背景信息
    if (webView != null) {
      webView.setBackgroundColor(Color.TRANSPARENT);
    }
    if (pageRootView != null) {
      pageRootView.setBackgroundColor(Color.TRANSPARENT);
    }
    // The resize value is passed as contentMode, so it must be "cover", "contain" or "stretch" to
    // change scaling.
    setBackgroundImage(url, resize, color);
  }

  /**
   * Moves the content and the refresh header together. "top" restores the content to the refresh
   * layout's top, "bottom" pushes it down by its full height, "intercept" places it at the
   * intercept distance, "current" sets preventDefault, and anything else is read as a pixel top.
   * duration is a boolean string: "true" animates over 500 ms, and anything else moves at once.
   */
  @Override
  public void setContentViewTop(String y, String duration) {
    if (refreshLayout == null) {
      return;
    }
    if (TextUtils.equals("top", y)) {
      // Example: content top 200 and refresh top 0 gives a distance of 200, which scrollHeaderBy
      // moves up to top 0.
      scrollHeaderBy(duration, contentLayout.getTop() - refreshLayout.getTop());
    } else if (TextUtils.equals("bottom", y)) {
      //元素全部都隐藏
      int distance = (contentLayout.getBottom() - contentLayout.getTop());
      if (!TextUtils.isEmpty(duration) && Boolean.parseBoolean(duration)) {
        ValueAnimator animator = ValueAnimator.ofInt(0, distance);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
          // offsetTopAndBottom is relative, so each frame applies only the change since the last
          // value. Example: animated values 0, 30, 80 give offsets 30 then 50.
          int lastValue = 0;

          @Override
          public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();

            try {
              refreshLayout.getRefresHeader().offsetTopAndBottom(value - lastValue);
              refreshLayout.setCurrentTargetOffsetTop(refreshLayout.getRefresHeader().getTop());
            } catch (Exception e) {
              Log.e(TAG, "onAnimationUpdate: ", e);
            }

            contentLayout.offsetTopAndBottom(value - lastValue);
            lastValue = value;
          }
        });
        animator.start();

      } else {
        try {
          refreshLayout.getRefresHeader().offsetTopAndBottom(distance);
          refreshLayout.setCurrentTargetOffsetTop(refreshLayout.getRefresHeader().getTop());
        } catch (Exception e) {
          Log.e(TAG, "onAnimationUpdate: ", e);
        }
        contentLayout.offsetTopAndBottom(distance);
      }

    } else if (TextUtils.equals("intercept", y)) {
      // Example: intercept 60 dp at density 3 with content top 0 gives -180, which moves the
      // content down to 180 px.
      scrollHeaderBy(duration, (int) (contentLayout.getTop() - refreshLayout.getTop() - pullInterceptDistance * screenDensity));
    } else if (TextUtils.equals("current", y)) {
      refreshLayout.setPreventDefault(true);
    } else {
      try {
        // A non-numeric value throws, is logged, and nothing moves.
        int distance = Integer.parseInt(y);
        scrollHeaderBy(duration, contentLayout.getTop() - refreshLayout.getTop() - distance);
      } catch (Exception e) {
        Log.e(TAG, "setContentViewTop: ", e);
      }
    }
  }

  /**
   * Moves content and header up by distance; a negative distance moves them down. Only the header
   * update is inside the try, so the content still moves if the header call throws.
   */
  private void scrollHeaderBy(String duration, final int distance) {
    if (!TextUtils.isEmpty(duration) && Boolean.parseBoolean(duration)) {
      ValueAnimator animator = ValueAnimator.ofInt(0, distance);
      animator.setDuration(500);
      animator.setInterpolator(new AccelerateDecelerateInterpolator());
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        int lastValue = 0;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          int value = (int) animation.getAnimatedValue();
          contentLayout.offsetTopAndBottom(-(value - lastValue));
          try {
            refreshLayout.getRefresHeader()
              .offsetTopAndBottom(-(value - lastValue));
            refreshLayout.setCurrentTargetOffsetTop(refreshLayout
              .getRefresHeader().getTop());
          } catch (Exception e) {
            Log.e(TAG, "onAnimationUpdate: ", e);
          }

          lastValue = value;
        }
      });
      animator.start();

    } else {
      try {
        refreshLayout.getRefresHeader().offsetTopAndBottom(-distance);
        refreshLayout.setCurrentTargetOffsetTop(refreshLayout
          .getRefresHeader().getTop());
      } catch (Exception e) {
        Log.e(TAG, "onAnimationUpdate: ", e);
      }
      contentLayout.offsetTopAndBottom(-distance);

    }
  }
}
