package com.alibaba.ariver.app.api.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;

/** Stand-in for the mini-app container kernel (ariver) SDK: RVFragment, with what the app calls. */
public class RVFragment extends PageContext {
    public FragmentManager getChildFragmentManager() {
        return null;
    }
    public void onCreate(Bundle bundle) {
    }
    public void onDestroy() {
    }
    public void onPause() {
    }
    public void onRequestPermissionsResult(int value, String[] strings, int[] ints) {
    }
    public void onResume() {
    }
    public void setPage(Page page) {
    }
}
