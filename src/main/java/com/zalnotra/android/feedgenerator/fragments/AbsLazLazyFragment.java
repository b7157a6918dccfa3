/*
 * Adds lazy, visibility-aware page callbacks on top of LazLoadingFragment. Lifecycle and
 * menu-visibility changes are funneled into onPageStart and onPagePause, and onPageStart calls the
 * subclass's onLazyLoadData at most once per instance. Outside a ViewPager, which is the default,
 * onResume and onPause map straight to start and pause. Once setExitViewpager(true) is called,
 * start and pause also require the view to exist and setMenuVisibility to report the page as
 * visible, so only the page the user sees reacts.
 */
package com.zalnotra.android.feedgenerator.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;

public abstract class AbsLazLazyFragment extends LazLoadingFragment {
    /**
     * 是否在ViewPager中
     */
    private boolean isExitViewpager = false;

    public boolean isViewCreated = false;

    /**
     * Last value passed to setMenuVisibility; onResume and onPause read it in ViewPager mode.
     */
    public boolean isMenuVisible = false;
    /**
     * 是否首次加载
     */
    private boolean isFirstLoad = true;

    public boolean skipUTOnce = false;
    private static final String TAG = "AbsLazLazyFragment";
    /**
     * When false, the next onPageStart does nothing except reset it to true, so exactly one start
     * is skipped.
     */
    public boolean needPromptLoad = true;
    public abstract void onLazyLoadData();

    /**
     * 当前页面结束，用于页面从onPause状态切入后台时调用
     */
    public void onPagePause() {
        CommonUtils.i(TAG, String.format("%s : %s", pageTagMark(), "onPagePause"));
    }

    /**
     * 当前页面开始，用于页面onResume，或则从状态切到前台
     */
    public void onPageStart() {
        CommonUtils.i(TAG, String.format("%s : %s", pageTagMark(), "onPageStart"));
        //needPromptLoad为false时跳过本次加载，并恢复为true
        if (!needPromptLoad) {
            needPromptLoad = true;
        }  else {
            if (isFirstLoad) {
                CommonUtils.i(TAG, String.format("%s : %s", pageTagMark(), "onLazyLoadData"));
                onLazyLoadData();
            }
            // Cleared on every start that is not skipped, so later starts never reload; a start
            // skipped by needPromptLoad leaves the first load still pending.
            isFirstLoad = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CommonUtils.i(TAG, String.format("%s : %s", pageTagMark(), "onDestroyView"));
        isViewCreated = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.i(TAG, String.format("%s : %s", pageTagMark(), "onPause"));
        // In ViewPager mode only the page currently marked visible pauses here; hidden pages are
        // paused from setMenuVisibility instead.
        if (isExitViewpager) {
            if (isMenuVisible){
                onPagePause();
            }
        } else {
            onPagePause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.i(TAG, String.format("%s : %s : %s : %s", pageTagMark(), "onResume", String.valueOf(isViewCreated), String.valueOf(isMenuVisible)));
        //isMenuVisible是由setMenuVisibility接口决定的
        if (isExitViewpager) {
            if (isViewCreated && isMenuVisible) {
                onPageStart();
            }
        } else {
            onPageStart();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
    }

    /**
     * 日志中使用的页面标记
     */
    public String pageTagMark() {
        return this.getClass().getSimpleName();
    }

    /*************
     * 适用于viewpager嵌套fragment的情况，否则默认不需使用
     *@param exitViewpager -是否将Fragment加入到ViewPager中
     *exitViewpager 为true，则需要处理好生命周期中的onPageStart() 和 onPagePause()
     *exitViewpager 为false，则无需处理好生命周期中的onPageStart() 和 onPagePause()*/

    public AbsLazLazyFragment setExitViewpager(boolean exitViewpager) {
        isExitViewpager = exitViewpager;
        return this;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        CommonUtils.i(TAG, String.format("%s : %s : %s : %s", pageTagMark(), "setUserVisibleHint", String.valueOf(menuVisible), String.valueOf(isViewCreated)));

        isMenuVisible = menuVisible;

        //在ViewPager中变为不可见时，处理pause的逻辑
        if (!menuVisible && isExitViewpager && isViewCreated) {
            onPagePause();
        }

        //在ViewPager中变为可见时，处理Resume的逻辑
        if (menuVisible && isExitViewpager && isViewCreated) {
            onPageStart();
        }

    }

    public AbsLazLazyFragment setPromptLoad(boolean promptLoad) {
        needPromptLoad = promptLoad;
        return this;
    }

}
