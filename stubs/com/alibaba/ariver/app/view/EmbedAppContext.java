package com.alibaba.ariver.app.view;

import androidx.fragment.app.FragmentActivity;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;

/** Stand-in for the mini-app container kernel (ariver) SDK: EmbedAppContext, with what the app calls. */
public class EmbedAppContext {
    public EmbedAppContext() {
    }
    private App app;
    private FragmentActivity activity;

    public EmbedAppContext(App app, FragmentActivity fragmentActivity) {
        this.app = app;
        this.activity = fragmentActivity;
    }
    public App getApp() {
        return app;
    }
    public FragmentActivity getActivity() {
        return activity;
    }
    public ViewSpecProvider getViewSpecProvider() {
        return null;
    }
}
