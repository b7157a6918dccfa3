/*
 * Minimal widget whose content is an empty plain View, giving BaseWidget a view to wrap; it binds
 * no data and adds no click handling of its own.
 */
package com.global.seller.center.business.dynamic.framework.basewidgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

public class ViewWidget extends BaseWidget {

    public ViewWidget(Context context, WidgetClickListener onClickListener) {
        super(context, "ViewWidget", onClickListener);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        return new View(context);
    }

}
