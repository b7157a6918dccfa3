package com.alibaba.ariver.app;

import androidx.fragment.app.FragmentActivity;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;

/**
 * Stand-in for the mini-app container kernel (ariver) SDK: BaseAppContext, an app's context in its
 * activity: it keeps both, puts pushed and started pages on the app's page stack and moves the
 * activity's task back.
 */
public class BaseAppContext implements AppContext {
    private App app;
    private FragmentActivity activity;

    public BaseAppContext() {
    }
    public BaseAppContext(App app, FragmentActivity fragmentActivity) {
        this.app = app;
        this.activity = fragmentActivity;
    }

    public App getApp() {
        return app;
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public android.content.Context getContext() {
        return activity;
    }

    public boolean moveToBackground() {
        return activity != null && activity.moveTaskToBack(true);
    }

    public void onDestroy() {
    }

    public boolean pushPage(Page page) {
        if (app instanceof AppNode) {
            ((AppNode) app).pushChild(page);
            return true;
        }
        return false;
    }

    public void start(Page page) {
        pushPage(page);
    }
}
