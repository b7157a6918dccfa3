/*
 * Listener base whose methods do nothing by default. onWidgetsLoaded and onNoticeLoaded drop the
 * cache flag and forward to onGetProtocolData and onNotice, so a subclass can override either the
 * flagged or the plain method.
 */
package com.global.seller.center.business.dynamic.framework;

import com.global.seller.center.business.dynamic.framework.base.WidgetEntity;

import java.util.List;

public class ProtocolListenerAdapter<T extends WidgetEntity> implements ProtocolListener<T> {

    @Override
    public void onGetProtocolData(List<T> widgets) {
    }

    public void onNoticeLoaded(boolean isCache, Notice notice) {
        onNotice(notice);
    }

    public void onNotice(Notice notice) {
    }

    public void onWidgetsLoaded(boolean isCache, List<T> widgets) {
        onGetProtocolData(widgets);
    }
}
