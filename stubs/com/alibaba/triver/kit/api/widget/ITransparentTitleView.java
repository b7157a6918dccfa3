package com.alibaba.triver.kit.api.widget;

/** Stand-in for the mini-app container kit (triver) SDK: ITransparentTitleView, with what the app calls. */
public interface ITransparentTitleView {
    String getTransparentTitle();
}
