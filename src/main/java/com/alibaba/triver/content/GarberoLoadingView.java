/*
 * Shows a loading indicator over a page, built lazily by the page-load proxy on the first show
 * call and kept for reuse afterwards. The show method attaches it full-size to the page container
 * and either makes it visible at once or hides it and posts showRunnable after a delay. The
 * dismiss method cancels that pending runnable and hides the view, and backPressed consumes back
 * presses while the indicator is visible.
 */
package com.alibaba.triver.content;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.loading.LoadingView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.ILoadingView;

import app.lifecycle.AppExitAction;
import app.lifecycle.PageLoadContext;

public class GarberoLoadingView implements LoadingView {
    public Context context;
    public ILoadingView loadingView;
    public Page page;
    /**
     * Taken from the most recent show call and read by backPressed.
     */
    public boolean hideOnBackPressed;

    public GarberoLoadingView(Context context, Page page) {
        this.context = context;
        this.page = page;
    }

    @Override
    public boolean backPressed() {
        // While the indicator is visible, back is always consumed, but the indicator is hidden
        // only when hideOnBackPressed was passed as true.
        if (loadingView != null && loadingView.getContentView().getVisibility() == View.VISIBLE) {
            if (hideOnBackPressed) {
                loadingView.getContentView().setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        if (loadingView == null) {
            return;
        }
        // Cancelling the posted runnable stops a delayed show from making the indicator appear
        // after it has already been dismissed.
        loadingView.getContentView().removeCallbacks(showRunnable);
        if (loadingView.getContentView().getVisibility() == View.VISIBLE){
            loadingView.getContentView().setVisibility(View.GONE);
        }
    }

    @Override
    public void show(String text, int delayMillis, boolean hideOnBackPressed, boolean modal) {
        this.hideOnBackPressed = hideOnBackPressed;
        if (loadingView == null) {
            IPageLoadProxy pageLoadProxy = RVProxy.get(IPageLoadProxy.class);
            loadingView = pageLoadProxy.getLoadingView(context, new PageLoadContext(page, new AppExitAction(page.getApp())));
            if (loadingView == null) {
                return;
            }
            // The view is added to the container once, when first created, and later calls reuse
            // it without adding it again.
            page.getPageContext().getPageContainer().getView().addView(loadingView.getContentView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (loadingView == null) {
            return;
        }
        loadingView.setModal(modal);
        loadingView.update(text);
        // With a delay of 500, the view is set GONE now and shown 500 ms later unless dismiss runs
        // first, while zero or a negative delay shows it at once.
        if (delayMillis> 0) {
            loadingView.getContentView().setVisibility(View.GONE);
            loadingView.getContentView().postDelayed(showRunnable, delayMillis);
        } else {
            if (loadingView.getContentView().getVisibility() == View.GONE) {
                loadingView.getContentView().setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Shows the indicator only if it is still GONE when the delayed post fires.
     */
    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingView.getContentView().getVisibility() == View.GONE) {
                loadingView.getContentView().setVisibility(View.VISIBLE);
            }
        }
    };
}
