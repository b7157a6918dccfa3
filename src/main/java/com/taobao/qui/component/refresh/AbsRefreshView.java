/*
 * Base frame for a pull-to-refresh indicator tied to one CoPullToRefreshView; initView() builds
 * its children inside the constructor. When a refresh starts, it installs completeHandler as the
 * frame's completion hook. This lets a subclass hold completion open to show a result before the
 * frame resets.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.widget.FrameLayout;

import in.srain.cube.views.ptr.PtrUIHandlerHook;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

abstract class AbsRefreshView extends FrameLayout {
    public CoPullToRefreshView pullToRefreshView;

    public AbsRefreshView(Context context, CoPullToRefreshView pullToRefreshView) {
        super(context);
        this.pullToRefreshView = pullToRefreshView;
        // initView() runs before any subclass field initializers, so a subclass must not give
        // fields assigned in initView() an initializer, or that value would overwrite them.
        initView();
    }

    public void resetHeight(int height) {
        pullToRefreshView.tryResetRefreshHeight(height);
    }

    public PtrUIHandlerHook completeHandler = new PtrUIHandlerHook() {
        @Override public void run() {
            // A true result from performShowResult() skips resume() here, so completion waits
            // until the subclass calls completeHandler.resume() itself.
            if (needShowResult() && performShowResult()) {
                return;
            }
            resume();
        }
    };

    public abstract void initView();

    public abstract void onPositionChange(int status, PtrIndicator ptrIndicator);

    public abstract void performRefresh();

    public abstract void onRefreshComplete();

    public abstract boolean needShowResult();

    public abstract boolean performShowResult();

    public abstract void resetView();

    public void onRefreshBegin() {
        pullToRefreshView.setRefreshCompleteHook(completeHandler);
        performRefresh();
    }
}
