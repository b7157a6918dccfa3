package com.taobao.windmill.bundle.container.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.taobao.windmill.bundle.container.frame.INavBarBridge;

/** Stand-in for the mini-app bundle container (windmill) SDK: WMLBaseFragment, with what the app calls. */
public class WMLBaseFragment extends Fragment {
    public void enableContentPullDown(boolean flag) {
    }
    public INavBarBridge getNavBar() {
        return null;
    }
    public Object getPageName() {
        return null;
    }
    public void onActivityCreated(Bundle bundle) {
    }
    public void onActivityResult(int value, int value2, Intent intent) {
    }
    /**
     * Unlike the real fragment, these lifecycle overrides never call super, and androidx throws
     * SuperNotCalledException once a fragment manager runs onAttach, onCreate, onStart, onResume,
     * onPause, onStop or onDestroy without it.
     */
    public void onAttach(Context context) {
    }
    public boolean onBack() {
        return false;
    }
    public void onCreate(Bundle bundle) {
    }
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return null;
    }
    public void onDestroy() {
    }
    public void onHiddenChanged(boolean flag) {
    }
    public void onPause() {
    }
    public void onResume() {
    }
    public void onSaveInstanceState(Bundle bundle) {
    }
    public void onStart() {
    }
    public void onStop() {
    }
    public void onViewCreated(View view, Bundle bundle) {
    }
    public void reload() {
    }
    public boolean setBackgroundTextStyle(String string) {
        return false;
    }
    public void setContentViewBg(String string, String string2, String string3) {
    }
    public void setContentViewTop(String string, String string2) {
    }
    public boolean startPullDownRefresh() {
        return false;
    }
    public boolean stopPullDownRefresh() {
        return false;
    }
}
