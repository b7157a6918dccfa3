/*
 * Abstract BaseWidget subclass that adds nothing of its own: its single constructor passes
 * context, widget name and click listener unchanged to BaseWidget.
 */
package com.global.seller.center.business.dynamic.framework.basewidgets;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.BaseWidget;

public abstract class AbstractNamedWidget extends BaseWidget {

    public AbstractNamedWidget(Context context, String widgetName, WidgetClickListener onClickListener) {
        super(context, widgetName, onClickListener);
    }
}
