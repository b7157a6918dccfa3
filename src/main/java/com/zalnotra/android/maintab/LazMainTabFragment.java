/*
 * A base fragment for main-tab pages that forwards the tab-proxy calls to its hosting activity
 * when that activity implements ILazMainTabProxy, and otherwise returns null or does nothing. On
 * resume it reports a page appearance to user tracking and broadcasts a local "show navigation"
 * action. On pause it reports the disappearance with the stored page properties, clears the
 * landing page id extra, and broadcasts "hide navigation". Properties given to
 * updatePageProperties are kept for that disappear report and also passed to a
 * LazMainTabProxyActivity host.
 */
package com.zalnotra.android.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalnotra.android.base.LazActivity;
import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.compat.usertrack.ILazPageUserTrack;
import com.zalnotra.android.compat.usertrack.LazUTTrackUtil;
import com.zalnotra.android.linklaunch.LandingPageMonitorUtils;
import com.zalnotra.android.share.utils.LLog;

import java.util.HashMap;
import java.util.Map;

public abstract class LazMainTabFragment extends LazLoadingFragment implements ILazPageUserTrack,
        ILazMainTabProxy {

    /**
     * Replaced as a whole by updatePageProperties and sent with the disappear event in
     * utPageDisappear; it starts as an empty map.
     */
    private Map<String,String> pageProperties = new HashMap<>();

    /**
     * Returns the host only when it is a LazMainTabProxyActivity, and null when the fragment is
     * detached or hosted elsewhere; only updatePageProperties uses it.
     */
    private LazMainTabProxyActivity getLazMainTabProxyActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof LazMainTabProxyActivity) {
            return (LazMainTabProxyActivity) activity;
        }
        return null;
    }

    /**
     * Compares the runtime simple class name, so only a subclass with exactly that name matches;
     * the result decides whether utPageAppear skips the first-screen report.
     */
    private boolean isHomeTabFragment() {
        return getClass().getSimpleName().equals("LazHomePageMainFragment");
    }

    private boolean isInHomeActivity() {
        FragmentActivity activity = getActivity();
        // The host is matched by simple class name against two names, and a detached fragment
        // (null activity) gives false.
        return activity != null && (activity.getClass().getSimpleName().equals("MainTabActivity")
                || activity.getClass().getSimpleName().equals("EnterActivity"));
    }

    @Override
    public void enableHomeTabClick(boolean enable) {
        // When the host does not implement ILazMainTabProxy the call is silently ignored, as in
        // the other forwarding methods here.
        ILazMainTabProxy mainTabProxy = getProxyActivity();
        if (mainTabProxy != null) {
            mainTabProxy.enableHomeTabClick(enable);
        }
    }

    @Override
    public Bundle getActivityArguments() {
        ILazMainTabProxy mainTabProxy = getProxyActivity();
        return mainTabProxy != null ? mainTabProxy.getActivityArguments() : null;
    }

    @Override
    public String getCurrentTabName() {
        ILazMainTabProxy mainTabProxy = getProxyActivity();
        return mainTabProxy != null ? mainTabProxy.getCurrentTabName() : null;
    }

    @Override
    public LazActivity getLazActivity() {
        FragmentActivity activity = getActivity();
        if(activity instanceof LazActivity) {
            return (LazActivity)activity;
        }else {
            return null;
        }
    }

    /**
     * Null when detached, because instanceof on a null activity is false, or when the host is not
     * a proxy.
     */
    @Nullable
    public ILazMainTabProxy getProxyActivity() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ILazMainTabProxy) {
            return (ILazMainTabProxy) activity;
        }

        return null;
    }

    @Override
    public void hideNavigation() {

    }

    @Override
    public boolean isCurrentInHomeApp() {
        return false;
    }

    @Override
    public void onCurrentTabClick() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onNewIntent(Intent newIntent) {

    }

    @Override
    public void onPause() {
        super.onPause();
        LLog.e("LazMainTabFragment", "onPause.....................");
        // The tracking disappear report is made before the hide broadcast is sent.
        utPageDisappear();
        Intent intent = new Intent();
        intent.setAction("laz_action_hide_navigation");
        // Sent through the application context with LocalBroadcastManager, so only receivers
        // registered in this process for this action get it.
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        LLog.e("LazMainTabFragment", "onResume.....................");
        utPageAppear();
        Intent intent = new Intent();
        intent.setAction("laz_action_show_navigation");
        LocalBroadcastManager.getInstance(LazGlobal.sApplication).sendBroadcast(intent);
    }

    @Override
    public void showNavigation() {

    }

    @Override
    public void updatePageProperties(Map<String, String> properties) {
        // Keeps the caller's map reference itself, so later changes to that map show up in the
        // disappear report.
        this.pageProperties = properties;
        LazMainTabProxyActivity proxyActivity = getLazMainTabProxyActivity();
        if (proxyActivity != null) {
            proxyActivity.updatePageProperties(properties);
        }
    }

    public void utPageAppear(){
        // isAutoTrack always returns true, so the pageAppearDonotSkip branch is the one that runs.
        if(!isAutoTrack()){
            LazUTTrackUtil.pageAppear(getActivity(),getPageName());
        }else{
            new StringBuilder().append("utPageAppear() called, this = ").append(this);
            LazUTTrackUtil.pageAppearDonotSkip(getActivity(),getPageName());
        }

        // report first screen event
        if (!isHomeTabFragment() && isInHomeActivity()) {
            LandingPageMonitorUtils.reportNativeFirstScreenEvent(getActivity(), 11, getClass().getName());
        }
    }
    public void utPageDisappear(){
        new StringBuilder().append("utPageDisappear() called, this = ").append(this);
        // Reports under getPageSpmB, not getPageName as the appear call does, together with the
        // latest stored properties.
        LazUTTrackUtil.pageDisappear(getActivity(),getPageSpmB(), pageProperties);
        // remove LAND_PAGE_ID from the activity's intent extras
        LandingPageMonitorUtils.removeIntentExtraLandPageId(getActivity());
    }


    private boolean isAutoTrack() {
        return true;
    }
}
