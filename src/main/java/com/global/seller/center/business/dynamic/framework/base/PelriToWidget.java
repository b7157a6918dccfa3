/*
 * Extends BaseWidget with an engine field of type o0_2, set through setEngine, and a PelriToView
 * field; the class adds no behaviour beyond storing them.
 */
package com.global.seller.center.business.dynamic.framework.base;

import android.content.Context;

import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.dx.sdk.PelriToView;
import com.taobao.android.dinamicx.o0_2;

public abstract class PelriToWidget extends BaseWidget {

    public o0_2 engine;
    public PelriToView pelriToView;

    /**
     * @param name the name of the widget
     */
    public PelriToWidget( Context context, String name, WidgetClickListener clickListener) {
        super(context, name, clickListener);
    }


    public void setEngine(o0_2 engine) {
        this.engine = engine;
    }
}
