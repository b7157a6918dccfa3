/*
 * Base fragment that logs each lifecycle and visibility change at warning level, together with its
 * resumed, hint and hidden flags. It registers with SkinManager in onCreate, refreshes skin
 * listeners on resume and unregisters in onDestroy. It keeps two lazily created LoadingDialog
 * instances, one for progress and one for loading. Each is shown only while the fragment is added,
 * and both are dismissed in onDestroy. A FragmentVisibilityHelper receives the fragment on onStart
 * and on every setUserVisibleHint call. The host activity calls onKeyBack and refreshFragment
 * during back handling and fragment switching, and both do nothing by default.
 */
package com.global.seller.center.middleware.ui.base;

import skin.SkinManager;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.global.seller.center.middleware.log.LogHelper;
import com.taobao.monitor.procedure.IPage;

import app.ui.FragmentVisibilityHelper;

import app.dialog3.LoadingDialog;

import app.context.AppContext2;

import skin.SkinCode;

public class AbsBaseFragment extends Fragment implements IPage {
    /**
     * Created by showProgress, dismissed by hideProgress and set to null in onDestroy.
     */
    public LoadingDialog mProgressDialog;
    public Handler mHandler;
    /**
     * Separate from mProgressDialog and shown by showLazLoading; onDestroy dismisses it but keeps
     * the reference.
     */
    public LoadingDialog mLazLoadingDialog;
    private String TAG = "pageTrack";
    /**
     * Given this fragment in onStart through applyVisibility and in every setUserVisibleHint call
     * through onFragmentResumed.
     */
    private FragmentVisibilityHelper fixedEmasApmFragmentState = new FragmentVisibilityHelper();

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    private String getVisibleString() {
        // Appended to each lifecycle log line, for example "resumed: false, userVisibleHint: true,
        // hidden: true" for a paused, hidden fragment.
        return "resumed: " + isResumed() + ", userVisibleHint: " + getUserVisibleHint() + ", hidden: " + isHidden();
    }

    /**
     * 拦截back键
     * <p>
     * 返回true表示事件被onKeyBack消耗掉
     *
     * @return
     */
    public boolean onKeyBack() {
        // A true result makes the host's popBackStackFragment stop without popping or finishing;
        // only the first fragment in the manager is asked.
        return false;
    }


    @Override
    public void setFspBackCalculator(@NonNull View view, @NonNull IFspBackCalculator backCalculator) {
    }


    @Override
    public void onStart() {
        super.onStart();
        LogHelper.warn(TAG, getClass().getSimpleName() + " onStart " + getVisibleString());
        // Runs after super.onStart on every start, not only the first.
        fixedEmasApmFragmentState.applyVisibility(this);
    }

    public void onFragmentSelected() {}

    /**
     * Fragment 是否仍然存活
     *
     * @return 如果已经 detach 或者被销毁, 不应该再做一些 UI 更新
     */
    public boolean isAlive() {
        try {
            Activity activity = getActivity();
            // Alive means attached to a non-finishing activity while neither being removed nor
            // detached; any exception thrown during the check is logged and counts as not alive.
            return activity != null && !activity.isFinishing() && !isRemoving() && !isDetached();
        } catch (Exception e) {
            LogHelper.error("", e);
            return false;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogHelper.warn(TAG, getClass().getSimpleName() + " onResume " + getVisibleString());
        // Runs on every resume, refreshing the skin listeners for this fragment's group code.
        SkinManager.getInstance().updateListeners(getGroupCodeInfo());

    }


    @Override
    public void onStop() {
        super.onStop();
        LogHelper.warn(TAG, getClass().getSimpleName() + " onStop " + getVisibleString());

    }


    @Override
    public void onPause() {
        super.onPause();
        LogHelper.warn(TAG, getClass().getSimpleName() + " onPause " + getVisibleString());
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogHelper.warn(TAG, getClass().getSimpleName() + " onHiddenChanged  " + getVisibleString());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogHelper.warn(TAG, getClass().getSimpleName() + " setUserVisibleHint  " + getVisibleString());
        // Called after super and the log line, so the helper sees the new hint, whether it is true
        // or false.
        fixedEmasApmFragmentState.onFragmentResumed(this);
    }

    @Override
    public void onDestroyView() {
        LogHelper.warn(TAG, getClass().getSimpleName() + " onDestroyView " + getVisibleString());
        super.onDestroyView();

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogHelper.warn(TAG, getClass().getSimpleName() + " onCreateView");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getGroupCodeInfo returns null unless overridden; the same call feeds unregister in
        // onDestroy.
        SkinManager.getInstance().register(getGroupCodeInfo());
    }

    /**
     * 返回当前的skin信息
     *
     * @return groupCodeInfo
     */
    public SkinCode getGroupCodeInfo() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both dialogs are dismissed after super.onDestroy, but only mProgressDialog is nulled, so
        // a later showProgress would build a new one.
        hideProgress();
        hideLazLoading();
        mProgressDialog = null;
        // Passes the destroyed fragment to the app's leak watcher.
        AppContext2.getLeakCanaryInterface().watch(this);

        SkinManager.getInstance().unregister(getGroupCodeInfo());

    }

    /**
     * 刷新
     */
    public void refreshFragment() {
    }


    public void onFragmentTap() {
    }

    public void hideProgress() {
        if (null == this.mProgressDialog) {
            //如果进度条不存在就直接返回
            return;
        }

        if (this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }

    }

    public void showLazLoading() {
        // Does nothing while the fragment is not added, which is when getContext would have no
        // activity to build the dialog on.
        if (!isAdded()) {
            return;
        }
        if (null == this.mLazLoadingDialog) {
            this.mLazLoadingDialog = new LoadingDialog(getContext());
        }

        if (this.mLazLoadingDialog.isShowing()) {
            return;
        }
        mLazLoadingDialog.show();
    }

    public void hideLazLoading() {
        if (null == this.mLazLoadingDialog) {
            //如果进度条不存在就直接返回
            return;
        }

        if (this.mLazLoadingDialog.isShowing()) {
            this.mLazLoadingDialog.dismiss();
        }
    }

    public void showProgress() {
        // Same guard as showLazLoading, so no dialog is built or shown on a fragment that is not
        // added.
        if (!isAdded()) {
            return;
        }
        if (null == this.mProgressDialog) {
            this.mProgressDialog = new LoadingDialog(getContext());
        }

        if (this.mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Nullable
    @Override
    public String getPageName() {
        // Marked nullable, but it returns the runtime simple class name of each subclass.
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    public String getPageSession() {
        // This getter and the other monitor getters below delegate to DEFAULT_PAGE.
        return DEFAULT_PAGE.getPageSession();
    }

    @NonNull
    @Override
    public PageRenderStandard getPageRenderStandard() {
        return DEFAULT_PAGE.getPageRenderStandard();
    }

    @NonNull
    @Override
    public PageLifecycleCallback getPageLifecycleCallback() {
        return DEFAULT_PAGE.getPageLifecycleCallback();
    }

    @NonNull
    @Override
    public PageBeginStandard getPageBeginStandard() {
        return DEFAULT_PAGE.getPageBeginStandard();
    }

    @NonNull
    @Override
    public PageDataSetter getPageDataSetter() {
        return DEFAULT_PAGE.getPageDataSetter();
    }
}
