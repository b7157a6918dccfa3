package com.taobao.pha.core.ui.view;

/** Stand-in for the progressive hybrid app container (pha) SDK: IPageView, with what the app calls. */
public interface IPageView {
    default void evaluateJavaScript(String string) {
    }
}
