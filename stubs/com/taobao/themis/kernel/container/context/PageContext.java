package com.taobao.themis.kernel.container.context;

import com.taobao.themis.kernel.container.ui.titlebar.ITitleBar;

/** Stand-in for the mini-app container (themis) SDK: PageContext, with what the app calls. */
public class PageContext {
    private ITitleBar titleBar;

    public ITitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleBar(ITitleBar titleBar) {
        this.titleBar = titleBar;
    }
}
