package com.alibaba.triver.kit.api.widget;

import android.view.View;

/** Stand-in for the mini-app container kit (triver) SDK: ILoadingView, with what the app calls. */
public interface ILoadingView {
    View getContentView();
    void setModal(boolean flag);
    void update(String string);
}
