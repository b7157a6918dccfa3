package com.alibaba.triver.basic.picker.library;

import android.view.View;

/** Stand-in for the mini-app container kit (triver) SDK: IViewProvider, with what the app calls. */
public interface IViewProvider<T> {
    void onBindView(View view, T t);
    int resLayout();
    void updateView(View view, boolean flag);
}
