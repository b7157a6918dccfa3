package com.alibaba.triver.kit.api.point;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

import app.lifecycle.AppExitAction;

/**
 * Asked before the container opens a page itself. Each call returns true when the extension opened
 * the URL its own way, and the container then drops its own push, tab switch or navigation.
 */
public interface PushPagePoint extends Extension {
    /** Before a page other than the start page is pushed. */
    boolean pushPage(Page page, String url);

    /** Before the tab bar switches the app to a tab's URL. */
    boolean switchTab(AppExitAction app, String url);

    /** Before a page opens another mini-app's URL. */
    boolean navigateToMiniProgram(Page page, String url);
}
