// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): what a template's handlers get:
// the context, the root view, the template and the widget node of the event.
package com.taobao.android.dinamicx;

import android.content.Context;
import android.view.View;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public class DXRuntimeContext {
    private final Context context;
    private final DXRootView rootView;
    private final DXTemplateItem templateItem;
    private final DXWidgetNode widgetNode;
    private final View nativeView;
    private final boolean hasError;
    private Object data;

    public DXRuntimeContext(Context context, DXRootView rootView, DXTemplateItem templateItem, DXWidgetNode widgetNode,
            View nativeView, boolean hasError) {
        this.context = context;
        this.rootView = rootView;
        this.templateItem = templateItem;
        this.widgetNode = widgetNode;
        this.nativeView = nativeView;
        this.hasError = hasError;
    }

    public Context getContext() {
        return context;
    }

    public Context e() {
        return context;
    }

    public DXRootView D() {
        return rootView;
    }

    public DXTemplateItem l() {
        return templateItem;
    }

    public DXWidgetNode J() {
        return widgetNode;
    }

    /** The native view of the widget node. */
    public View u() {
        return nativeView;
    }

    public boolean n() {
        return hasError;
    }

    /** The data the template renders. */
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
