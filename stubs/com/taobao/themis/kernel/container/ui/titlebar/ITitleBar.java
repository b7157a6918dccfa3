package com.taobao.themis.kernel.container.ui.titlebar;

/** Stand-in for the mini-app container (themis) SDK: ITitleBar, with what the app calls. */
public interface ITitleBar {
    void onDestroy();
}
