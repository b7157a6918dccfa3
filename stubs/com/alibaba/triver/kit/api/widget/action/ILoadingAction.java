package com.alibaba.triver.kit.api.widget.action;

/** Stand-in for the mini-app container kit (triver) SDK: ILoadingAction, with what the app calls. */
public interface ILoadingAction {
    void hideLoading();
    void showLoading();
}
