package com.global.seller.center.business.dynamic.framework;

import com.global.seller.center.business.dynamic.framework.base.IWidget;
import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;

import java.util.List;

/**
 * Gets a page's title entry, taken out of the protocol on its own, and the widgets made from the
 * rest.
 */
public interface WidgetsListener {
    void onGetTitleEntryback(List<WidgetEntity> titleEntities);

    void onGetWidgetsData(List<IWidget> widgets);
}
