/*
 * Serves as the base for a pull-to-refresh header that can show a result message before it closes.
 * onRefreshBegin installs completeHandler on the pull view and then calls performRefresh. When the
 * pull view runs that hook, needShowResult and performShowResult decide whether the header stays
 * open or resume is called at once.
 */
package com.global.seller.center.middleware.ui.view.refresh;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.qui.component.refresh.CoPullToRefreshView;

import in.srain.cube.views.ptr.PtrUIHandlerHook;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 带结果的下拉刷新view
 */
public abstract class AbsSsuRefreshView extends FrameLayout {

    public CoPullToRefreshView pullToRefreshView;

    public AbsSsuRefreshView(Context context, CoPullToRefreshView pullToRefreshView) {
        super(context);
        this.pullToRefreshView = pullToRefreshView;
        // initView runs inside this constructor, before a subclass's own field initializers, so
        // values those initializers set are not yet there, and any field with an initializer
        // overwrites what initView stored in it.
        initView();
    }

    public PtrUIHandlerHook completeHandler = new PtrUIHandlerHook() {
        @Override
        public void run() {
            if (needShowResult()) {
                //如果展示信息结果失败，则直接进行view滚动、还原
                if (!performShowResult()) {
                    // A false return means nothing is shown, so resuming here keeps the header
                    // from staying open.
                    resume();
                }
            } else {
                resume();
            }

        }
    };

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 开始执行刷新
     */
    public void onRefreshBegin() {
        // The hook is set again on every refresh so that this refresh's completion passes through
        // it.
        pullToRefreshView.setRefreshCompleteHook(completeHandler);
        performRefresh();
    }

    /**
     * 执行刷新动画，或者loading等
     */
    public abstract void performRefresh();

    /**
     * 根据是否配置显示结果，判断是否结束刷新直接显示结果，还是说不显示结果，直接关闭刷新
     *
     * @return 返回是否需要显示结果
     */
    public abstract boolean needShowResult();

    /**
     * 显示结果信息
     *
     * @return 如果显示信息则return true
     */
    public abstract boolean performShowResult();

    /**
     * 位置发生变化，实时回调
     *
     * @param moveStatus 移动状态
     * @param position   位置指示器
     */
    public abstract void onPositionChange(int moveStatus, PtrIndicator position);

    /**
     * 结束刷新
     */
    public abstract void onRefreshComplete();

    public abstract void resetView();

    public void resetHeight(int height) {
        pullToRefreshView.tryResetRefreshHeight(height);
    }
}
