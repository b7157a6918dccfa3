package com.alibaba.ariver.app.view;

import androidx.fragment.app.FragmentActivity;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.ui.ViewSpecProvider;

/** Stand-in for the mini-app container kernel (ariver) SDK: EmbedAppContext, with what the app calls. */
public class EmbedAppContext {
    public EmbedAppContext() {
    }
    public EmbedAppContext(App app, FragmentActivity fragmentActivity) {
    }
    public ViewSpecProvider getViewSpecProvider() {
        return null;
    }
}
