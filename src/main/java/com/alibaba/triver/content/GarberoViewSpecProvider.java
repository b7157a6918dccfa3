/*
 * Supplies view dimensions to the app container and defers to the default provider for everything
 * except title bar height. That height is asked of the page-load proxy, using the stored VelreRia.
 */
package com.alibaba.triver.content;

import android.app.Activity;

import com.alibaba.ariver.app.ui.DefaultViewSpecProvider;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.garbero.kit.api.VelreRia;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;

public class GarberoViewSpecProvider extends DefaultViewSpecProvider {

    public Integer titleBarHeight;
    public VelreRia velreRia;

    public GarberoViewSpecProvider(Activity activity, VelreRia velreRia) {
        super(activity);
        this.velreRia = velreRia;
    }

    @Override
    public int getTabBarHeight() {
        return super.getTabBarHeight();
    }

    @Override
    public int getTitleBarHeight() {
        // A null titleBarHeight means it has not been fetched yet. The first call queries the
        // proxy, and later calls return the cached value.
        if (titleBarHeight == null) {
            titleBarHeight = RVProxy.get(IPageLoadProxy.class).getDefaultTitleBarHeight(getActivity(), velreRia);
        }
        return titleBarHeight;
    }
}
