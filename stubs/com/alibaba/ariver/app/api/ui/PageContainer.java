package com.alibaba.ariver.app.api.ui;

import android.view.View;
import android.view.ViewGroup;
import com.alibaba.ariver.app.api.Page;

/** Stand-in for the mini-app container kernel (ariver) SDK: PageContainer, with what the app calls. */
public interface PageContainer {
    void addRenderView(View view);
    void attachPage(Page page);
    ViewGroup getView();
}
