/*
 * Declares the hooks that show and remove loading and error states on an app's load view, update
 * its EntryInfo, report a successful render, and build an error view for a page.
 */
package com.alibaba.triver.kit.api.proxy;

import android.content.Context;
import android.view.View;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.garbero.kit.api.model.ErrorInfo;

/**
 * Names the default implementation class for this proxy.
 */
@DefaultImpl("com.alibaba.triver.kit.impl.AppLoadProxyImpl")
public interface IAppLoadProxy extends Proxiable {

    boolean isShowError(View view);

    boolean isShowLoading(View view);

    void updateAppInfo(View view, EntryInfo entryInfo);

    void onRenderSuccess(View view);

    /**
     * Paired with removeAppLoadError, which takes the same view and VelreRia but no ErrorInfo.
     */
    void onAppLoadError(final View view, VelreRia velreRia, ErrorInfo errorInfo);

    void removeAppLoadError(final View view, VelreRia velreRia);

    /**
     * showLoading start
     *
     * @param view       AppLoadView
     * @param velreRia    App
     * @param entryInfo  App entryInfo
     */
    void showAppLoading(View view, VelreRia velreRia, EntryInfo entryInfo);

    void hideAppLoading(View view);

    /**
     * Returns the error view for a page, built from the ErrorInfo, rather than attaching it to an
     * existing view.
     */
    View getErrorView(Context context, Page page, ErrorInfo errorInfo);
}
