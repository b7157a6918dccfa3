package com.alibaba.ariver.app;

import androidx.fragment.app.FragmentActivity;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;

/** Stand-in for the mini-app container kernel (ariver) SDK: BaseAppContext, with what the app calls. */
public class BaseAppContext implements AppContext {
    public BaseAppContext() {
    }
    public BaseAppContext(App app, FragmentActivity fragmentActivity) {
    }
}
