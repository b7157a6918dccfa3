/*
 * Drives the app-level loading and error screens inside a root view, which is treated as a
 * ViewGroup. showAppLoading adds or reuses a title bar tagged app_loading_view. onRenderSuccess
 * schedules that bar to hide 3 seconds later, and hideAppLoading hides it at once and cancels the
 * scheduled hide through a Runnable kept as a view tag. onAppLoadError swaps the loading view for
 * a container tagged app_error_view, which showAppLoading and removeAppLoadError take away again.
 * No fields hold these views; every method finds them again by these ids.
 */
package com.alibaba.triver.kit.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.garbero.kit.api.model.ErrorInfo;
import com.alibaba.garbero.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.kit.widget.action.ErrorPageAction;
import com.alibaba.triver.kit.widget.action.AppHeaderWidget;
import com.shop.sellercenter.R;

import titlebar.TitleBarAction;

import app.titlebar2.TitleBarImpl;
import app.titlebar2.SimpleTitleBar;
import app.titlebar2.GarbeRoTitleBar2;

@Keep
public class AppLoadProxyImpl implements IAppLoadProxy {

    /**
     * Resolves an Activity in three steps: the root view's own context, then the context of the
     * android.R.id.content view under it, and last the top activity from RVEnvironmentService when
     * neither context is an Activity.
     */
    public Activity getActivity(View rootView) {
        if (rootView.getContext() instanceof Activity) {
            return (Activity) rootView.getContext();
        }

        View view = rootView.findViewById(android.R.id.content);
        if (view != null && view.getContext() instanceof Activity) {
            return (Activity) view.getContext();
        }

        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        return (Activity)environmentService.getTopActivity().get();
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo error) {
        // Binds a new error widget to the page and shows the error with the flag true, whereas
        // PageLoadProxyImpl.getErrorView passes false.
        ErrorPageAction errorWidget = new ErrorPageAction();
        errorWidget.bindPage(page);
        View errorView = errorWidget.createView(context);
        errorWidget.showError(error, true);
        return errorView;
    }

    /**
     * Finds the view that showAppLoading tagged app_loading_view and returns it only if that view
     * itself implements ITitleView. Otherwise it returns null, which every caller here treats as
     * no loading screen.
     */
    public ITitleView getLoadingView(View rootView) {
        View loadingView = ((ViewGroup)rootView).findViewById(R.id.app_loading_view);
        if (loadingView instanceof ITitleView) {
            return (ITitleView) loadingView;
        }
        return null;
    }

    @Override
    public void hideAppLoading(final View rootView) {
        // The root view is hidden only when its context is an Activity; otherwise the root stays
        // visible and only the loading view goes away.
        if (rootView.getContext() instanceof Activity) {
            rootView.setVisibility(View.GONE);
        }

        final ITitleView loadingView = getLoadingView(rootView);

        if (loadingView == null) {
            return;
        }
        if (loadingView.getContentView().getVisibility() != View.VISIBLE) {
            return;
        }
        // Cancels the delayed hide that onRenderSuccess stored under the logo tag, so that
        // Runnable cannot fire again after this call.
        Object pendingHide = loadingView.getContentView().getTag(R.id.logo);
        if (pendingHide instanceof Runnable) {
            loadingView.getContentView().removeCallbacks((Runnable)pendingHide);
        }
        // Visibility changes must happen on the main thread, so calls from other threads post the
        // change to the UI executor.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadingView.getContentView().setVisibility(View.GONE);
        } else {
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    loadingView.getContentView().setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public boolean isShowError(View rootView) {
        // An error counts as shown whenever the app_error_view container exists under the root,
        // whatever its visibility.
        return ((ViewGroup)rootView).findViewById(R.id.app_error_view) != null;
    }

    @Override
    public boolean isShowLoading(View rootView) {
        ITitleView loadingView = getLoadingView(rootView);

        return loadingView != null && loadingView.getContentView().getVisibility() == View.VISIBLE;
    }

    /**
     * Reads the "_frame_type" key; a null object counts as not a tool.
     */
    public boolean isTools(JSONObject jsonObject) {
        if (jsonObject != null) {
            return FrameType.isTool(jsonObject.getString("_frame_type"));
        }
        return false;
    }

    @Override
    public void onAppLoadError(View rootView, final VelreRia velreRia, final ErrorInfo error) {
        // The page handed to the error widget and title bar returns the given velreRia and counts
        // as the home page. It supplies fixed window info with a grey title bar and light text;
        // its other getters return null, zero or false.
        final Page page = new Page() {
            @Override
            public Bundle getStartParams() {
                return null;
            }

            @Override
            public Bundle getSceneParams() {
                return null;
            }

            @Override
            public LaunchMonitorData getLaunchMonitorData() {
                return null;
            }

            @Override
            public VelreRia getApp() {
                return velreRia;
            }

            @Override
            public String getPagePath() {
                return null;
            }

            @Override
            public int getIndex() {
                return 0;
            }

            @Override
            public boolean isHomePage() {
                return true;
            }

            @Override
            public boolean isTabPage() {
                return false;
            }

            @Override
            public boolean isFirstTab() {
                return false;
            }

            @Override
            public boolean isStartPage() {
                return false;
            }

            @Override
            public boolean canGoback() {
                return false;
            }

            @Override
            public void reload() {
            }

            @Override
            public WindowInfoModel getWindowInfo() {
                WindowInfoModel windowInfo = new WindowInfoModel();
                windowInfo.titleBarColor = "#666666";
                windowInfo.navigationBarTextStyle = "light";
                windowInfo.translucent = false;
                windowInfo.showNavigationBar = true;
                return windowInfo;
            }

            @Override
            public void applyTransparentTitle(boolean applyTransparent) {

            }

            @Override
            public void scrollToTop() {
            }

            @Override
            public Bitmap captureView() {
                return null;
            }
        };

        // The loading view is removed, not just hidden, so a later showAppLoading builds a new
        // one.
        ITitleView loadingView = getLoadingView(rootView);
        if (loadingView != null) {
            ((ViewGroup)rootView).removeView(loadingView.getContentView());
        }

        // An existing error container is reused. Its child at index 0 is the error view, which was
        // added first when the container was built, so only that child is swapped for a fresh one
        // and any title bar after it stays.
        ViewGroup appErrorView = ((ViewGroup)rootView).findViewById(R.id.app_error_view);
        if (appErrorView != null) {
            appErrorView.removeViewAt(0);
            appErrorView.addView(getErrorView(getActivity(rootView), page, error), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.setVisibility(View.VISIBLE);
            return;
        }

        // The error view is added first so that it sits at index 0, which the margin step below
        // and the reuse branch above both rely on.
        FrameLayout content = new FrameLayout(getActivity(rootView));
        content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(getErrorView(getActivity(rootView), page, error), new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        content.setId(R.id.app_error_view);

        // Embedded apps get no title bar. For other apps the bar is added after the error view,
        // and the error view's top margin is set to the bar height so the bar does not cover it.
        // The cast works because FrameLayout converts the plain layout params on addView.
        if (!velreRia.isEmbedApp()) {
            IPageLoadProxy pageLoadProxy = RVProxy.get(IPageLoadProxy.class);
            ITitleBar titleBar = pageLoadProxy.getTitleBar(getActivity(rootView), velreRia);
            titleBar.attachPage(page);
            content.addView(titleBar.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((FrameLayout.LayoutParams) content.getChildAt(0).getLayoutParams()).setMargins(0, titleBar.getBarHeight(), 0, 0);
        }

        ((ViewGroup) rootView).addView(content, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRenderSuccess(final View rootView) {
        final ITitleView loadingView = getLoadingView(rootView);

        if (loadingView == null) {
            return;
        }
        if (loadingView.getContentView().getVisibility() != View.VISIBLE) {
            return;
        }
        // The hide runs 3000 ms later and checks visibility again at that time. Keeping the
        // Runnable under the logo tag lets hideAppLoading cancel it if the loading view is hidden
        // first.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (loadingView.getContentView().getVisibility() == View.VISIBLE) {
                    hideAppLoading(rootView);
                }
            }
        };
        loadingView.getContentView().setTag(R.id.logo, runnable);
        loadingView.getContentView().postDelayed(runnable,3000);
    }

    @Override
    public void removeAppLoadError(View rootView, final VelreRia velreRia) {
        // When no error container exists, findViewById yields null, and the exception this causes
        // is caught and logged, so the call changes nothing.
        try {
            final ViewGroup view = rootView.findViewById(R.id.app_error_view);
            ((ViewGroup)view.getParent()).removeView(view);
        } catch (Exception e) {
            RVLogger.e("AppLoadProxyImpl", "removeAppLoadError: ", e);
        }
    }

    @Override
    public void showAppLoading(View rootView, final VelreRia velreRia, EntryInfo entryInfo) {
        // Any error screen is removed first, so the loading and error screens are not shown
        // together.
        View appErrorView = ((ViewGroup)rootView).findViewById(R.id.app_error_view);
        if (appErrorView != null) {
            ((ViewGroup)rootView).removeView(appErrorView);
        }

        // If a loading view already exists, it is shown again and only its title and logo are
        // refreshed; no new bar is built.
        ITitleView loadingView = getLoadingView(rootView);
        if (loadingView != null) {
            loadingView.getContentView().setVisibility(View.VISIBLE);
            loadingView.setTitle(entryInfo.appName);
            loadingView.setLogo(entryInfo.appLogo);

            return;
        }

        ITitleBar titleBar;

        // The bar class comes from the entry info: pub frame types get SimpleTitleBar, tool frames
        // from extraInfo or appType "4" get GarbeRoTitleBar2, and all others get TitleBarImpl. The
        // pub check runs first, so it wins when several conditions hold.
        if (FrameType.isPub(entryInfo.frameType)){
            titleBar = new SimpleTitleBar(getActivity(rootView));
        } else if (isTools(entryInfo.extraInfo) || "4".equals(entryInfo.appType)) {
            titleBar = new GarbeRoTitleBar2(getActivity(rootView));
        } else {
            titleBar = new TitleBarImpl(getActivity(rootView));
        }

        // The close button exits the app. With a null velreRia the click does nothing.
        ICloseableAction closeAction = titleBar.getAction(ICloseableAction.class);
        if (closeAction != null) {
            closeAction.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (velreRia != null) {
                        velreRia.exit();
                    }
                }
            });
        }

        titleBar.getContentView().setBackgroundResource(android.R.color.white);
        titleBar.setTitle(entryInfo.appName, null, "", null);
        titleBar.setLogo(entryInfo.appLogo);
        // getLoadingView, hideAppLoading, isShowLoading and updateAppInfo all look for this id
        // later.
        titleBar.getContentView().setId(R.id.app_loading_view);

        ((ViewGroup)rootView).addView(titleBar.getContentView(), new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));

        rootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateAppInfo(View rootView, EntryInfo entryInfo) {
        // Nothing is updated when there is no loading view, and subBizType "14" also leaves it
        // unchanged.
        ITitleView titleBar = getLoadingView(rootView);
        if (titleBar == null) {
            return;
        }

        if ("14".equals(entryInfo.subBizType)) {
            return;
        }

        // For appType "4", the loading action is replaced by a AppHeaderWidget unless it already is one.
        if ("4".equals(entryInfo.appType)) {
            TitleBarAction action = (TitleBarAction) titleBar.getAction(ILoadingAction.class);
            if (!(action instanceof AppHeaderWidget)) {
                titleBar.removeAction(action);
                titleBar.addBottomAction(new AppHeaderWidget());
            }
        }

        // 更新logo和title
        titleBar.setLogo(entryInfo.appLogo);
        titleBar.setTitle(entryInfo.appName);
    }
}
