/*
 * Turns pager visibility hints and the fragment's resume and stop into separate show and hide
 * hooks, one pair for page switches and one for going to or returning from the background. onInit
 * runs once, on the first show by switch. The base hooks log and keep pageShown up to date, so
 * isPageShown only stays correct if overrides call super.
 */
package com.zalnotra.live.fans.fragment;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

public class BaseViewPagerFragment extends Fragment {

    public final static String TAG  = BaseViewPagerFragment.class.getSimpleName();

    /**
     * Until this is set, a visible resume counts as the first show by switch rather than a return
     * from the background.
     */
    private boolean initialized = false;

    private boolean pageShown = false;

    // Visibility change caused by switching pages
    private void onVisibilityChanged(boolean visible) {
        if (visible) {
            if (!initialized) {
                initialized = true;
                onInit();
            }
            onPageShowBySwitch();
        } else {
            onPageHideBySwitch();
        }
    }

    // Visibility change caused by the app going to or coming from the background
    private void onBackgroundVisibilityChanged(boolean visible) {
        if (visible) {
            onPageShowByBackground();
        } else {
            onPageHideByBackground();
        }
    }

    public boolean isPageShown() {
        return pageShown;
    }

    public void onInit() {
        Log.i(TAG, "onInit");
    }

    public void onPageHideByBackground() {
        Log.i(TAG, "onPageHideByBackground");
        pageShown = false;
    }

    public void onPageHideBySwitch() {
        Log.i(TAG, "onPageHideBySwitch");
        pageShown = false;
    }

    public void onPageShowByBackground() {
        Log.i(TAG, "onPageShowByBackground");
        pageShown = true;
    }

    public void onPageShowBySwitch() {
        Log.i(TAG, "onPageShowBySwitch");
        pageShown = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, "onAttach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the page the pager marks visible reacts. For example, the first resume of the
        // current page calls onInit and then onPageShowBySwitch, and later resumes call
        // onPageShowByBackground.
        if (getUserVisibleHint()) {
            if (!initialized) {
                onVisibilityChanged(true);
            } else {
                onBackgroundVisibilityChanged(true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getUserVisibleHint()) {
            onBackgroundVisibilityChanged(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i(TAG, "setUserVisibleHint:"+isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before resume is only recorded by super; onResume acts on it later.
        // This means switch events fire only for a resumed fragment.
        if (isResumed()) {
            onVisibilityChanged(isVisibleToUser);
        }
    }
}
