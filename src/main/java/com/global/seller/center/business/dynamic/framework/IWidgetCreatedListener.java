package com.global.seller.center.business.dynamic.framework;

import com.global.seller.center.business.dynamic.framework.base.IWidget;

import java.util.List;

/**
 * Gets the widgets made from a page's protocol.
 */
public interface IWidgetCreatedListener {
    void onWidgetsCreated(List<IWidget> widgets);
}
