/*
 * Shows or hides a fragment through a fragment transaction to match its user-visible hint, but
 * only while AppEnvironment's fragment toggle is on. onPageResumed sets the shared resumed flag
 * and applies visibility if the fragment is resumed. applyInitialVisibility applies it once, and
 * only after onPageResumed has run.
 */
package com.zalnotra.msg.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.message.kit.util.MessageLog;

import app.environment.AppEnvironment;

public class PageTrackHelper {

    public String logTag = "pageTrack";
    public boolean resumed = false;
    public boolean visibleAtInit = false;

    /**
     * 显示&隐藏起kit页面
     */
    public final void showOrHideFragment(Fragment fragment, boolean isShow) {
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved.
        // Any exception is logged and swallowed, and the log line is written even with the toggle
        // off.
        try {
            boolean isHiden = fragment.isHidden();
            MessageLog.d(logTag, fragment.getClass().getSimpleName() + " changeHidden, " + isHiden + " --> " + !isShow);
            if (AppEnvironment.getInstance().isFragmentToggleEnabled()) {
                FragmentActivity activity = fragment.getActivity();
                if (activity != null && activity.getSupportFragmentManager() != null) {
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    if (isShow) {
                        transaction.show(fragment);
                    } else {
                        transaction.hide(fragment);
                    }
                    transaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
            MessageLog.e(logTag, e);
        }
    }

    /**
     * 页面已恢复后，首次调用时按当前可见性显示或隐藏页面，只执行一次
     */
    public void applyInitialVisibility(Fragment fragment) {
        // visibleAtInit makes this one-shot: a repeat call, or a call before onPageResumed, does
        // nothing.
        if (resumed && !visibleAtInit) {
            visibleAtInit = true;
            showOrHideFragment(fragment, fragment.getUserVisibleHint());
        }
    }

    /**
     * 标记页面已恢复，若碎片处于resumed状态则按可见性显示或隐藏
     */
    public void onPageResumed(Fragment fragment) {
        resumed = true;
        if (fragment.isResumed()) {
            boolean visible = fragment.getUserVisibleHint();
            showOrHideFragment(fragment, visible);
        }
    }

}
