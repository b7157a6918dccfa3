/*
 * Supplies per-page UI parts: the title bar and its default height, a loading view and an error
 * view. It also attaches a title bar to a page and detaches it again.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.garbero.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;

@DefaultImpl("com.alibaba.triver.kit.impl.PageLoadProxyImpl")
public interface IPageLoadProxy extends Proxiable {

    int getDefaultTitleBarHeight(Context context, VelreRia velreRia);
    ITitleBar getTitleBar(Context context, VelreRia velreRia);
    ILoadingView getLoadingView(Context context, Page page);
    View getErrorView(Context context, Page page, ErrorInfo errorInfo);
    /**
     * Returns an ITitleBar after binding the given title bar to the page.
     */
    ITitleBar attachPage(ITitleBar titleBar, Page page);
    /**
     * Takes no page argument.
     */
    void detachPage();
}
