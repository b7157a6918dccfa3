package com.global.seller.center.business.dynamic.framework;

import com.global.seller.center.business.dynamic.framework.base.IWidget;

import java.util.List;

/**
 * Gets the widgets once their views are made.
 */
public interface IViewCreatedListener {
    void onViewsCreated(List<IWidget> widgets);
}
