/*
 * Base activity that hosts a single fragment container and switches between fragments by string
 * tag, building missing fragments through Router.getInstance().createFragment. Its lifecycle
 * callbacks register the page with ActivityTracker and SkinManager in onCreate, mark it as the
 * tracker's current activity between onStart and onStop, and undo each registration in onDestroy.
 * mCurrentFragment is the shared state. loadFragment sets the first fragment with replace,
 * gotoFragment hides it and shows or adds the next one, and popBackStackFragment resets it to the
 * visible fragment after a pop. Subclasses must override getContainerViewId before loading
 * fragments. They can override needLogin, getGroupCodeInfo, getUTPageName and getUTSpm to change
 * the login check, skinning and analytics.
 */
package com.global.seller.center.middleware.ui.base;

import skin.SkinManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.LogHelper;
import com.taobao.monitor.procedure.IPage;

import app.context.AppContext2;

import app.util.ActivityTracker;

import java.util.HashMap;

import tracking.AnalyticsTracker;

import app.dialog3.LoadingDialog;

import skin.SkinCode;

import router.Router;

public abstract class AbsBaseActivity extends com.global.seller.center.globalui.base.AbsBaseActivity implements IPage {
    /**
     * Created on first use by showProgress and dismissed by hideProgress and onDestroy, so one
     * dialog instance serves the whole activity.
     */
    public LoadingDialog mProgressDialog;

    /**
     * 当前的 Fragment Id.
     */
    public String mCurrentFragmentId;

    /**
     * 当前active的fragment对象
     */
    public Fragment mCurrentFragment;

    /**
     * Never assigned here; when a subclass sets it, onDestroy clears its pending callbacks and
     * messages.
     */
    public Handler mHandler;

    /**
     * Tag used by every lifecycle log line written through LogHelper.warn in this class.
     */
    public String logTag = "pageTrack";

    /**
     * Left empty, so the view and calculator passed in are discarded.
     */
    @Override
    public void setFspBackCalculator(@NonNull View view, @NonNull IFspBackCalculator backCalculator) {
    }

    @Override
    public void attachBaseContext(Context base) {
        // The app interface is looked up only after the base context is attached; when it is null,
        // the country switch is skipped without error.
        super.attachBaseContext(base);
        if (AppContext2.getAppInterface() != null) {
            AppContext2.getAppInterface().switchMtopCountry();
        }

    }

    public boolean needLogin() {
        // Defaults to true, so onResume calls checkLogin for every subclass that does not override
        // this.
        return true;
    }

    /**
     * 获取このアクティビティにある一つのFragmentのみコンテナーリソースid
     */
    public int getContainerViewId() {
        // Zero means no container, and loadFragment throws on it, so any subclass that shows
        // fragments must return its real container view id.
        return 0;
    }


    public void checkLogin() {
        // Only logs the needLogin flag and the current login state at warning level; nothing here
        // blocks or redirects the page.
        LogHelper.warn(logTag, getClass().getSimpleName() +
                " checkLogin, needLogin: " + needLogin() + ", isLogin: " + AppContext2.getLoginInterface().isLogin());
    }


    /**
     * 当前 Activity 支持的 Fragment 皮肤信息.
     * 子类重载此函数, 使本页面的 Fragment 支持换肤.
     *
     * @return 当前界面的groupCodeInfo 不支持换肤返回null.
     */
    @Nullable
    public SkinCode getGroupCodeInfo() {
        // The value is passed to SkinManager register in onCreate, updateListeners in onResume and
        // unregister in onDestroy, so an override should return the same code each time.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.warn(logTag, getClass().getSimpleName() + " onCreate");

        // Pushed on creation and removed in onDestroy, so the tracker's stack holds each instance
        // from creation until destruction.
        ActivityTracker.getInstance().push(this);

        SkinManager.getInstance().register(getGroupCodeInfo());
    }

    @Override
    public void onResume() {
        LogHelper.warn(logTag, getClass().getSimpleName() + " onResume");
        super.onResume();

        // Runs on every resume, refreshing the skin listeners for this page's group code after
        // super.onResume.
        SkinManager.getInstance().updateListeners(getGroupCodeInfo());

        if (needLogin()) {
            checkLogin();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here and cleared in onStop with this same instance, so the current activity follows
        // whichever page was started most recently.
        ActivityTracker.getInstance().setCurrentActivity(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityTracker.getInstance().clearCurrentActivity(this);
    }

    @Override
    public void onPause() {
        LogHelper.warn(logTag, getClass().getSimpleName() + " onPause");
        super.onPause();
    }


    /**
     * Fragment 切换器
     *
     * @param fragmentId
     */
    public void gotoFragment(String fragmentId) {
        // Default switch with a back-stack entry, so a later popBackStackFragment returns to the
        // previous fragment.
        gotoFragment(fragmentId, null, true);
    }

    public void gotoFragmentNoBack(String fragmentId) {
        // No back-stack entry is recorded, so popping cannot return to the fragment that was shown
        // before this switch.
        gotoFragment(fragmentId, null, false);
    }

    public void gotoFragmentNoBack(String fragmentId, HashMap<String, Object> data) {
        gotoFragment(fragmentId, data, false);
    }

    /**
     * @param fragmentId Fragment Id.
     * @param data       要传递的参数
     * @param needToBack 是否需要添加到back中.false时,按返回按钮,将直接finish()本activity.
     */
    public void gotoFragment(String fragmentId, HashMap<String, Object> data, boolean needToBack) {
        // The id is stored before any lookup, so it changes even when no fragment can be found or
        // created below.
        mCurrentFragmentId = fragmentId;
        if (mCurrentFragment == null) {
            // With no current fragment yet, the first one goes through loadFragment, which
            // replaces the container contents instead of hiding anything.
            loadFragment(fragmentId, data);
        } else {
            // A fragment already in the manager is reused by its tag and the data is ignored;
            // otherwise Router builds one from the data, and when both give null the method
            // returns without a transaction.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentId);
            if (fragment == null) {
                fragment = Router.getInstance().createFragment(fragmentId, data);
            }
            if (fragment == null) {
                return;
            }

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Example: current A, gotoFragment("B", null, true) with B not added hides A, adds B
            // tagged "B", sets A's hint false and B's true, records "B" on the back stack and
            // commits. If the target is already current, data is instead set as its arguments
            // through DisplayUtils.toBundle and it is refreshed with no transaction.
            if (mCurrentFragment != fragment) {
                if (!fragment.isAdded()) {
                    fragmentTransaction.hide(mCurrentFragment);
                    mCurrentFragment.setUserVisibleHint(false);
                    fragmentTransaction.add(getContainerViewId(), fragment, fragmentId);
                    fragment.setUserVisibleHint(true);
                } else {
                    fragmentTransaction.hide(mCurrentFragment);
                    mCurrentFragment.setUserVisibleHint(false);
                    // 如果已经添加，则refresh
                    fragmentTransaction.show(fragment);
                    // Only fragments extending AbsBaseFragment are refreshed and get a visible
                    // hint when shown again; other types are just shown.
                    if (fragment instanceof AbsBaseFragment) {
                        ((AbsBaseFragment) fragment).refreshFragment();
                        fragment.setUserVisibleHint(true);
                    }

                }

                if (needToBack) {
                    fragmentTransaction.addToBackStack(fragmentId);
                }
                // commitAllowingStateLoss lets the switch run even after the state was saved, but
                // such a transaction can be lost if the activity is restored.
                fragmentTransaction.commitAllowingStateLoss();
                // Updated only after the transaction is built, so the hide calls above still
                // target the outgoing fragment.
                mCurrentFragment = fragment;

            } else if (fragment instanceof AbsBaseFragment) {
                ((AbsBaseFragment) fragment).setArguments(DisplayUtils.toBundle(data));
                ((AbsBaseFragment) fragment).refreshFragment();
            }
        }
    }


    /**
     * init current fragment in this activity
     *
     * @param fragmentId
     */
    public void loadFragment(String fragmentId) {
        loadFragment(fragmentId, null);
    }

    /**
     * init current fragment in this activity
     *
     * @param fragmentId
     * @param data
     */
    public void loadFragment(String fragmentId, HashMap<String, Object> data) {
        if (getContainerViewId() == 0) {
            // Fails fast when the subclass left the container id at 0.
            throw new NullPointerException("\u672a\u914d\u7f6e Fragment Container View Id");
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentId);
        if (fragment == null) {
            fragment = Router.getInstance().createFragment(fragmentId, data);
        }
        if (fragment == null) {
            return;
        }
        // Recorded before the commit; later gotoFragment calls hide this fragment.
        mCurrentFragment = fragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever else the container holds. Unlike gotoFragment, this uses
        // commit, which throws if the state has already been saved.
        fragmentTransaction.replace(getContainerViewId(), mCurrentFragment, fragmentId);
        fragmentTransaction.commit();
    }

    public void gotoFragment(Fragment toFrament, String fragmentId) {
        gotoFragment(toFrament, fragmentId, null);
    }

    public void gotoFragment(Fragment toFrament, String fragmentId, HashMap<String, Object> data) {
        // The given fragment becomes the current one, so the tag-based switch below hides it and
        // shows or adds the fragment tagged fragmentId, recording a back-stack entry.
        this.mCurrentFragment = toFrament;
        gotoFragment(fragmentId, data, true);
    }


    /**
     * 按下系统返回键 - 优先回退栈中的 fragment, 栈为空时 finish 本 activity
     */
    public void popBackStackFragment() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard from the focused view before back is handled; with no focused
        // view it is left as is.
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        if (null != getSupportFragmentManager().getFragments()
                && !getSupportFragmentManager().getFragments().isEmpty()) {
            // Only the first fragment in the manager's list is asked through onKeyBack; a true
            // result ends here with no pop and no finish.
            Fragment fragment = getSupportFragmentManager().getFragments().get(0);
            //第一层 fragment 查看是否需要优先处理返回
            if (fragment instanceof AbsBaseFragment) {
                AbsBaseFragment baseFragment = (AbsBaseFragment) fragment;
                boolean isConsumed = baseFragment.onKeyBack();
                if (isConsumed) {
                    return;
                }
            }
        }
        //优先回退到栈中的fragment
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            //如果栈中没有fragment就直接退出
            finish();
        } else {
            //回退fragment后，刷新该fragment
            Fragment fragment = null;
            // After a successful pop, the loop keeps the last non-hidden fragment in the list. If
            // it is an AbsBaseFragment it becomes current and is refreshed; otherwise
            // mCurrentFragment keeps its old value.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f != null && !f.isHidden()) {
                    fragment = f;
                }
            }
            if (fragment != null && fragment instanceof AbsBaseFragment) {
                mCurrentFragment = fragment;
                ((AbsBaseFragment) fragment).refreshFragment();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void hideProgress() {
        // Skips dismissal once the activity is finishing; onDestroy dismisses a dialog that is
        // still showing.
        if (isFinishing()) {
            return;
        }

        if (this.mProgressDialog != null && this.mProgressDialog.isShowing())
            this.mProgressDialog.dismiss();
    }

    public void showProgress() {
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new LoadingDialog(this);
        }
        // Calling again while the dialog is already visible does nothing, so repeated calls keep a
        // single dialog on screen.
        if (this.mProgressDialog.isShowing()) {
            return;
        }
        this.mProgressDialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHelper.warn(logTag, getClass().getSimpleName() +
                ", onSaveInstanceState(outState)");
    }


    @Override
    public void onDestroy() {
        LogHelper.warn(logTag, getClass().getSimpleName() + " onDestroy");
        super.onDestroy();
        // Passes the destroyed activity to the app's leak watcher after super.onDestroy.
        AppContext2.getLeakCanaryInterface().watch(this);
        if (mHandler != null) {
            // A null token removes every pending callback and message of this handler, so none of
            // them runs after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }


        // Unregisters whatever getGroupCodeInfo returns now, pairing with the register call in
        // onCreate.
        SkinManager.getInstance().unregister(getGroupCodeInfo());

        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
        }

        // Pairs with the push in onCreate and removes this instance from the tracker's stack.
        ActivityTracker.getInstance().remove(this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogHelper.warn(logTag, getClass().getSimpleName() +
                ", onRestoreInstanceState(savedInstanceState)");
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        LogHelper.warn(logTag, getClass().getSimpleName() +
                ", onSaveInstanceState(outState, outPersistentState)");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        LogHelper.warn(logTag, getClass().getSimpleName() +
                ", onRestoreInstanceState(savedInstanceState, persistentState)");
    }

    @NonNull
    @Override
    public String getPageName() {
        // Uses the runtime simple class name, so each subclass reports its own name.
        return this.getClass().getSimpleName();
    }

    @NonNull
    @Override
    public String getPageSession() {
        // This getter and the other monitor getters below delegate to IPage.DEFAULT_PAGE.
        return IPage.DEFAULT_PAGE.getPageSession();
    }

    @NonNull
    @Override
    public PageRenderStandard getPageRenderStandard() {
        return IPage.DEFAULT_PAGE.getPageRenderStandard();
    }

    @NonNull
    @Override
    public PageLifecycleCallback getPageLifecycleCallback() {
        return IPage.DEFAULT_PAGE.getPageLifecycleCallback();
    }

    @NonNull
    @Override
    public PageBeginStandard getPageBeginStandard() {
        return IPage.DEFAULT_PAGE.getPageBeginStandard();
    }

    @NonNull
    @Override
    public PageDataSetter getPageDataSetter() {
        return IPage.DEFAULT_PAGE.getPageDataSetter();
    }

    @Override
    public String getUTPageName() {
        // Null by default, so pageAppear sends nothing until a subclass supplies a name.
        return null;
    }

    @Override
    public String getUTSpm() {
        // Null by default, so pageDisAppear sends nothing until a subclass supplies a value.
        return null;
    }

    @Override
    public void pageAppear() {
        String utPageName = getUTPageName();
        // AnalyticsTracker is told about the appearance only when the page name is non-empty.
        if (!TextUtils.isEmpty(utPageName)) {
            AnalyticsTracker.onPageAppear(this, utPageName);
        }
    }

    @Override
    public void pageDisAppear() {
        String utSpm = getUTSpm();
        if (!TextUtils.isEmpty(utSpm)) {
            // A non-empty spm is passed with null as the third argument; an empty or null spm
            // skips the update.
            AnalyticsTracker.updatePageProperties4(this, utSpm, null);
        }
    }


    /** The status bar's height in pixels, for pages that draw under it. */
    public int getStatusHeight() {
        return com.global.seller.center.middleware.ui.utils.statusbar.StatusBarUtils.getStatusBarHeight(this);
    }
}
